/*
 * Two entry points that differ only in duration both go through one guarded show().
 */
package com.gardedor.ren.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts; a null context or empty text shows nothing.
 */
public class ToastUtils {

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String text, int duration) {
        // Because of this guard, callers can pass a server message or a context that may be null
        // without checking first; a skipped call shows nothing later.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
