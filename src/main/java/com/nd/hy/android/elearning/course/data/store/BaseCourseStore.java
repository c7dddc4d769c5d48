/*
 * Base for the course stores that hands subclasses the API clients held by the
 * CourseServiceManager singleton. Each getter reads the singleton on every call, so the first call
 * triggers its injection.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.client.AuxoCourseApi;
import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.client.CourseNoteApi;

public abstract class BaseCourseStore<T> implements BaseStore<T> {


    protected ClientApi getClientApi() {
        return CourseServiceManager.INSTANCE.getClientApi();
    }

    protected CourseNoteApi getCourseNoteApi() {
        return CourseServiceManager.INSTANCE.getCourseNoteApi();
    }

    protected AuxoCourseApi getAuxoCourseApi() { return CourseServiceManager.INSTANCE.getAuxoCourseApi();}
}
