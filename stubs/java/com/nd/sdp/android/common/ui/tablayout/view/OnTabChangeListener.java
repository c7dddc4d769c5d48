package com.nd.sdp.android.common.ui.tablayout.view;

/**
 * Stand-in for the common UI library's tab listener (not served by any registry): told of the
 * tab picked.
 */
public interface OnTabChangeListener<T> {

    void onTabChange(T data);
}
