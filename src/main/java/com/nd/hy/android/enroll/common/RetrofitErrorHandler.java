/*
 * Turns each Retrofit failure into one of the module's exception types, so subscribers of the API
 * observables receive a typed error. handleError branches on the error kind. Network failures and
 * bodies that cannot be read as an ErrorEntry get fallback messages, while a parsed ErrorEntry's
 * message is carried into the exception.
 */
package com.nd.hy.android.enroll.common;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.exception.InternalServerException;
import com.nd.hy.android.enroll.exception.NetErrorException;
import com.nd.hy.android.enroll.exception.SysException;
import com.nd.hy.android.enroll.exception.UnexpectedException;
import com.nd.hy.android.frame.data.exception.BizException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.http.log.modle.ErrorEntry;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Retrofit错误拦截
 *
 */
public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {
        Throwable cause;
        switch (err.getKind()) {
            case NETWORK:
                // Network failures get the localized net-error text and keep the RetrofitError as
                // their cause.
                cause = new NetErrorException(AppContextUtil.getContext().getResources().getString(
                        R.string.e_enroll_net_error_tips),err);
                break;
            case CONVERSION:
                // A response that could not be converted keeps only Retrofit's own message.
                cause = new UnexpectedException(err.getMessage());
                break;
            case HTTP:
                try {
                    // For example, an HTTP 500 whose body parses to an ErrorEntry becomes an
                    // InternalServerException with that entry's message. A missing body, or a
                    // parse that throws, falls back to SysException with the Retrofit message.
                    ErrorEntry httpEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                    if(httpEntry != null){
                        cause = new InternalServerException(httpEntry.getMessage(),httpEntry,err);
                    }else{
                        cause = new SysException(err.getMessage());
                    }
                } catch (Exception e) {
                    cause = new SysException(err.getMessage());
                }
                break;
            default:
                // This covers the remaining kind. A parsed body becomes a BizException with its
                // message; otherwise SysException carries the generic data-error text.
                ErrorEntry entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                if(entry != null){
                    cause = new BizException(entry.getMessage());
                }else{
                    cause = new SysException(AppContextUtil.getContext().getResources().getString(R.string.e_enroll_data_error_tips));
                }

                break;
        }
        return cause;
    }

}
