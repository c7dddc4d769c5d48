/*
 * Base for the course stores. Each getter fetches one of five API clients from the shared
 * CourseServiceManager.INSTANCE on every call, so subclasses hold no client reference of their own
 * and reach the server through these getters inside network().
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.client.AttendenceGateWayApi;
import com.nd.hy.android.lesson.data.client.ClientApi;
import com.nd.hy.android.lesson.data.client.ExamApi;
import com.nd.hy.android.lesson.data.client.ProgressApi;
import com.nd.hy.android.lesson.data.client.ServiceApi;

/**
 * Leaves bind, query, network and saveToDisk from BaseStore to each subclass.
 */
public abstract class BaseCourseStore<T> implements BaseStore<T> {
    protected ClientApi getClientApi() {
        return CourseServiceManager.INSTANCE.getClientApi();
    }

    protected ServiceApi getServiceApi() {
        return CourseServiceManager.INSTANCE.getServiceApi();
    }

    protected ExamApi getExamApi() {
        return CourseServiceManager.INSTANCE.getExamApi();
    }

    protected ProgressApi getProgressApi() {
        return CourseServiceManager.INSTANCE.getProgressApi();
    }

    protected AttendenceGateWayApi getAttendenceGateWayApi() {
        return CourseServiceManager.INSTANCE.getAttendenceGateWayApi();
    }

}
