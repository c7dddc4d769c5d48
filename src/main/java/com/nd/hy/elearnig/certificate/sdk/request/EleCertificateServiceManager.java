/*
 * Gives callers a ClientApi obtained through Dagger: the constructor asks the shared
 * EleCertificateManagerComponent to inject mClientApi, and getClientApi returns it.
 */
package com.nd.hy.elearnig.certificate.sdk.request;

import com.nd.hy.elearnig.certificate.sdk.request.depend.EleCertificateManagerComponent;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

public class EleCertificateServiceManager
{
    @Inject
    ClientApi mClientApi;

    public EleCertificateServiceManager()
    {
        EleCertificateManagerComponent.Instance.get().inject(this);
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public ClientApi getClientApi()
    {
        return mClientApi;
    }

}
