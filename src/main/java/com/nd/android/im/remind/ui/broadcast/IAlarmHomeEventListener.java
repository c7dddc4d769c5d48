package com.nd.android.im.remind.ui.broadcast;

/**
 * Told when the user leaves for the home screen.
 */
public interface IAlarmHomeEventListener {

    void onHomeEvent();
}
