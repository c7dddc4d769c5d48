/*
 * Fetches one Ndr document for a course and video from the client API. query(), bind() and
 * network() all return that same network call, so nothing is read from a local table. needProgress
 * is passed through to the request, and saveToDisk() runs on each result but stores nothing.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseDoc;

import rx.Observable;
import rx.functions.Action1;

/**
 * Ndr文档
 */
public class CourseNdrDocStore extends BaseCourseStore<CourseDoc> {

    private String mCourseId;

    private String mVideoId;

    private boolean mNeedProgress;

    private CourseNdrDocStore(String courseId, String videoId, boolean needProgress) {
        mCourseId = courseId;
        mVideoId = videoId;
        mNeedProgress = needProgress;
    }

    public static CourseNdrDocStore get(String courseId, String videoId, boolean needProgress) {
        return new CourseNdrDocStore(courseId, videoId, needProgress);
    }

    @Override
    public Observable<CourseDoc> query() {
        return network();
    }

    @Override
    public Observable<CourseDoc> bind() {
        return network();
    }

    @Override
    public Observable<CourseDoc> network() {
        return getClientApi().getCourseNdrDoc(mCourseId, mVideoId, mNeedProgress)
            .doOnNext(new Action1<CourseDoc>() {
                @Override
                public void call(CourseDoc CourseDoc) {
                    // saveToDisk() has an empty body, so this step caches nothing and each caller
                    // gets only what the server returned.
                    saveToDisk(CourseDoc);
                }
            });
    }

    @Override
    public void saveToDisk(CourseDoc data) {
        //不缓存
    }
}
