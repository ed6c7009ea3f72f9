/* Stand-in for the Baidu Map SDK: initialisation (nothing to set up without the native library). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
