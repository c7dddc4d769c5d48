package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.request.ClientApi;
import com.nd.hy.android.elearning.specialtycourse.request.ElSpecialtyCourseServiceManager;
import com.nd.hy.android.elearning.specialtycourse.request.ElearningGateWayApi;

/**
 * The stores' REST clients, from the component's service manager.
 */
abstract class BaseSpecialtyStore {

    /** The specialty course's database, as DbflowBrite names it. */
    static final String DATABASE = "SpeciallyCourseDatabase";

    protected ClientApi getClientApi() {
        return new ElSpecialtyCourseServiceManager().getClientApi();
    }

    protected ElearningGateWayApi getElearningGateWayApi() {
        return new ElSpecialtyCourseServiceManager().getElearningGateWayApi();
    }
}
