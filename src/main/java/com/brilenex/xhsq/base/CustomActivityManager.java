package com.brilenex.xhsq.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the running activities, held by BaseApplication; BaseActivity pushes itself on create
 * and pops itself on destroy.
 */
public class CustomActivityManager {
    private final Stack<Activity> activityStack = new Stack<>();

    public void pushActivity(Activity activity) {
        // add puts the activity on top, so the newest one is lastElement.
        activityStack.add(activity);
    }

    public void popActivity(Activity activity) {
        // Removes the first entry equal to activity; one that is not on the stack leaves it
        // unchanged.
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public int getStackNum() {
        return activityStack.size();
    }

    /**
     * Finishes every activity on the stack except those of the given class.
     */
    public void finishAllExt(Class<?> keep) {
        // A copy is iterated, so pops during the loop cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Only an exact class match is kept, so subclasses of keep are finished too.
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }
}
