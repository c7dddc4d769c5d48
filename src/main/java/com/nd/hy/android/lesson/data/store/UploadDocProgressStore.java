/*
 * Sends document study progress from a CourseDocProgress to the client API. query() and bind()
 * both delegate to network(), so each of the three starts the same upload. The inherited
 * saveToDisk(String) ignores the response, while the no-argument saveToDisk() persists the
 * progress object itself.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseDocProgress;

import rx.Observable;

/**
 * 学习进度跟踪 - 文档类型
 */
public class UploadDocProgressStore extends BaseCourseStore<String> {

    private CourseDocProgress mCourseDocProgress;

    private UploadDocProgressStore(CourseDocProgress courseDocProgress) {
        mCourseDocProgress = courseDocProgress;
    }

    public static UploadDocProgressStore get(CourseDocProgress courseDocProgress) {
        return new UploadDocProgressStore(courseDocProgress);
    }

    @Override
    public Observable<String> query() {
        return network();
    }

    @Override
    public Observable<String> bind() {
        return network();
    }

    @Override
    public Observable<String> network() {
        // The course id, document id and progress data are all read from the held progress model
        // at the moment network() is called.
        return getClientApi().uploadDocProgress(mCourseDocProgress.getCourseId(),
        mCourseDocProgress.getDocId(), mCourseDocProgress.getProgressData());
    }

    @Override
    public void saveToDisk(String data) {
    }

    /**
     * 把提交进度数据保存到本地
     */
    public void saveToDisk() {
        // This saves the progress model held by the store, independently of any upload.
        mCourseDocProgress.save();
    }


}
