package com.nd.android.im.chatroom_ui.view.activity.room.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the room creation flow that are open, so that its last step closes them all.
 */
public enum ActivityStack2 {
    INSTANCE;

    private final List<Activity> activities = new ArrayList<>();

    public synchronized void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
