/*
 * Loads one course video from the client API, optionally with progress as set by needProgress.
 * query and bind both return network(), which passes each result through the empty saveToDisk, so
 * nothing is kept locally.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseVideo;

import rx.Observable;
import rx.functions.Action1;

public class CourseVideoStore extends BaseCourseStore<CourseVideo> {
    private String mCourseId;
    private String mVideoId;
    private boolean mNeedProgress;

    private CourseVideoStore(String courseId, String videoId, boolean needProgress) {
        this.mCourseId = courseId;
        this.mVideoId = videoId;
        this.mNeedProgress = needProgress;
    }

    public static CourseVideoStore get(String courseId, String videoId, boolean needProgress) {
        return new CourseVideoStore(courseId, videoId, needProgress);
    }

    @Override
    public Observable<CourseVideo> query() {
        return network();
    }

    @Override
    public Observable<CourseVideo> bind() {
        return network();
    }

    @Override
    public Observable<CourseVideo> network() {
        // mNeedProgress is forwarded as the third argument of getCourseVideo, and the store reads
        // it nowhere else.
        return getClientApi().getCourseVideo(mCourseId, mVideoId, mNeedProgress).doOnNext(new Action1<CourseVideo>() {
            @Override
            public void call(CourseVideo CourseVideo) {
                saveToDisk(CourseVideo);
            }
        });
    }

    @Override
    public void saveToDisk(CourseVideo data) {
    }

}
