/* Stand-in for Umeng U-Share (com.umeng.socialize): its log helper, forwarding to android.util.Log. */
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
