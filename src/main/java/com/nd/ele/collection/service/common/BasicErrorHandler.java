/*
 * Converts Retrofit failures into the app's exception types with localized messages. While it is
 * being constructed, it also registers a global RxJava error handler that prints stack traces.
 * handleError switches on the failure kind, so network failures, HTTP failures, body conversion
 * failures and all other kinds each map to a different exception. HTTP errors carry the server's
 * parsed error entry when one can be read.
 */
package com.nd.ele.collection.service.common;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.common.ErrorEntry;
import com.nd.ele.collection.service.exception.BizException;
import com.nd.ele.collection.service.exception.InternalServerException;
import com.nd.ele.android.barrier.data.exception.NetworkException;
import com.nd.ele.android.barrier.data.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * <p>错误捕捉者, 如果有其他类型的错误, 可以在这里添加</p>
 */
public class BasicErrorHandler implements ErrorHandler {

    public BasicErrorHandler() {

        try {
            // RxJavaPlugins accepts only one registration, so a later construction throws
            // IllegalStateException; the catch keeps the first handler in place.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (IllegalStateException alreadyRegistered) {
            // another handler is already registered; keep it
        }

    }

    @Override
    public Throwable handleError(RetrofitError cause) {

        Log.d("BasicErrorHandler", "handleError:" + cause.getMessage());
        switch (cause.getKind()) {
            case NETWORK:
                return new NetworkException(AppContextUtil.getString(R.string.ele_my_collect_network_error));

            case HTTP:
                Response response = cause.getResponse();
                if (response != null) {
                    ErrorEntry errorEntry = null;
                    // A body that cannot be read as an ErrorEntry is logged and treated as absent,
                    // so the method falls back to a BizException carrying the Retrofit message.
                    try {
                        errorEntry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        Log.d("BasicErrorHandler", "error body not parsable", e);
                    }
                    if (errorEntry != null) {
                        // Server internal errors with messages over 30 characters get a generic
                        // localized message instead: a 31-character message is replaced, while a
                        // 30-character one is kept.
                        if ("WAF/INTERNAL_SERVER_ERROR".equals(errorEntry.getCode())) {
                            String msg = errorEntry.getMessage();
                            if (msg != null && msg.length() > 30) {
                                errorEntry.setMessage(AppContextUtil.getString(R.string.ele_my_collect_get_data_error));
                            }
                        }
                        return new InternalServerException(errorEntry);
                    }
                }
                return new BizException(cause.getMessage());

            case CONVERSION:
                return new SysException(AppContextUtil.getString(R.string.ele_my_collect_data_error));

            default:
                return new SysException(AppContextUtil.getString(R.string.ele_my_collect_network_low));
        }

    }
}
