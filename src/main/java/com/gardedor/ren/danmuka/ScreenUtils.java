/*
 * Reads the display width in pixels and converts dp to px, rounding by adding 0.5 before
 * truncating.
 */
package com.gardedor.ren.danmuka;

import android.content.Context;

/**
 * Screen size and unit helpers for the bullet comments.
 */
public class ScreenUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
