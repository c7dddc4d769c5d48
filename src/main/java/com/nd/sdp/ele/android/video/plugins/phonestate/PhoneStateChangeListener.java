/*
 * Callbacks that PhoneStateReceiver fires, one for each telephony call state it reads.
 */
package com.nd.sdp.ele.android.video.plugins.phonestate;

public interface PhoneStateChangeListener {
    void onCallStateRinging();

    void onCallStateIdle();

    void onCallStateOffhook();
}
