/*
 * Callback for a wheel's value moving from oldValue to newValue.
 */
package com.nd.ent.widget.wheel.listener;

import com.nd.ent.widget.wheel.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
