/*
 * Declares one callback that is handed a View together with a TextView.
 */
package com.nd.social.wheelview.wheel.listener;

import android.view.View;
import android.widget.TextView;

public interface OnWheelConfigureListener {
    void onConfigureView(View view, TextView textView);
}
