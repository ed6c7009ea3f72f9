/* Stand-in for AndroidAutoLayout: its base activity, here a plain FragmentActivity with no screen-size scaling. */
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

public class AutoLayoutActivity extends FragmentActivity {
}
