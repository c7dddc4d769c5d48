/*
 * Fetches one Ndr video for a course and video id from the client API. query(), bind() and
 * network() all return this network call, so no local table is involved. needProgress is passed
 * through to the request. Each emitted video goes to saveToDisk(), which keeps nothing, so
 * repeated reads always go back to the server.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseVideo;

import rx.Observable;
import rx.functions.Action1;

/**
 * Ndr视频
 */
public class CourseNdrVideoStore extends BaseCourseStore<CourseVideo> {

    private String mCourseId;

    private String mVideoId;

    private boolean mNeedProgress;

    private CourseNdrVideoStore(String courseId, String videoId, boolean needProgress) {
        mCourseId = courseId;
        mVideoId = videoId;
        mNeedProgress = needProgress;
    }

    public static CourseNdrVideoStore get(String courseId, String videoId, boolean needProgress) {
        return new CourseNdrVideoStore(courseId, videoId, needProgress);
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
        return getClientApi().getCourseNdrVideo(mCourseId, mVideoId, mNeedProgress)
            .doOnNext(new Action1<CourseVideo>() {
                @Override
                public void call(CourseVideo CourseVideo) {
                    // The hook runs for every emitted video, but it has no effect because
                    // saveToDisk() is empty.
                    saveToDisk(CourseVideo);
                }
            });
    }

    @Override
    public void saveToDisk(CourseVideo data) {
        //不缓存
    }
}
