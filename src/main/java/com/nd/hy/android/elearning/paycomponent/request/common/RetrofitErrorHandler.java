/*
 * Turns Retrofit failures into the component's own exception types, choosing by failure kind and,
 * for HTTP errors, by status code and whether the body parses as an ErrorEntry. Building an
 * instance also installs a process-wide RxJava error hook that logs errors, unless another hook is
 * already installed.
 */
package com.nd.hy.android.elearning.paycomponent.request.common;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.request.exception.BizException;
import com.nd.hy.android.elearning.paycomponent.request.exception.InternalServerException;
import com.nd.hy.android.elearning.paycomponent.request.exception.NetErrorException;
import com.nd.hy.android.elearning.paycomponent.request.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler {

    /**
     * RxJavaPlugins accepts only one error handler and throws IllegalStateException on a second
     * registration, so creating a second instance leaves the first hook in place.
     */
    public RetrofitErrorHandler() {
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override public void handleError(Throwable e) {
                    Ln.e("ElPaycomponentInitHelper", e.toString());
                }
            });
        } catch (IllegalStateException alreadyRegistered) {
            // another handler is already registered; keep it
        }
    }

    @Override public Throwable handleError(RetrofitError err) {

        Throwable bizException;
        switch (err.getKind()) {
            case NETWORK:
                bizException =
                    new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string.el_payct_data_error_tips), err);
                break;
            case HTTP:
                try {
                    // A 500 whose body parses to an ErrorEntry becomes InternalServerException
                    // carrying the entry; any other status with a parsed body, such as a 404,
                    // becomes SysException with the entry's message.
                    if (err.getResponse().getStatus() == 500) {
                        ErrorEntry entity = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (entity != null) {
                            bizException = new InternalServerException(entity.getMessage(), entity, err);
                            // This break leaves the switch, so the fallback assignment below does
                            // not overwrite the result.
                            break;
                        }
                    } else {
                        ErrorEntry entity = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (entity != null) {
                            bizException = new SysException(entity.getMessage());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the body is missing, does not parse, or parsing threw; Retrofit's
                // own message is used.
                bizException = new SysException(err.getMessage());
                break;
            // Other kinds, such as conversion or unexpected errors: a parsed body gives
            // BizException, otherwise SysException with the localized data-error tip.
            default:
                ErrorEntry entity = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                bizException = entity != null ? new BizException(entity.getMessage())
                    : new SysException(AppContextUtil.getContext().getResources().getString(R.string.el_payct_data_error_tips));
                break;
        }
        return bizException;
    }
}
