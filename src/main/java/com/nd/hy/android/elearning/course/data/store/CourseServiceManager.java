/*
 * Enum singleton holding the three course API clients, which a Dagger component injects while
 * INSTANCE is built; the getters just return those fields.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.client.AuxoCourseApi;
import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.client.CourseNoteApi;
import com.nd.hy.android.elearning.course.data.depend.EleCourseDataManagerComponent;

import javax.inject.Inject;

public enum  CourseServiceManager {

    INSTANCE;

    @Inject
    ClientApi mClientApi;

    @Inject
    CourseNoteApi mCourseNoteApi;

    @Inject
    AuxoCourseApi mAuxoCourseApi;

    /**
     * Runs once when the enum class initializes, so EleCourseDataManagerComponent.Instance must be
     * usable before any code first touches INSTANCE.
     */
    CourseServiceManager() {
        EleCourseDataManagerComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        return mClientApi;
    }

    public CourseNoteApi getCourseNoteApi() {
        return mCourseNoteApi;
    }

    public AuxoCourseApi getAuxoCourseApi() {
        return mAuxoCourseApi;
    }
}
