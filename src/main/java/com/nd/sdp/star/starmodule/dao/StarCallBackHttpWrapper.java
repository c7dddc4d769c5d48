package com.nd.sdp.star.starmodule.dao;

/**
 * The callback of an HTTP request: a failure reaches the caller as the exception its
 * parseException makes of it (a StarCmdException with the message to show).
 */
class StarCallBackHttpWrapper<T> extends StarCallBackWrapper<T> {

    StarCallBackHttpWrapper(StarCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(parseException(e));
    }
}
