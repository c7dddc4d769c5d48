/*
 * Receives the option label a user just activated, and whether a page opened.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.widget;

public interface IViewClickedRecorder {
    void setCurrentColorTextView(FilterCheckTextView textView, boolean jump);
}
