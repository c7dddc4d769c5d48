package com.nd.android.im.remind.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the screen going on and off.
 */
public class AlarmScreenReceiver extends BroadcastReceiver {

    private final AlarmScreenListener mListener;

    public AlarmScreenReceiver(AlarmScreenListener pListener) {
        mListener = pListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            mListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            mListener.onScreenOff();
        }
    }
}
