/*
 * A single enum instance holds the five service API clients, fills them by injection when the
 * constant is created, and hands them out through plain getters.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.client.AttendenceGateWayApi;
import com.nd.hy.android.lesson.data.client.ClientApi;
import com.nd.hy.android.lesson.data.client.ExamApi;
import com.nd.hy.android.lesson.data.client.ProgressApi;
import com.nd.hy.android.lesson.data.client.ServiceApi;
import com.nd.hy.android.lesson.data.depend.EleCourseDataManagerComponent;

import javax.inject.Inject;

public enum CourseServiceManager {
    INSTANCE;

    /**
     * Injection runs in the constructor, so the fields are set when INSTANCE is first used, and
     * the injection component has to be available at that moment.
     */
    CourseServiceManager() {
        EleCourseDataManagerComponent.Instance.get().inject(this);
    }

    @Inject
    ClientApi mClientApi;
    @Inject
    ServiceApi mServiceApi;
    @Inject
    ExamApi mExamApi;
    @Inject
    ProgressApi mProgressApi;
    @Inject
    AttendenceGateWayApi mAttendenceGateWayApi;

    public ClientApi getClientApi() {
        return mClientApi;
    }

    public ServiceApi getServiceApi() {
        return mServiceApi;
    }

    public ExamApi getExamApi (){
        return mExamApi;
    }

    public ProgressApi getProgressApi() {
        return mProgressApi;
    }

    public AttendenceGateWayApi getAttendenceGateWayApi() {
        return mAttendenceGateWayApi;
    }
}
