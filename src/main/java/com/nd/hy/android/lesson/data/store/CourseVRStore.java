/*
 * Fetches a VR item for a course from the client API. query and bind both return network(), which
 * hands each result to saveToDisk through doOnNext, but saveToDisk is empty, so nothing is stored.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseVR;

import rx.Observable;
import rx.functions.Action1;

public class CourseVRStore extends BaseCourseStore<CourseVR> {
    private String mCourseId;
    private String mVRId;

    private CourseVRStore(String courseId, String vrId) {
        this.mCourseId = courseId;
        this.mVRId = vrId;
    }

    /**
     * The second parameter is named videoId here, but it is stored as the VR id and passed to
     * getCourseVR.
     */
    public static CourseVRStore get(String courseId, String videoId) {
        return new CourseVRStore(courseId, videoId);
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
        return getClientApi().getCourseVR(mCourseId, mVRId).doOnNext(new Action1<CourseVR>() {
            @Override
            public void call(CourseVR courseVR) {
                saveToDisk(courseVR);
            }
        });
    }

    @Override
    public void saveToDisk(CourseVR data) {
    }


}
