package com.melvitix.core.util;

import android.app.Activity;

import com.melvitix.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens in creation order; the last one is on top.
 */
public class ActivityUtil {
    /**
     * Not synchronized, so all calls must come from one thread.
     */
    private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

    public static void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public static void delActivity(BaseActivity activity) {
        // Removing a screen that is not in the list does nothing.
        activities.remove(activity);
    }

    public static Activity getTopActivity() {
        // Null when no screen is registered.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
