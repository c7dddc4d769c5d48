package com.nd.hy.android.frame.data.exception;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        switch (cause.getKind()) {
            case NETWORK:
                return new BizException("网络连接错误，请重试");
            // HTTP errors share the default generic failure message.
            case HTTP:

            default:
                return new BizException("请求失败，请重试");
        }
    }

}
