/*
 * Wraps one client API call that fetches an Ndr URL for a course and URL id. bind(), query() and
 * network() all return that request, and saveToDisk() keeps nothing, so no result is cached.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseUrl;

import rx.Observable;

public class CourseNdrUrlStore extends BaseCourseStore<CourseUrl> {

    private String courseId;
    private String urlId;

    public CourseNdrUrlStore(String courseId, String urlId) {
        this.courseId = courseId;
        this.urlId = urlId;
    }

    public static CourseNdrUrlStore get(String courseId, String urlId) {
        return new CourseNdrUrlStore(courseId, urlId);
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
        // Both ids go straight to the request, and nothing is checked or changed beforehand.
        return getClientApi().getCourseNdrUrl(courseId, urlId);
    }

    @Override
    public void saveToDisk(CourseUrl data) {
        //不缓存
    }
}
