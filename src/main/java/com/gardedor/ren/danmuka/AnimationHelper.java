/*
 * Builds a linear horizontal TranslateAnimation whose duration grows with distance, so every
 * comment moves at the same speed.
 */
package com.gardedor.ren.danmuka;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Animation of one bullet comment moving horizontally across the screen.
 */
public class AnimationHelper {

    /** Milliseconds per dp travelled, so every comment moves at the same speed. */
    private static final int MS_PER_DP = 12;

    public static Animation createTranslateAnim(Context context, int fromX, int toX) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        float density = context.getResources().getDisplayMetrics().density;
        // The distance is converted to dp before scaling. 1080px at density 3 is 360dp, times 12
        // gives 4320 ms.
        anim.setDuration((long) (Math.abs(toX - fromX) / density * MS_PER_DP));
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }
}
