/*
 * Wraps a single server access call for a course and keeps no local copy: bind(), query() and
 * network() all return the same ClientApi.accessCourse request, and saveToDisk does nothing.
 */
package com.nd.hy.android.lesson.data.store;

import rx.Observable;

public class CourseAccessStore extends BaseCourseStore<String> {
    private String mCourseId;

    private CourseAccessStore(String courseId){
        this.mCourseId = courseId;
    }

    public static CourseAccessStore get(String coureId){
        return new CourseAccessStore(coureId);
    }

    @Override public Observable<String> bind() {
        return network();
    }

    @Override public Observable<String> query() {
        return network();
    }

    @Override public Observable<String> network() {
        return getClientApi().accessCourse(mCourseId);
    }

    @Override public void saveToDisk(String data) {
    }
}
