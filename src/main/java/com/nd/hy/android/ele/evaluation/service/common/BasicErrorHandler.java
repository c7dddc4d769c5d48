/*
 * Converts Retrofit failures into BizException instances, so callers see a single exception type
 * with a user-facing message where one is defined.
 */
package com.nd.hy.android.ele.evaluation.service.common;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.ele.evaluation.service.exception.BizException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {
    public BasicErrorHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {
        Throwable ret = null;
        // Network and conversion failures keep their Retrofit kind and receive a localized hint
        // string. Any other kind, such as an HTTP status error, carries only Retrofit's own
        // message and no kind.
        switch (err.getKind()) {
            case NETWORK:
                ret = new BizException(RetrofitError.Kind.NETWORK,
                        AppContextUtil.getString(R.string.ele_evaluation_net_err_hint));
                break;
            case CONVERSION:
                ret = new BizException(RetrofitError.Kind.CONVERSION, AppContextUtil.getString(R.string.ele_evaluation_data_parse_err_hint));
                break;
            default:
                ret = new BizException(err.getMessage());
        }
        return ret;
    }
}
