package com.nd.sdp.ele.android.video.delegate;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.sdp.ele.android.video.VideoDelegate;

/**
 * A player hosted by an activity: its context and its fragment manager.
 */
public abstract class ActivityDelegate extends VideoDelegate<FragmentActivity> {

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
