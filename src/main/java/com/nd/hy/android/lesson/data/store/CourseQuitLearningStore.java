/*
 * Sends a request asking the service API to end learning of a course for a user. bind(), query()
 * and network() all return that one call, and saveToDisk() does nothing.
 */
package com.nd.hy.android.lesson.data.store;

import rx.Observable;

/**
 * 退出学习
 */
public class CourseQuitLearningStore extends BaseCourseStore<Void> {

    private String mCourseId;

    private long mUserId;

    private CourseQuitLearningStore(String courseId, long userId) {
        mCourseId = courseId;
        mUserId = userId;
    }

    public static CourseQuitLearningStore get(String courseId, long userId) {
        return new CourseQuitLearningStore(courseId, userId);
    }

    @Override
    public Observable<Void> bind() {
        return network();
    }

    @Override
    public Observable<Void> query() {
        return network();
    }

    @Override
    public Observable<Void> network() {
        // The user id travels as a long here, unlike the string ids used by the other stores.
        return getServiceApi().quitLearning(mCourseId, mUserId);
    }

    @Override
    public void saveToDisk(Void data) {

    }
}
