/*
 * Converts Retrofit failures into this module's own exception types. On construction it also
 * installs a process-wide RxJava error handler that logs errors. Retrofit passes each failed
 * request to handleError, and the kind of failure decides which exception comes back. For HTTP 500
 * responses the body is parsed as an ErrorEntry so its message reaches the caller. Localized
 * messages are read through AppContextUtil's context.
 */
package com.nd.hy.android.elearning.mystudy.request.common;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.request.exception.BizException;
import com.nd.hy.android.elearning.mystudy.request.exception.InternalServerException;
import com.nd.hy.android.elearning.mystudy.request.exception.NetErrorException;
import com.nd.hy.android.elearning.mystudy.request.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler {
    public RetrofitErrorHandler() {
        try {
            // RxJavaPlugins accepts one error handler per process and throws IllegalStateException
            // on a second registration, so if this class is built more than once, the first
            // handler stays.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleError(Throwable e) {
                    Log.e("eleMystudyComponet", e.toString());
                }
            });
        } catch (IllegalStateException alreadyRegistered) {
            // another handler is already registered; keep it
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {
        Exception exception;
        // Each RetrofitError kind yields exactly one exception, which Retrofit uses in place of
        // the raw error.
        switch (err.getKind()) {
            case NETWORK:
                exception = new NetErrorException(
                        AppContextUtil.getContext().getResources()
                                .getString(R.string.ele_mystudy_net_error_tips),
                        err);
                break;
            case HTTP:
                try {
                    // An HTTP error becomes InternalServerException only when the status is 500
                    // and the body parses to a non-null ErrorEntry. For example, a 404, or a 500
                    // with no parsable entry, falls through to SysException with Retrofit's own
                    // message.
                    if (err.getResponse().getStatus() == 500) {
                        ErrorEntry entry = (ErrorEntry) err.getBodyAs(ErrorEntry
                                .class);
                        if (entry != null) {
                            exception = new InternalServerException(entry.getMessage(),
                                    entry,
                                    err);
                            break;
                        }
                    }
                    exception = new SysException(err.getMessage());
                } catch (Exception e) {
                    // If the response is missing or its body fails to convert, the error ends up
                    // here and yields the same SysException as the fall-through path.
                    ThrowableExtension.printStackTrace(e);
                    exception = new SysException(err.getMessage());
                }
                break;
            // Handles the remaining kinds, conversion and unexpected errors. A parsable ErrorEntry
            // becomes a BizException carrying its message; otherwise the result is a SysException
            // with the localized data-error text.
            default:
                ErrorEntry entry = (ErrorEntry) err.getBodyAs(ErrorEntry
                        .class);

                if (entry != null) {
                    exception = new BizException(entry.getMessage());
                }else {
                    exception = new SysException(
                            AppContextUtil.getContext().getResources()
                                    .getString(R.string.ele_mystudy_data_error_tips));
                }
                break;
        }
        return exception;
    }
}
