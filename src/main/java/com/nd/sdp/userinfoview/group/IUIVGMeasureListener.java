package com.nd.sdp.userinfoview.group;

/**
 * Told the size of a group view once its items are laid out, and again when it changes.
 */
public interface IUIVGMeasureListener {
    void gvMeasureComplete(UIVGMeasureResult result);
}
