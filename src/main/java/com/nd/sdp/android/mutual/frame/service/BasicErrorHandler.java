package com.nd.sdp.android.mutual.frame.service;

import android.util.Log;

import com.nd.sdp.android.module.mutual.manager.base.ErrorEntry;
import com.nd.sdp.android.module.mutual.manager.base.InternalServerException;
import com.nd.sdp.android.module.mutual.manager.base.NetErrorException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Turns a failed request into NetErrorException (no answer) or InternalServerException (the
 * server's status and error, its body when it holds one).
 */
class BasicErrorHandler implements ErrorHandler {

    private static final String TAG = "Mutual";

    @Override
    public Throwable handleError(RetrofitError cause) {
        if (cause.getKind() == RetrofitError.Kind.NETWORK) {
            return new NetErrorException(cause.getMessage());
        }
        ErrorEntry entry = null;
        try {
            entry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
        } catch (Exception e) {
            Log.w(TAG, "no error body: " + e);
        }
        int status = cause.getResponse() != null ? cause.getResponse().getStatus() : -1;
        if (entry == null) {
            entry = new ErrorEntry();
            entry.setCode(status);
            entry.setMessage(cause.getMessage());
        }
        return new InternalServerException(status, entry);
    }
}
