package utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The social pages kept open: each puts itself in when created and pulls itself out when
 * destroyed; closeActivities finishes those still open (on logout).
 */
public final class StackManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    private StackManager() {
    }

    public static synchronized void putFragmentActivity(Activity activity) {
        if (activity != null && !sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void pullFragmentActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static void closeActivities() {
        List<Activity> open;
        synchronized (StackManager.class) {
            open = new ArrayList<>(sActivities);
            sActivities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
