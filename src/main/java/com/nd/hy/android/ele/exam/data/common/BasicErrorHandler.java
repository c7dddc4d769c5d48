/*
 * Converts Retrofit failures into the module's own exception types with localised messages,
 * choosing the type from the error kind and, for HTTP errors, from a parsed ErrorEntry body. The
 * constructor also tries to install a global RxJava error handler that prints stack traces.
 */
package com.nd.hy.android.ele.exam.data.common;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.ele.exam.data.exception.EleExamBizException;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.exception.NetworkException;
import com.nd.hy.android.ele.exam.data.exception.SysException;
import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class BasicErrorHandler implements ErrorHandler {

    public BasicErrorHandler() {
        try {
            // RxJavaPlugins accepts one handler per process, so only the first registration
            // succeeds and later constructions end in the catch below.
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
        Throwable throwable;

        RetrofitError.Kind kind = err.getKind();
        if (kind == null) {
            throwable = new SysException(AppContextUtil.getString(R.string.hyee_data_error));
            return throwable;
        }

        switch (kind) {
            case NETWORK:
                throwable = new NetworkException(AppContextUtil.getString(R.string.hyee_network_error));
                break;

            case HTTP:
                Response response = err.getResponse();
                if (response != null) {
                    ErrorEntry errorEntry = null;
                    try {
                        // getBodyAs throws when the body cannot be converted; errorEntry then
                        // stays null and the error falls through to EleExamBizException.
                        errorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    if (errorEntry != null) {
                        String message = errorEntry.getMessage();
                        // Server messages over 30 characters are replaced by a generic string, so
                        // a 31-character message is hidden while one of exactly 30 is kept.
                        if (message != null && message.length() > 30) {
                            errorEntry.setMessage(AppContextUtil.getString(R.string.hyee_get_data_error));
                        }
                        throwable = new InternalServerException(errorEntry);
                        break;
                    }
                }

                // Reached when the HTTP response is missing or its body gave no ErrorEntry.
                throwable = new EleExamBizException(err.getMessage());
                break;

            case CONVERSION:
            // CONVERSION and any other kind, such as UNEXPECTED, share the generic data error.
            default:
                throwable = new SysException(AppContextUtil.getString(R.string.hyee_data_error));
                break;
        }
        return throwable;
    }
}
