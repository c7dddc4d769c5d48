/*
 * A store with only a factory method; get returns a new instance each time and adds nothing to
 * BaseCertificateStore.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;

public class GetCertificateVoInfoStore extends BaseCertificateStore {

    public static GetCertificateVoInfoStore get() {
        return new GetCertificateVoInfoStore();
    }
}
