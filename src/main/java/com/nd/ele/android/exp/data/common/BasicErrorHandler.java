/*
 * Turns Retrofit failures into this module's own exception types and sets a process-wide RxJava
 * error handler. The constructor tries to register an RxJava handler that only prints stack
 * traces, and keeps any handler that was registered earlier. Retrofit calls handleError for each
 * failed request. It first logs the request locally through printLocalLog, then picks an exception
 * class by failure kind. For HTTP failures it reads the server's error body when it can.
 */
package com.nd.ele.android.exp.data.common;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.exception.ExpJsonConvertException;
import com.nd.ele.android.exp.data.exception.ExpNetworkException;
import com.nd.ele.android.exp.data.exception.ExpOtherException;
import com.nd.ele.android.exp.data.exception.ExpServerException;
import com.nd.ele.android.exp.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class BasicErrorHandler implements ErrorHandler {

    private static final String TAG = "BasicErrorHandler";

    public BasicErrorHandler(){
        try{
            // RxJavaPlugins allows one error handler per process and throws IllegalStateException
            // on a second registration, which the catch below absorbs.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {

                    e.printStackTrace();
                }
            });
        } catch (IllegalStateException e) {
            // A handler is already registered; it is kept.
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {

        printLocalLog(err);

        Exception exception = null;
        // NETWORK, CONVERSION and HTTP each get their own type; any other kind, such as
        // UNEXPECTED, falls to the default and carries the generic unknown-error text.
        switch (err.getKind()) {
            case NETWORK:
                exception = new ExpNetworkException(AppContextUtil.getString(R.string.ele_exp_data_network_error));
                break;
            case HTTP:
                Response response = err.getResponse();
                if (response != null) {
                    Object errorEntryObj = null;
                    // getBodyAs throws a RuntimeException when the body cannot be converted to
                    // ErrorEntry; catching it leaves errorEntryObj null, so the code falls through
                    // to an ExpBizException built from Retrofit's own message.
                    try {
                        errorEntryObj = err.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (errorEntryObj != null && errorEntryObj instanceof ErrorEntry) {
                        ErrorEntry errorEntry = (ErrorEntry) errorEntryObj;
                        if (errorEntry != null) {
                            String message = errorEntry.getMessage();
                            // Example: a 31-character server message is swapped for the
                            // unknown-error string before ExpServerException wraps the entry,
                            // while a message of 30 characters is kept as sent.
                            if (message != null && message.length() > 30) {//当错误的消息过长，直接显示默认的错误提示
                                errorEntry.setMessage(AppContextUtil.getString(R.string.ele_exp_data_unknown_error));
                            }
                        }
                        exception = new ExpServerException(errorEntry);
                    } else {
                        exception = new ExpBizException(err.getMessage());
                    }
                } else {
                    exception = new ExpBizException(err.getMessage());
                }
                break;
            case CONVERSION:
                exception = new ExpJsonConvertException(AppContextUtil.getString(R.string.ele_exp_data_json_convert_error));
                break;
            default:
                exception = new ExpOtherException(AppContextUtil.getString(R.string.ele_exp_data_unknown_error));
        }
        return exception;
    }

    private void printLocalLog(RetrofitError err){
        // Builds one line such as action=handleError; url=...; kind=HTTP; msg=..., and adds the
        // response body only when a response exists, since a failure without a response has no
        // body to show.
        StringBuilder strb = new StringBuilder();
        strb.append("action=")
                .append("handleError")
                .append("; url=").
                append(err.getUrl())
                .append("; kind=")
                .append(err.getKind())
                .append("; msg=")
        .append(err.getMessage());

        if(err.getResponse() != null){
            strb.append("; body=")
                    .append(err.getResponse().getBody());
        }
        ExpLog.iLocal(TAG, strb.toString());
    }
}
