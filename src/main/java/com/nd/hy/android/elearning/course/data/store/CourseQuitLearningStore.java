/*
 * Wraps the quit-learning request for one course and user. bind(), query() and network() all
 * return that same API call, and nothing is cached because saveToDisk does nothing.
 */
package com.nd.hy.android.elearning.course.data.store;

import rx.Observable;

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
        // The course id and user id go to quitLearning unchanged, and its emissions or errors
        // reach the caller directly.
        return getAuxoCourseApi()
                .quitLearning(mCourseId, mUserId);
    }

    @Override
    public void saveToDisk(Void data) {
        // 退出学习无需数据缓存
    }
}
