/*
 * Wraps the client API's photo-session request. The doOnNext hook is empty, so values pass through
 * untouched and nothing is cached. The method shares the class name but has a return type, so it
 * is an ordinary instance method, not a constructor.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.CsSessionVo;
import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;

import rx.Observable;
import rx.functions.Action1;

/**
 * Description:获取照片会话的store
 */
public class GetPhotoSessionStore extends BaseCertificateStore {

    public static GetPhotoSessionStore get() {
        return new GetPhotoSessionStore();
    }

    public Observable GetPhotoSessionStore() {
        return getClientApi().getPhotoSession().doOnNext(new Action1<CsSessionVo>() {
            @Override
            public void call(CsSessionVo csSessionVo) {

            }


        });
    }
}
