/*
 * Holds the two Retrofit API instances for the module. The constructor fills them by asking the
 * Dagger component singleton to inject this object, so the getters return usable values once
 * construction has finished.
 */
package com.nd.hy.android.elearning.specialtycourse.request;

import com.nd.hy.android.elearning.specialtycourse.request.depend.ElSpecialtyCourseManagerComponent;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

public class ElSpecialtyCourseServiceManager {

    @Inject
    ClientApi              mClientApi;
    @Inject
    ElearningGateWayApi    mElearningGateWayApi;

    public ElSpecialtyCourseServiceManager() {
        // Injection has to run before any getter is called; without it, both fields stay null.
        ElSpecialtyCourseManagerComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ClientApi getClientApi() {
        return mClientApi;
    }

    public ElearningGateWayApi getElearningGateWayApi() {
        return mElearningGateWayApi;
    }

}
