package com.nd.android.im.remind.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the closing of the system dialogs (ACTION_CLOSE_SYSTEM_DIALOGS) that a press of the
 * home key, or of the recent apps key, sends.
 */
public class AlarmHomeEventReceiver extends BroadcastReceiver {

    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private IAlarmHomeEventListener mListener;

    public void setListener(IAlarmHomeEventListener pListener) {
        mListener = pListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(KEY_REASON);
        if (mListener != null && (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason))) {
            mListener.onHomeEvent();
        }
    }
}
