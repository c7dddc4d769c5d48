/*
 * Turns a RetrofitError into one of the module's exception types, which callers then receive in
 * its place. Network failures become NetErrorException with a localized message. HTTP 500
 * responses with a readable ErrorEntry body become InternalServerException. Other HTTP failures
 * become SysException. All remaining kinds try to read an ErrorEntry and otherwise fall back to a
 * generic data-error message. The constructor also tries to install a global RxJava error handler
 * that logs errors.
 */
package com.nd.hy.android.elearning.specialtycourse.request.common;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.specialtycourse.request.exception.BizException;
import com.nd.hy.android.elearning.specialtycourse.request.exception.InternalServerException;
import com.nd.hy.android.elearning.specialtycourse.request.exception.NetErrorException;
import com.nd.hy.android.elearning.specialtycourse.request.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler {

    private static final String TAG = "RetrofitErrorHandler";

    public RetrofitErrorHandler() {
        try {
            // RxJavaPlugins accepts one handler per process; when a handler is already registered,
            // this call throws IllegalStateException, which is caught so the existing handler
            // stays.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleError(Throwable e) {
                    Log.e(TAG, e.toString());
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
    public Throwable handleError(final RetrofitError err) {
        Throwable throwable;
        switch (err.getKind()) {

            // The original error is kept as the cause, while the message comes from app string
            // resources.
            case NETWORK:
                throwable = new NetErrorException(
                        AppContextUtil.getContext().getResources().getString(R.string.el_spec_net_error_tips),
                        err);
                break;
            case HTTP:
                try {
                    // If getResponse() is null, this throws, the catch logs it, and the method
                    // falls through to the null-safe SysException branch below.
                    if (err.getResponse().getStatus() == 500) {
                        ErrorEntry bizErrorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (bizErrorEntry != null) {
                            throwable = new InternalServerException(bizErrorEntry.getMessage(), bizErrorEntry, err);
                            // This break, inside the try, leaves the switch, so the generic
                            // SysException assignment below is skipped.
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                // Example: a 404 gives a SysException carrying status 404, and a 500 whose body
                // does not parse as ErrorEntry also ends up here.
                throwable = err.getResponse() != null
                        ? new SysException(err.getMessage(), err.getResponse().getStatus())
                        : new SysException(err.getMessage());
                break;
            default:
                // Covers the remaining error kinds; unlike the HTTP branch, this body read is not
                // wrapped in a try.
                ErrorEntry bizErrorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                throwable = bizErrorEntry != null
                        ? new BizException(bizErrorEntry.getMessage())
                        : new SysException(AppContextUtil.getContext().getResources().getString(R.string.el_spec_data_error_tips));
                break;
        }

        return throwable;
    }
}
