/*
 * Reports progress on a URL resource: network() passes the course id and URL id from construction
 * to the client API. bind() and query() both return that same network call, so no local cache sits
 * in front of it, and the String reply is not stored.
 */
package com.nd.hy.android.lesson.data.store;

import rx.Observable;

public class UploadUrlProgressStore extends BaseCourseStore<String> {

    private String courseId;
    private String urlId;

    public UploadUrlProgressStore(String courseId, String urlId) {
        this.courseId = courseId;
        this.urlId = urlId;
    }

    public static UploadUrlProgressStore get(String courseId, String urlId) {
        return new UploadUrlProgressStore(courseId, urlId);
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
        return getClientApi().uploadUrlProgress(courseId, urlId);
    }

    @Override
    public void saveToDisk(String data) {

    }
}
