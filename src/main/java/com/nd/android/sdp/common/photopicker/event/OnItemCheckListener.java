package com.nd.android.sdp.common.photopicker.event;

/**
 * The selection of the picker changed.
 */
public interface OnItemCheckListener {

    boolean OnItemCheck();
}
