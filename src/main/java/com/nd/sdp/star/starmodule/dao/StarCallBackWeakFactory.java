package com.nd.sdp.star.starmodule.dao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands out callbacks that reach their target only while this factory (held by the page or view
 * that made them) is alive: the factory keeps the targets, the wrappers hold them weakly.
 */
public class StarCallBackWeakFactory {
    private final List<StarCallBack<?>> callBacks = new ArrayList<>();

    public synchronized <T> StarCallBack<T> weakWrap(StarCallBack<T> callBack) {
        callBacks.add(callBack);
        final WeakReference<StarCallBack<T>> reference = new WeakReference<>(callBack);
        return new StarCallBack<T>() {
            @Override
            public void onSuccess(T returnArgs) {
                StarCallBack<T> target = reference.get();
                if (target != null) {
                    release(target);
                    target.onSuccess(returnArgs);
                }
            }

            @Override
            public void onFail(Exception e) {
                StarCallBack<T> target = reference.get();
                if (target != null) {
                    release(target);
                    target.onFail(e);
                }
            }

            @Override
            public Exception parseException(Exception e) {
                StarCallBack<T> target = reference.get();
                return target != null ? target.parseException(e) : super.parseException(e);
            }
        };
    }

    private synchronized void release(StarCallBack<?> callBack) {
        callBacks.remove(callBack);
    }
}
