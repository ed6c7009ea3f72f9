/* Stand-in for the PhotoSelector library: its launch helper. */
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

public class CommonUtils {

    public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
