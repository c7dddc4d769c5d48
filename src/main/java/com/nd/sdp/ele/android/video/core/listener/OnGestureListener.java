package com.nd.sdp.ele.android.video.core.listener;

import android.view.MotionEvent;

/**
 * Gestures on the video's surface, handed to the plugins by the player's notification service.
 */
public interface OnGestureListener {

    boolean onGestureSingleTab(MotionEvent event);

    void onGestureStart(MotionEvent event);

    boolean onGestureProgress(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY);

    void onGestureEnd(MotionEvent event);
}
