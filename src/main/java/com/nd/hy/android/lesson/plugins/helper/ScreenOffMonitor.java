/*
 * Shows the lesson lock-screen activity each time the device screen turns off. One shared instance
 * is fetched with get(). start registers it for screen-off broadcasts and stop unregisters it, and
 * a flag makes repeated calls to either do nothing.
 */
package com.nd.hy.android.lesson.plugins.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.sdp.ele.android.video.common.log.Logger;

public class ScreenOffMonitor extends BroadcastReceiver {
    private static ScreenOffMonitor screenOffMonitor;
    /**
     * Guards start and stop, so the receiver is registered at most once through start and is only
     * unregistered after a start.
     */
    private boolean mHasRegistered = false;

    private ScreenOffMonitor() {
    }

    public static ScreenOffMonitor get() {
        if (screenOffMonitor == null) {
            screenOffMonitor = new ScreenOffMonitor();
        }
        return screenOffMonitor;
    }

    public void start(Context context) {
        if (!mHasRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            try {
                context.registerReceiver(this, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHasRegistered = true;
        }
    }

    public void stop(Context context) {
        if (mHasRegistered) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                Logger.printStackTrace(e);
            }
            mHasRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mLockIntent = new Intent(context, ELessonLockScreenActivity.class);
        // NEW_TASK is needed because the receiver's context is not an activity. SINGLE_TOP reuses
        // an instance already on top instead of stacking another, and EXCLUDE_FROM_RECENTS keeps
        // the screen out of the recent-apps list.
        mLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(mLockIntent);
    }
}
