package com.nd.cloudoffice.library.keyboard;

/**
 * Interface of events that are called when keyboard visibility status changes
 */
public interface KeyboardVisibilityEventListener {
    /**
     * isOpen is true when the keyboard has become visible.
     */
    void onVisibilityChanged(boolean isOpen);
}
