package com.obsalia.xianshi.kl.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities: each base activity pushes itself in onCreate and removes itself in
 * onDestroy.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity of another class; they leave the list in their onDestroy.
     */
    public void finishActivitiesExcept(Class<? extends Activity> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }
}
