/*
 * Turns Retrofit failures into the Throwable the calling code receives. Network and conversion
 * failures become a BizException tagged with their kind. For HTTP, unexpected and any other kind,
 * the error body is read as an ErrorEntry and returned as-is when it parses; otherwise a plain
 * BizException carries Retrofit's message.
 */
package com.nd.ele.exercise.service.common;

import android.util.Log;

import com.nd.ele.exercise.service.exception.BizException;
import com.nd.ele.exercise.service.protocol.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

    private static final String TAG = "BasicErrorHandler";

    @Override public Throwable handleError(RetrofitError err) {
        BizException bizException = null;
        switch (err.getKind()) {
            case NETWORK:
                bizException = new BizException(RetrofitError.Kind.NETWORK, err.getMessage());
                break;
            case CONVERSION:
                bizException = new BizException(RetrofitError.Kind.CONVERSION, err.getMessage());
                break;
            case HTTP:
            case UNEXPECTED:
            default:
                break;
        }
        if (bizException == null) {
            ErrorEntry errorEntry = null;
            try {
                errorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            if (errorEntry == null) {
                // This fallback sets no kind or code, so getErrorKind returns null and getCode
                // returns 0.
                bizException = new BizException(err.getMessage());
            } else {
                return errorEntry;
            }
        }
        return bizException;
    }
}
