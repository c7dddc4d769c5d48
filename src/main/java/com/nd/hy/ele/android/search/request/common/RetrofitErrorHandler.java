/*
 * Converts Retrofit failures into the module's exception types. A network failure becomes
 * NetErrorException with a localized tip. An HTTP 500 with a readable ErrorEntry body becomes
 * BizException carrying the server message. Any other HTTP failure becomes SysException. Remaining
 * kinds try the body first and otherwise fall back to a localized data-error message. Building an
 * instance also tries to install a global RxJava error handler that ignores errors.
 */
package com.nd.hy.ele.android.search.request.common;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.android.search.request.exception.BizException;
import com.nd.hy.ele.android.search.request.exception.NetErrorException;
import com.nd.hy.ele.android.search.request.exception.SysException;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/************************************************
 * <strong>功能描述：</strong>Retrofit 错误处理机制
 ***********************************************/
public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {
        try {
            // RxJavaPlugins accepts one error handler per process and throws IllegalStateException
            // on a second registration. Catching it lets several RetrofitErrorHandler instances be
            // created, with the first registered handler staying in place.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleError(Throwable e) {
                }
            });
        } catch (IllegalStateException alreadyRegistered) {
            // another handler is already registered; keep it
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Retrofit reports the returned Throwable to the caller in place of the original
     * RetrofitError, so subscribers see these module exceptions in onError.
     */
    @Override
    public Throwable handleError(RetrofitError cause) {

        Exception exception;

        switch (cause.getKind()) {
            case NETWORK:
                exception = new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string.ele_mysearch_net_error_tips), cause);
                break;
            case HTTP:
                try {
                    // The try covers reading the status and converting the body. If, for example,
                    // a 500 body is not valid JSON for ErrorEntry, the catch below yields a
                    // SysException with the RetrofitError's own message.
                    if (cause.getResponse().getStatus() == 500) {
                        ErrorEntry error = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                        if (error != null) {

                            // For a 500 with a parseable error body this carries the server
                            // message.
                            exception = new BizException(error.getMessage());
                        } else {
                            exception = new SysException(cause.getMessage());
                        }
                    } else {
                        // Statuses other than 500, such as 404, carry no server message here and
                        // become SysException with Retrofit's message text.
                        exception = new SysException(cause.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = new SysException(cause.getMessage());
                }

                break;
            // For kinds other than NETWORK and HTTP, a parsed ErrorEntry still gives BizException.
            // Otherwise the user sees the localized data-error tip instead of Retrofit's raw
            // message.
            default:
                ErrorEntry error = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                if (error != null) {
                    exception = new BizException(error.getMessage());
                } else {
                    exception = new SysException(AppContextUtil.getContext().getResources().getString(R.string.ele_mysearch_data_error_tips));
                }
                break;
        }
        return exception;
    }
}
