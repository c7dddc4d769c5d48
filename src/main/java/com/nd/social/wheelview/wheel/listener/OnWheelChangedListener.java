package com.nd.social.wheelview.wheel.listener;

import com.nd.social.wheelview.wheel.WheelView;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
