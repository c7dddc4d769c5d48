/*
 * Fetches the questions tied to a course video and a word id from the client API as a list. All
 * three read methods return the same network call, and saveToDisk stores nothing.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.VideoQuestion;

import java.util.List;

import rx.Observable;

public class CourseVideoQuestionStore extends BaseCourseStore<List<VideoQuestion>> {
    private String courseId;
    private String videoId;
    private String wordId;

    /**
     * The constructor is public as well as the get factory, and both give the same result.
     */
    public CourseVideoQuestionStore(String courseId, String videoId, String wordId) {
        this.courseId = courseId;
        this.videoId = videoId;
        this.wordId = wordId;
    }

    public static CourseVideoQuestionStore get(String courseId, String videoId, String wordId) {
        return new CourseVideoQuestionStore(courseId, videoId, wordId);
    }

    @Override
    public Observable<List<VideoQuestion>> bind() {
        return network();
    }

    @Override
    public Observable<List<VideoQuestion>> query() {
        return network();
    }

    @Override
    public Observable<List<VideoQuestion>> network() {
        // All three ids are forwarded as given; the store does no checks of its own on them.
        return getClientApi().getVideoQuestion(courseId, videoId, wordId);
    }

    @Override
    public void saveToDisk(List<VideoQuestion> data) {

    }
}
