/*
 * Uploads progress for a VR resource: network() reads course id, VR id and progress data from the
 * CourseVRProgress passed to get() or to the public constructor, and posts them through the client
 * API. bind() and query() both delegate to network(), and the String reply is not stored.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseVRProgress;

import rx.Observable;

public class UploadVrProgressStore extends BaseCourseStore<String> {


    private CourseVRProgress mCourseVRProgress;

    public UploadVrProgressStore(CourseVRProgress courseVRProgress) {
        mCourseVRProgress = courseVRProgress;
    }

    public static UploadVrProgressStore get(CourseVRProgress courseVRProgress) {
        return new UploadVrProgressStore(courseVRProgress);
    }

    @Override
    public Observable<String> bind() {
        return network();
    }

    @Override
    public Observable<String> query() {
        return network();
    }

    @Override
    public Observable<String> network() {
        return getClientApi().uploadVrProgress(mCourseVRProgress.getCourseId(), mCourseVRProgress.getVrId(),mCourseVRProgress.getProgressData());
    }

    @Override
    public void saveToDisk(String data) {

    }
}
