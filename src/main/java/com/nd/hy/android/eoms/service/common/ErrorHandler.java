/*
 * Turns each Retrofit failure into a BizException that carries a readable message, picking the
 * message by the kind of failure.
 */
package com.nd.hy.android.eoms.service.common;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.eoms.service.exception.BizException;
import com.nd.smartcan.frame.util.AppContextUtils;

import retrofit.RetrofitError;

public class ErrorHandler implements retrofit.ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError err) {

        BizException exception;
        // Network and conversion failures get fixed, localized texts from the app's resources. Any
        // other kind is handled as an HTTP error.
        switch (err.getKind()) {
            case NETWORK:
                exception = new BizException(RetrofitError.Kind.NETWORK, AppContextUtils.getContext().getResources().getString(R.string.eoms_net_error_tips));
                break;
            case CONVERSION:
                exception = new BizException(RetrofitError.Kind.CONVERSION, AppContextUtils.getContext().getResources().getString(R.string.eoms_data_error_tips));
                break;
            case HTTP:
            default:
                ErrorEntry errorEntry = null;
                try {
                    // The error body is parsed as an ErrorEntry. If parsing fails, the stack trace
                    // is printed and errorEntry stays null.
                    errorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // When the body was parsed, the server's code and message are kept. Otherwise only
                // Retrofit's own message is used.
                if (errorEntry != null) {
                    exception = new BizException(errorEntry.getCode(), errorEntry.getMessage());
                } else {
                    exception = new BizException(err.getMessage());
                }
                break;
        }
        return exception;
    }
}
