package com.nd.hy.android.hermes.frame.action;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Gets the result of a posted action, or why it failed.
 */
public interface RequestCallback<Result extends Serializable> {

    void onSuccess(Result result);

    void onFail(ErrorType errorType);

    interface ErrorType {
        String getMessage();

        Bundle getData();
    }

    enum ErrorTypeEnum implements ErrorType {
        CONNECTION("connection error"), DATA_ERROR("data error"), CUSTOM("custom error");

        private final String mMessage;

        ErrorTypeEnum(String message) {
            mMessage = message;
        }

        @Override
        public String getMessage() {
            return mMessage;
        }

        @Override
        public Bundle getData() {
            return new Bundle();
        }
    }
}
