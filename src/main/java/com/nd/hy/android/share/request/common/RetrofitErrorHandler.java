/*
 * Turns Retrofit failures into the module's own exception types, and on construction installs a
 * process-wide RxJava error hook that only logs errors. Retrofit calls handleError once per failed
 * request with the failure's kind, and the Throwable returned here replaces the original
 * RetrofitError for the caller.
 */
package com.nd.hy.android.share.request.common;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.http.log.modle.ErrorEntry;
import com.nd.hy.android.share.request.exception.BizException;
import com.nd.hy.android.share.request.exception.InternalServerException;
import com.nd.hy.android.share.request.exception.NetErrorException;
import com.nd.hy.android.share.request.exception.SysException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * Retrofit错误处理插件
 * <p>网络层错误[NETWORK]：NetErrorException</p>
 * <p>HTTP错误：HTTP 500且有错误体时为InternalServerException，否则为SysException</p>
 * <p>其他错误：有错误体时为BizException，否则为SysException</p>
 */
public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {

        // RxJavaPlugins accepts one error handler per process, so a second construction throws
        // IllegalStateException; catching it keeps whichever handler was registered first.
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    // Logs only the exception's toString, so stack traces are not written here.
                    Log.e("shareComponet", e.toString());
                }
            });
        } catch (IllegalStateException alreadyRegistered) {
            // another handler is already registered; keep it
        }


    }

    @Override
    public Throwable handleError(RetrofitError err) {
        switch (err.getKind()) {
            case NETWORK:
                return new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string
                        .eshare_net_error_tips), err);
            case HTTP:
                try {
                    // Only status 500 gets its body parsed; any other HTTP status falls straight
                    // through to SysException.
                    if (err.getResponse().getStatus() == 500) {
                        ErrorEntry entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (entry != null) {
                            return new InternalServerException(entry.getMessage(), entry, err);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return new SysException(err.getMessage());
            default:
                // Reached for the CONVERSION and UNEXPECTED kinds; a parsed error body gives a
                // BizException with its message, otherwise a generic data-error text is used.
                ErrorEntry entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                return (entry != null) ? new BizException(entry.getMessage()) : new SysException(AppContextUtil.getContext().getResources()
                        .getString(R.string.eshare_data_error_tips));
        }
    }
}
