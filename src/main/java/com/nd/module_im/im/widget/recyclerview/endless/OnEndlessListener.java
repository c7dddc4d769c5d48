package com.nd.module_im.im.widget.recyclerview.endless;

/**
 * Told when a list is scrolled near its end, to load more.
 */
public interface OnEndlessListener {
    void onEndless();
}
