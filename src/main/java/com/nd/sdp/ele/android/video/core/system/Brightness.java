package com.nd.sdp.ele.android.video.core.system;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The brightness of an activity's window, from 1 to 255; until set, the system's.
 */
public enum Brightness {
    INSTANCE;

    private static final int MIN = 1;
    private static final int MAX = 255;

    public int getMinValue() {
        return MIN;
    }

    public int getMaxValue() {
        return MAX;
    }

    public int getBrightness(Activity activity) {
        float window = activity.getWindow().getAttributes().screenBrightness;
        if (window >= 0) {
            return Math.round(window * MAX);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAX / 2);
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(MIN, Math.min(brightness, MAX)) / (float) MAX;
        activity.getWindow().setAttributes(params);
    }
}
