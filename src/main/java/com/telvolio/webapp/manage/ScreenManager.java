/*
 * One shared list of the activities now alive; BaseActivity adds each one in onCreate and removes
 * it in onDestroy, and finishAllActivity finishes them all.
 */
package com.telvolio.webapp.manage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, so that leaving the app can close them all.
 */
public class ScreenManager {
    private static final ScreenManager instance = new ScreenManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ScreenManager getScreenManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public int getActivityListSize() {
        return activities.size();
    }

    public void finishAllActivity() {
        // Loops over a copy, so removals by popActivity cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
