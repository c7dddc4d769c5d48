/*
 * Forwards to the client API's GetHtmlUrlStore call and returns that Observable without caching;
 * get builds a new store instance on every call.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;

import rx.Observable;

/**
 * Description:获取html的store
 */
public class GetHtmlUrlStore extends BaseCertificateStore {

    public static GetHtmlUrlStore get() {
        return new GetHtmlUrlStore();
    }

    public Observable getHtmlUrlStore() {
        return getClientApi().GetHtmlUrlStore();
    }
}
