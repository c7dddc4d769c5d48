package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.CommandCallback;

/**
 * A StarCallBack as the frame's CommandCallback.
 */
class StarCallBackMafWrapper<T> implements CommandCallback<T> {
    private final StarCallBack<T> callBack;

    StarCallBackMafWrapper(StarCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(T result) {
        if (callBack != null) {
            callBack.onSuccess(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (callBack != null) {
            callBack.onFail(e);
        }
    }
}
