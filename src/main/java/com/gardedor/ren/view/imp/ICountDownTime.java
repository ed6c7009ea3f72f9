/*
 * Countdown callback outside IBase that reports remaining milliseconds and a finish flag.
 */
package com.gardedor.ren.view.imp;

public interface ICountDownTime {
    void progressUntilFinished(long millis);
    void onFinish(boolean finish);
}
