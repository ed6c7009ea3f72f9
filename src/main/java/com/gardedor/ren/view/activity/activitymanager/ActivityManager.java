/*
 * Keeps one process-wide list of open activities so that any screen can close one of them or all
 * of them; the single instance is created on the first getInstance call.
 */
package com.gardedor.ren.view.activity.activitymanager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open screens: BaseActivity pushes itself in onCreate and removes itself in
 * onDestroy; popActivity finishes one screen, finishAllActivity all of them.
 */
public class ActivityManager {

    /**
     * Created lazily; only getInstance is synchronized.
     */
    private static ActivityManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        // Null and an activity already in the list are ignored, so each screen appears at most
        // once.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        // Removing an activity that is not in the list changes nothing.
        mActivities.remove(activity);
    }

    /**
     * Finishes the activity and takes it off the stack.
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            mActivities.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // The loop runs over a copy and the list is emptied first, so removals that screens make
        // while finishing never touch the list being iterated.
        List<Activity> all = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }
}
