/*
 * Process-wide broadcast receiver that reports phone call state changes to one listener. A
 * listener is set, start registers for ACTION_PHONE_STATE_CHANGED on the given context, and each
 * broadcast reads the current call state from TelephonyManager and calls the matching listener
 * method. stop unregisters the receiver and drops the listener. The listener is held through a
 * SoftReference, so the garbage collector may clear it, and broadcasts are then ignored.
 */
package com.nd.sdp.ele.android.video.plugins.phonestate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.SoftReference;

public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Null until a listener is set, and null again after stop.
     */
    private SoftReference<PhoneStateChangeListener> mListener;
    /**
     * Keeps start from registering twice; start sets it and stop clears it.
     */
    private boolean mHasStarted = false;

    public static final PhoneStateReceiver INSTANCE = new PhoneStateReceiver();

    private PhoneStateReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setPhoneStateListener(PhoneStateChangeListener listener) {
        mListener = new SoftReference<PhoneStateChangeListener>(listener);
    }

    public PhoneStateChangeListener getPhoneStateListener() {
        // Returns null when no listener is set, after stop, or once the soft referent has been
        // cleared.
        return mListener != null && mListener.get() != null ? mListener.get() : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PhoneStateChangeListener phoneStateListener = getPhoneStateListener();
        if (phoneStateListener != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state comes from TelephonyManager, not from the intent; any value other than the
            // three known states is ignored.
            int state = tm.getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    phoneStateListener.onCallStateIdle();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    phoneStateListener.onCallStateOffhook();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    phoneStateListener.onCallStateRinging();
                    break;
            }
        }
    }

    public void start(Context context) {
        if (!mHasStarted) {
            mHasStarted = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            context.registerReceiver(this, intentFilter);
        }
    }

    public void stop(Context context) {
        // Unregisters only when mHasStarted is set, so calling stop without a prior start does not
        // reach unregisterReceiver with an unregistered receiver.
        if (mHasStarted) {
            context.unregisterReceiver(PhoneStateReceiver.INSTANCE);
        }
        mHasStarted = false;
        // Dropping the listener means a later start dispatches nothing until setPhoneStateListener
        // is called again.
        mListener = null;
    }
}
