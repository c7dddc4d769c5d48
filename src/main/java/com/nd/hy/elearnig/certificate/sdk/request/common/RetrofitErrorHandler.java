/*
 * Turns Retrofit failures into exceptions for callers. Network and conversion failures become
 * BizException with localized tip strings. Other kinds first try to parse the body as ErrorEntry,
 * then fall back to Retrofit's message. Creating a handler also installs a global RxJava error
 * handler that only logs.
 */
package com.nd.hy.elearnig.certificate.sdk.request.common;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.elearnig.certificate.sdk.request.exception.BizException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {
        try {
            // RxJavaPlugins accepts one error handler and throws IllegalStateException on a second
            // registration. Later instances therefore leave the first handler in place.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    Log.e("eleCertificateComponet", e.toString());
                }
            });
        } catch (IllegalStateException alreadyRegistered) {
            // another handler is already registered; keep it
        }
    }

    @Override public Throwable handleError(RetrofitError err){
        Throwable te = null;
        switch (err.getKind()) {
            case NETWORK:
                te = new BizException(RetrofitError.Kind.NETWORK, AppContextUtil
                        .getString(R.string.ele_ctf_net_error_tips));
                break;
            case CONVERSION:
                te = new BizException(RetrofitError.Kind.CONVERSION, AppContextUtil
                        .getString(R.string.ele_ctf_data_error_tips));
                break;
            // Retrofit's HTTP kind also falls through to here, so server error bodies get a chance
            // to parse as ErrorEntry.
            case UNEXPECTED:
            default:
                try {
                    // Assigning the result to te requires ErrorEntry to be a Throwable. A parse
                    // failure or a null body leaves te null, which leads to the message fallback
                    // below.
                    te = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (Exception ex) {
                    // body is not an error entry; fall back to the message below
                }
                if (te != null) {
                    break;
                }
                te = new BizException(err.getMessage());
        }
        return te;
    }
}
