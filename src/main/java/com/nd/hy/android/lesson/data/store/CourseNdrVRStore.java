/*
 * Fetches one VR resource for a course from the client API. query(), bind() and network() all
 * return the same network call. Each result is passed to saveToDisk(), which stores nothing, so
 * every read comes from the server.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseVR;

import rx.Observable;
import rx.functions.Action1;

public class CourseNdrVRStore extends BaseCourseStore<CourseVR> {

    private String mCourseId;

    private String mVRId;

    private CourseNdrVRStore(String courseId, String vrId) {
        mCourseId = courseId;
        mVRId = vrId;
    }

    /**
     * The second argument, named videoId here, is stored as the VR id sent with the request.
     */
    public static CourseNdrVRStore get(String courseId, String videoId) {
        return new CourseNdrVRStore(courseId, videoId);
    }

    @Override
    public Observable<CourseVR> query() {
        return network();
    }

    @Override
    public Observable<CourseVR> bind() {
        return network();
    }

    @Override
    public Observable<CourseVR> network() {
        return getClientApi().getCourseNdrVR(mCourseId, mVRId)
            .doOnNext(new Action1<CourseVR>() {
                @Override
                public void call(CourseVR courseVR) {
                    saveToDisk(courseVR);
                }
            });
    }

    @Override
    public void saveToDisk(CourseVR data) {
        //不缓存
    }
}
