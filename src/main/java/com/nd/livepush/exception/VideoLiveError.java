/*
 * Error type for the live-push module that hands a type code and message, or a message alone, to
 * BaseError.
 */
package com.nd.livepush.exception;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.execption.BaseError;

public class VideoLiveError extends BaseError{
    public VideoLiveError(int type, String msg) {
        super(type, msg);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VideoLiveError(String msg) {
        super(msg);
    }
}
