/*
 * Retrofit error handler that turns each RetrofitError into one of the module's exception types
 * according to its kind. HTTP errors whose body parses as ErrorEntry become ServerBizException,
 * and other HTTP errors become ExpBizException. Network failures become NetworkException, while
 * conversion and any other failures become SysException, each carrying a localized message.
 * Constructing an instance also installs a global RxJava error handler that prints stack traces,
 * unless one is already installed.
 */
package com.nd.ele.android.barrier.data.common;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.exception.ExpBizException;
import com.nd.ele.android.barrier.data.exception.NetworkException;
import com.nd.ele.android.barrier.data.exception.ServerBizException;
import com.nd.ele.android.barrier.data.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 基本异常处理类
 *
 */
public class BasicErrorHandler implements ErrorHandler {


    private static final String TAG = "BasicErrorHandler";

    public BasicErrorHandler() {
        try {
            // RxJavaPlugins accepts only one error handler and throws IllegalStateException on a
            // second registration, so creating several instances keeps whichever handler was
            // registered first.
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
        // HTTP failures are not logged here because their body is decoded into an exception below;
        // all other kinds are logged with their URL, kind and message.
        if (cause.getKind() != RetrofitError.Kind.HTTP) {
            printLog(cause);
        }

        Exception sysException;

        switch (cause.getKind()) {
            case HTTP:
                Response response = cause.getResponse();
                if (response != null) {
                    Object errorEntryObj = null;
                    // A body that cannot be deserialized into ErrorEntry throws at runtime;
                    // catching it lets the code fall through to ExpBizException instead of failing
                    // inside the error handler.
                    try {
                        errorEntryObj = cause.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (errorEntryObj != null && errorEntryObj instanceof ErrorEntry) {
                        ErrorEntry errorEntry = (ErrorEntry) errorEntryObj;

                        // 过长的错误消息统一替换为未知错误
                        String msg = errorEntry.getMessage();
                        // Messages longer than 30 characters are replaced with the generic
                        // unknown-error text, so a 31-character server message never reaches the
                        // user while one of exactly 30 is kept.
                        if (msg != null && msg.length() > 30) {
                            errorEntry.setMessage(
                                    AppContextUtil.getString(R.string.ele_bar_data_unknown_error));
                        }
                        sysException = new ServerBizException(errorEntry);
                    } else {
                        // 预期之外的服务端错误
                        sysException = new ExpBizException(cause.getMessage());
                    }
                } else {
                    // 预期之外的服务端错误
                    sysException = new ExpBizException(cause.getMessage());
                }
                break;

            case NETWORK:
                sysException = new NetworkException(
                        AppContextUtil.getString(R.string.ele_bar_data_network_error));
                break;

            case CONVERSION:
                sysException = new SysException(
                        AppContextUtil.getString(R.string.ele_bar_data_json_convert_error));
                break;

            default:
                sysException = new SysException(AppContextUtil.getString(R.string.ele_bar_data_unknown_error));
                break;
        }

        return sysException;
    }

    private void printLog(RetrofitError cause) {
        StringBuilder strb = new StringBuilder();
        strb.append("action=").append("handleError");
        strb.append("; url=").append(cause.getUrl());
        strb.append("; kind=").append(cause.getKind());
        strb.append("; msg=").append(cause.getMessage());
        if (cause.getResponse() != null) {
            strb.append("; body=").append(cause.getResponse().getBody());
        }
        BarLog.e(TAG, strb.toString());
    }
}
