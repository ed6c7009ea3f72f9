/* Stand-in for the Baidu Location SDK: the location client. No location device; start() reports (once, on the
 * main looper) the fix set by the static setLocation to the registered listeners, or nothing when none is set. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile double[] fix;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    /** Sets the fix every later start() reports. */
    public static void setLocation(double lat, double lng) {
        fix = new double[]{lat, lng};
    }

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Options are ignored, so unlike Baidu's client, a scan span never makes start() report
     * repeated fixes.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final double[] f = fix;
        if (f == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = new BDLocation(f[0], f[1]);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
