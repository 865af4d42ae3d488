package com.brasavik.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities, the newest on top.
 */
public class ActivityStack {
    /**
     * Static, so it holds every pushed activity until finishActivity removes it.
     */
    private static final Stack<Activity> activities = new Stack<>();

    public static void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * Takes the activity off the stack and finishes it unless it is already finishing.
     */
    public static void finishActivity(Activity activity) {
        // Removes the activity wherever it sits, not only at the top. An activity that is not on
        // the stack is still finished.
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * @return the newest activity, or null when none is open
     */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }
}
