/*
 * Forwards CountDownTimer ticks and completion to an optional ICountDownTime. Each tick passes the
 * remaining milliseconds and the end passes true; a null listener simply receives nothing.
 */
package com.gardedor.ren.custom;

import android.os.CountDownTimer;

import com.gardedor.ren.view.imp.ICountDownTime;

/**
 * CountDownTimer that reports each tick and the end to an ICountDownTime.
 */
public class CountDownTime extends CountDownTimer {
    private ICountDownTime mICountDownTime;

    public CountDownTime(long millisInFuture, long countDownInterval, ICountDownTime iCountDownTime) {
        super(millisInFuture, countDownInterval);
        mICountDownTime = iCountDownTime;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mICountDownTime != null) {
            mICountDownTime.progressUntilFinished(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mICountDownTime != null) {
            mICountDownTime.onFinish(true);
        }
    }
}
