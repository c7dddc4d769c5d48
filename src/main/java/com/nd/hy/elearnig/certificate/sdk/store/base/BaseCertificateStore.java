/*
 * Supplies certificate store subclasses with the remote ClientApi, building a new
 * EleCertificateServiceManager on every getClientApi call.
 */
package com.nd.hy.elearnig.certificate.sdk.store.base;

import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.hy.elearnig.certificate.sdk.request.EleCertificateServiceManager;

public abstract class BaseCertificateStore {


    protected ClientApi getClientApi() {
        return new EleCertificateServiceManager().getClientApi();
    }
}
