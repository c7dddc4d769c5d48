package com.nd.sdp.ele.android.video.engine.mp;

import android.media.MediaPlayer;

import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.PlayErrorType;

/**
 * Turns the system MediaPlayer's error codes into an {@link ErrorInfo}.
 */
public class MpErrorHandler {

    public ErrorInfo getErrorType(MediaPlayer mp, String url, int what, int extra) {
        ErrorInfo errorInfo = new ErrorInfo();
        PlayErrorType type;
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                type = PlayErrorType.IO;
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                type = PlayErrorType.TIMED_OUT;
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                type = PlayErrorType.UNSUPPORTED;
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                type = PlayErrorType.MALFORMED;
                break;
            default:
                type = what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? PlayErrorType.SERVER_DIED : PlayErrorType.UNKNOWN;
                break;
        }
        errorInfo.setErrorType(type);
        errorInfo.setErrorDesc(url);
        errorInfo.setExtraInfo(what + "," + extra);
        return errorInfo;
    }
}
