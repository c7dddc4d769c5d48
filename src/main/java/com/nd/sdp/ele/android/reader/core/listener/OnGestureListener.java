package com.nd.sdp.ele.android.reader.core.listener;

import android.view.MotionEvent;

public interface OnGestureListener {

    /**
     * A tap on the page (the event is null when a page view reports it).
     */
    void onGestureSingleTapUp(MotionEvent event);
}
