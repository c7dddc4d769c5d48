package com.nd.hy.android.problem.util.device;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Lets a page turn with the device while the system's auto-rotation is on, and keeps it upright
 * (or lying, for a landscape page) while it is off.
 */
public class RotationHelper {

    private final boolean mFollowSystem;
    private final boolean mLandscape;
    private final Activity mActivity;
    private final ContentObserver mObserver;

    public RotationHelper(boolean followSystem, boolean landscape, Activity activity, Handler handler) {
        mFollowSystem = followSystem;
        mLandscape = landscape;
        mActivity = activity;
        mObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                applyOrientation();
            }
        };
    }

    public void startObserver() {
        mActivity.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, mObserver);
        applyOrientation();
    }

    public void stopObserver() {
        mActivity.getContentResolver().unregisterContentObserver(mObserver);
    }

    private void applyOrientation() {
        boolean autoRotate = Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (mFollowSystem && autoRotate) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            mActivity.setRequestedOrientation(mLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
