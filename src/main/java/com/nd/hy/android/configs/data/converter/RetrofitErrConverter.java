package com.nd.hy.android.configs.data.converter;

import com.nd.hy.android.hermes.frame.action.ExceptionConverter;
import com.nd.hy.android.hermes.frame.exception.HermesException;

import retrofit.RetrofitError;

public class RetrofitErrConverter implements ExceptionConverter{


    @Override
    public boolean convert(Exception ex) throws HermesException {
        // Returning true tells the caller this converter handled a RetrofitError; handleError
        // always throws for it.
        if (ex instanceof RetrofitError) {
            handleError(((RetrofitError) ex));
            return true;
        }
        return false;
    }

    private void handleError(RetrofitError err) throws HermesException {
        // A null response means the request never reached the server.
        if (err.getResponse() == null) {
            throw new HermesException("网络连接错误，请检查后重试");
        }
        // HTTP errors with a response are reported with the error's own message.
        if (err.isNetworkError()) {
            throw new HermesException("网络连接错误，请重试");
        }
        throw new HermesException(err.getMessage());
    }
}
