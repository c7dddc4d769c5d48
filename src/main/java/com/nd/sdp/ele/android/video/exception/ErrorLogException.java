package com.nd.sdp.ele.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.core.model.Video;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * A video address that failed its check, with what the server answered; each subclass is one
 * {@link ErrorType}. The getters are chained while the failure is built.
 */
public abstract class ErrorLogException extends Exception {

    private static final int MAX_BODY = 512;

    private String mResponseHeader;
    private String mResponseBody;
    private Exception mException;

    protected abstract ErrorType getErrorType();

    public ErrorLogException getResponseHeaderValue(HttpURLConnection connection) {
        if (connection != null) {
            StringBuilder header = new StringBuilder();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                header.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
            mResponseHeader = header.toString();
        }
        return this;
    }

    public ErrorLogException getResponseBodyValue(InputStream inputStream) {
        if (inputStream != null) {
            try {
                byte[] buffer = new byte[MAX_BODY];
                int read = inputStream.read(buffer);
                mResponseBody = read > 0 ? new String(buffer, 0, read, "UTF-8") : "";
            } catch (IOException e) {
                mResponseBody = e.toString();
            }
        }
        return this;
    }

    public ErrorLogException getException(Exception exception) {
        mException = exception;
        initCause(exception);
        return this;
    }

    public UploadErrorMessage getErrorMessage(Context context, Video video) {
        ErrorType type = getErrorType();
        StringBuilder message = new StringBuilder(type.getDescription(context, type));
        message.append("\nurl: ").append(video.getVideoUrl());
        if (mResponseHeader != null) {
            message.append('\n').append(mResponseHeader);
        }
        if (mResponseBody != null) {
            message.append('\n').append(mResponseBody);
        }
        if (mException != null) {
            message.append('\n').append(mException);
        }
        UploadErrorMessage uploadErrorMessage = new UploadErrorMessage();
        uploadErrorMessage.errorMessage = new ErrorMessage();
        uploadErrorMessage.errorMessage.message = message.toString();
        return uploadErrorMessage;
    }
}
