/*
 * Turns Retrofit failures into this component's own exception types, so callers get a localized
 * message instead of a raw RetrofitError. Network failures become NetworkException, HTTP failures
 * with an ErrorEntry body become InternalServerException, other HTTP failures become
 * EleExamCenterBizException, and conversion or any other kind becomes SysException. The
 * constructor also tries to install a global RxJava error handler that prints stack traces.
 */
package com.nd.hy.android.e.exam.center.data.common;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.exception.EleExamCenterBizException;
import com.nd.hy.android.e.exam.center.data.exception.InternalServerException;
import com.nd.hy.android.e.exam.center.data.exception.NetworkException;
import com.nd.hy.android.e.exam.center.data.exception.SysException;
import com.nd.hy.android.e.exam.center.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * Function: 为restAdapter设置错误控制器
 */
public class BasicErrorHandler implements ErrorHandler {

    public BasicErrorHandler() {

        try {
            // RxJavaPlugins keeps one handler per process and throws IllegalStateException on a
            // second registration, which the catch below absorbs so building more than one
            // instance does not fail.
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
    public Throwable handleError(RetrofitError err) {
        Log.d("BasicErrorHandler", "handleError:" + err.getMessage());
        switch (err.getKind()) {
            case NETWORK: {
                return new NetworkException(AppContextUtil.getString(R.string.hyeec_network_error));
            }
            case HTTP: {
                Response r = err.getResponse();
                if (r != null) {
                    ErrorEntry errorEntry = null;
                    try {
                        // A body that cannot be read as ErrorEntry throws a RuntimeException; it
                        // is logged, errorEntry stays null, and the code falls through to the
                        // generic business exception.
                        errorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        Log.d("BasicErrorHandler", "handleError: body not an ErrorEntry");
                    }
                    if (errorEntry != null) {
                        String msg = errorEntry.getMessage();
                        // Server messages longer than 30 characters are swapped for a generic
                        // localized text; a 12-character message is kept as is.
                        if (msg != null && msg.length() > 30) {
                            errorEntry.setMessage(AppContextUtil.getString(R.string.hyeec_get_data_error));
                        }
                        return new InternalServerException(errorEntry);
                    }
                }

                return new EleExamCenterBizException(err.getMessage());

            }
            case CONVERSION: {
                return new SysException(AppContextUtil.getString(R.string.hyeec_data_error));
            }
        }
        // Reached for any kind not matched above, such as UNEXPECTED.
        return new SysException(AppContextUtil.getString(R.string.hyeec_network_low));

    }


}
