/*
 * Turns each Retrofit failure into a ShowToastException subtype carrying a message. On
 * construction it also installs a global RxJava error handler that prints stack traces.
 */
package com.nd.hy.android.ele.platform.data.common;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.ele.platform.data.exception.NetErrorException;
import com.nd.hy.android.ele.platform.data.exception.ShowToastException;
import com.nd.hy.android.ele.platform.data.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {

        try {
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

        ShowToastException e;

        switch (err.getKind()) {
            case NETWORK:
                // Connection failures get a localized network tip and keep the Retrofit error as
                // the cause.
                e = new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string.ecs_net_error_tips), err);
                break;
            case UNEXPECTED:
                e = new SysException(err.getMessage());
                break;
            // Covers HTTP status and conversion failures, which get the generic data error tip;
            // the original Retrofit error is not passed on.
            default:
                e = new SysException(AppContextUtil.getContext().getResources().getString(R.string.ecs_data_error_tips));
                break;
        }
        return e;
    }
}
