package com.nd.sdp.star.starmodule.dao;

/**
 * A StarCallBack that passes everything on to another; subclasses change one step.
 */
public class StarCallBackWrapper<T> extends StarCallBack<T> {
    private final StarCallBack<T> base;

    public StarCallBackWrapper(StarCallBack<T> base) {
        this.base = base;
    }

    @Override
    public void onSuccess(T returnArgs) {
        if (base != null) {
            base.onSuccess(returnArgs);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (base != null) {
            base.onFail(e);
        }
    }

    @Override
    public Exception parseException(Exception e) {
        return base != null ? base.parseException(e) : super.parseException(e);
    }
}
