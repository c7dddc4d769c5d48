/*
 * Sends a document's progress for a course to the client API, reading course id, document id and
 * progress data from the CourseDocProgress kept since get(). query() and bind() both delegate to
 * network(). The inherited saveToDisk(String) does nothing with the server reply, while the
 * no-argument saveToDisk() stores the progress object itself.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseDocProgress;

import rx.Observable;

public class UploadNdrDocProgressStore extends BaseCourseStore<String> {

    private CourseDocProgress mCourseDocProgress;

    private UploadNdrDocProgressStore(CourseDocProgress courseDocProgress) {
        mCourseDocProgress = courseDocProgress;
    }

    public static UploadNdrDocProgressStore get(CourseDocProgress courseDocProgress) {
        return new UploadNdrDocProgressStore(courseDocProgress);
    }

    @Override
    public Observable<String> query() {
        return network();
    }

    @Override
    public Observable<String> bind() {
        return network();
    }

    @Override
    public Observable<String> network() {
        return getClientApi().uploadNdrDocProgress(mCourseDocProgress.getCourseId(), mCourseDocProgress.getDocId(), mCourseDocProgress.getProgressData());
    }

    @Override
    public void saveToDisk(String data) {

    }

    /**
     * Stores the local progress record rather than any server response; network() never calls it,
     * so callers must invoke it themselves.
     */
    public void saveToDisk() {
        mCourseDocProgress.save();
    }
}
