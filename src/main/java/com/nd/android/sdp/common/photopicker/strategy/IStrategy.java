package com.nd.android.sdp.common.photopicker.strategy;

/**
 * Which media the picker lists, and where it shows the camera cell.
 */
public interface IStrategy {

    /**
     * The media store selection of the listed media.
     */
    String getSelection();

    boolean showCamera(int directoryId);
}
