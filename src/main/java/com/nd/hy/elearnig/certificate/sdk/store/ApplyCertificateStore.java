/*
 * A thin store that passes an application body to the client API's applyCertificate and returns
 * that Observable without caching anything; get creates a new instance on every call.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;

import rx.Observable;

/**
 * Description: <申请证书>
 */
public class ApplyCertificateStore extends BaseCertificateStore {
    public static ApplyCertificateStore get() {
        return new ApplyCertificateStore();
    }

    public Observable applyCertificate(UsercertificatepostVo usercertificatepostVo) {
        return getClientApi().applyCertificate(usercertificatepostVo);
    }


}
