package com.nd.android.im.remind.ui.broadcast;

/**
 * Told when the screen goes on or off.
 */
public interface AlarmScreenListener {

    void onScreenOn();

    void onScreenOff();
}
