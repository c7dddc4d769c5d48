package com.nd.sdp.ele.android.reader.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.sdp.ele.android.reader.AppDelegate;

/**
 * A reader hosted by an activity: its context and its fragment manager.
 */
public abstract class ActivityDelegate extends AppDelegate<FragmentActivity> {

    public ActivityDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        return appDelegate.get();
    }

    @Override
    public FragmentManager getFragmentManager() {
        FragmentActivity activity = appDelegate.get();
        return activity == null ? null : activity.getSupportFragmentManager();
    }
}
