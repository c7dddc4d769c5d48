/*
 * Fetches a course document for one course and video from the server. query, bind and network all
 * return the same server request, so nothing here is read from local storage, and each received
 * document is passed to saveToDisk as it is emitted.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseDoc;

import rx.Observable;
import rx.functions.Action1;

public class CourseDocStore extends BaseCourseStore<CourseDoc> {

    private String mCourseId;
    private String mVideoId;
    private boolean mNeedProgress;

    private CourseDocStore(String courseId, String videoId, boolean needProgress) {
        mCourseId = courseId;
        mVideoId = videoId;
        mNeedProgress = needProgress;
    }

    /**
     * Each call builds a new store, and the constructor's three values are sent with every
     * request.
     */
    public static CourseDocStore get(String courseId, String videoId,boolean needProgress) {
        return new CourseDocStore(courseId, videoId, needProgress);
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
        return getClientApi()
                .getCourseDoc(mCourseId, mVideoId,mNeedProgress)
                .doOnNext(new Action1<CourseDoc>() {
                    @Override
                    public void call(CourseDoc courseDoc) {
                        saveToDisk(courseDoc);
                    }
                });
    }

    @Override
    public void saveToDisk(CourseDoc data) {

    }
}
