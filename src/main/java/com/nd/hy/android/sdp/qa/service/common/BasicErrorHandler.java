/*
 * Turns Retrofit failures into throwables the Q&A screens can show. Network and conversion
 * failures become a BizException carrying a localized hint string. HTTP failures, and any other
 * kind, first try to read the error body as an ErrorEntry, which is returned itself as the error.
 * If that fails, a BizException with Retrofit's message is returned instead.
 */
package com.nd.hy.android.sdp.qa.service.common;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.service.exception.BizException;
import com.nd.hy.android.sdp.qa.service.protocol.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

    private static final String TAG = BasicErrorHandler.class.getSimpleName();

    @Override
    public Throwable handleError(RetrofitError err) {
        switch (err.getKind()) {
            case NETWORK:
                return new BizException(RetrofitError.Kind.NETWORK,
                        AppContextUtil.getString(R.string.ele_qa_net_err_hint));
            case CONVERSION:
                return new BizException(RetrofitError.Kind.CONVERSION,
                        AppContextUtil.getString(R.string.ele_qa_data_parse_err_hint));
            case HTTP:
            default:
                ErrorEntry erroEntry = null;
                try {
                    // If the body is missing or cannot be converted, the exception is logged and
                    // erroEntry stays null, so the fallback BizException below is returned.
                    erroEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                }
                catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
                if (erroEntry != null) {
                    return erroEntry;
                }
                else {
                    return new BizException(err.getMessage());
                }
        }
    }
}
