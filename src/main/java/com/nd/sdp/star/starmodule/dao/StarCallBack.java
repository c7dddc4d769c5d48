/*
 * Base callback for request results: subclasses must implement onSuccess, while onFail shows a
 * toast for the exception by default and parseException passes the exception to the shared
 * StarExceptionParser.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.exception.StarExceptionParser;
import com.nd.sdp.star.starmodule.util.ToastUtil;

public abstract class StarCallBack<T extends Object> {
    public abstract void onSuccess(T returnArgs);

    public void onFail(Exception e) {
        ToastUtil.show(e, R.string.starapp_common_unknown_request_error);
    }

    public Exception parseException(Exception e) {
        return StarExceptionParser.getInstance().parse(e);
    }
}
