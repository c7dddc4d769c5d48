/*
 * Fetches the two-screen document data for a course resource from the server. bind and query both
 * delegate to network, so each subscription makes a fresh request rather than reading a cache, and
 * every emitted item is handed to saveToDisk.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseDocTwoScreen;

import rx.Observable;
import rx.functions.Action1;

public class CourseDocTwoScreenStore extends BaseCourseStore<CourseDocTwoScreen> {

    private String mCourseId;
    private String mResourceId;

    private CourseDocTwoScreenStore(String courseId, String resourceId) {
        mCourseId = courseId;
        mResourceId = resourceId;
    }

    /**
     * Returns a new store for each call; the course and resource ids are the only request
     * parameters.
     */
    public static CourseDocTwoScreenStore get(String courseId, String resourceId) {
        return new CourseDocTwoScreenStore(courseId, resourceId);
    }

    @Override
    public Observable<CourseDocTwoScreen> bind() {
        return network();
    }

    @Override
    public Observable<CourseDocTwoScreen> query() {
        return network();
    }

    @Override
    public Observable<CourseDocTwoScreen> network() {
        return getClientApi()
                .getCourseDocTwoScreen(mCourseId, mResourceId)
                .doOnNext(new Action1<CourseDocTwoScreen>() {
                    @Override
                    public void call(CourseDocTwoScreen courseDocTwoScreen) {
                        saveToDisk(courseDocTwoScreen);
                    }
                });
    }

    @Override
    public void saveToDisk(CourseDocTwoScreen data) {

    }
}
