/*
 * Callback pair marking when a wheel starts and stops scrolling.
 */
package com.nd.ent.widget.wheel.listener;

import com.nd.ent.widget.wheel.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
