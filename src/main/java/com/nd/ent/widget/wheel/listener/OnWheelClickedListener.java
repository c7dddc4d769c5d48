/*
 * Callback for a tap on the wheel item at itemIndex.
 */
package com.nd.ent.widget.wheel.listener;

import com.nd.ent.widget.wheel.WheelView;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
