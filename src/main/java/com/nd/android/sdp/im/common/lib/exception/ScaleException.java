package com.nd.android.sdp.im.common.lib.exception;

/** A picture that could not be scaled (IM's name for the photo picker's exception). */
public class ScaleException extends com.nd.android.sdp.common.photopicker.utils.ScaleException {

    public ScaleException(String message) {
        super(message);
    }
}
