/*
 * Asks the client API whether a usable coin applies to a course chapter, and returns a
 * UsableCoinCertificateStatus. bind and query both return network(), and saveToDisk is empty, so
 * results are never stored locally.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.UsableCoinCertificateStatus;

import rx.Observable;

public class CourseUsableCoinQueryStore extends BaseCourseStore<UsableCoinCertificateStatus> {
    private String courseId;
    private String chapterId;

    /**
     * The constructor is private, so instances come only from get.
     */
    private CourseUsableCoinQueryStore(String courseId, String chapterId) {
        this.courseId = courseId;
        this.chapterId = chapterId;
    }

    public static CourseUsableCoinQueryStore get(String courseId, String chapterId) {
        return new CourseUsableCoinQueryStore(courseId, chapterId);
    }

    @Override
    public Observable<UsableCoinCertificateStatus> bind() {
        return network();
    }

    @Override
    public Observable<UsableCoinCertificateStatus> query() {
        return network();
    }

    @Override
    public Observable<UsableCoinCertificateStatus> network() {
        // The course id and chapter id are passed through unchanged to hasUsableCoin.
        return getClientApi().hasUsableCoin(courseId, chapterId);
    }

    @Override
    public void saveToDisk(UsableCoinCertificateStatus data) {
    }
}
