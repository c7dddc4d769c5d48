/*
 * Fetches a course URL for a course id and URL id straight from the client API. bind, query and
 * network all return that same call, and saveToDisk is empty, so nothing is kept locally.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseUrl;

import rx.Observable;

public class CourseUrlStore extends BaseCourseStore<CourseUrl> {
    private String courseId;
    private String urlId;

    /**
     * The constructor is public as well as the get factory, and both build identical stores.
     */
    public CourseUrlStore(String courseId, String urlId) {
        this.courseId = courseId;
        this.urlId = urlId;
    }

    public static CourseUrlStore get(String courseId, String urlId) {
        return new CourseUrlStore(courseId, urlId);
    }

    @Override
    public Observable<CourseUrl> bind() {
        return network();
    }

    @Override
    public Observable<CourseUrl> query() {
        return network();
    }

    @Override
    public Observable<CourseUrl> network() {
        return getClientApi().getCourseUrl(courseId, urlId);
    }

    @Override
    public void saveToDisk(CourseUrl data) {

    }
}
