/*
 * Registers one activity lifecycle listener with the application and keeps it as the single
 * instance. Every callback body is empty, so registering it adds nothing beyond holding that
 * object.
 */
package com.gardedor.ren.im.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's activity lifecycle hook for IM offline push, registered once at start. Nothing asks
 * whether the app is in the foreground, so it keeps no count.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;

    /**
     * Only the first call creates and registers the listener; later calls return the same object
     * and ignore their argument, so it is never registered twice. synchronized stops two early
     * callers from both registering.
     */
    public static synchronized Foreground init(Application application) {
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
