/*
 * Uploads a video's playback progress through the client API's uploadVideoProgress, with course
 * id, video id and progress data taken from the CourseVideoProgress held since get(). query() and
 * bind() both delegate to network(). saveToDisk(String) discards the reply, while the no-argument
 * saveToDisk() saves the progress object locally instead.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseVideoProgress;

import rx.Observable;

/**
 * 描述：课程播放记录Store（网络端）
 *
 */
public class UploadVideoProgressStore extends BaseCourseStore<String> {

    private CourseVideoProgress mCourseVideoProgress;

    private UploadVideoProgressStore(CourseVideoProgress courseVideoProgress) {
        mCourseVideoProgress = courseVideoProgress;
    }

    /**
     * 获取实例
     */
    public static UploadVideoProgressStore get(CourseVideoProgress courseVideoProgress) {
        return new UploadVideoProgressStore(courseVideoProgress);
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
        // The progress object's getters are read at this call, so its latest values are the ones
        // sent.
        return getClientApi().uploadVideoProgress(mCourseVideoProgress.getCourseId(), mCourseVideoProgress.getVideoId(), mCourseVideoProgress.getProgressData());
    }

    @Override
    public void saveToDisk(String data) {

    }

    public void saveToDisk() {
        mCourseVideoProgress.save();
    }
}
