/*
 * Uploads a user's answers to questions shown during a video. network() sends the course id, video
 * id, wordId and the answer list to the client API and receives a list of
 * VideoQuestionAnswerStatus. A non-null list is passed to saveToDisk in doOnNext before the
 * subscriber gets it, and the list is emitted unchanged either way.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.VideoQuestionAnswer;
import com.nd.hy.android.lesson.data.model.VideoQuestionAnswerStatus;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 *
 * 描述：视频题目答案上传Store（网络端）
 */
public class UploadVideoQuestionAnswerStore extends BaseCourseStore<List<VideoQuestionAnswerStatus>> {

    private String              courseId;
    private String              videoId;
    private String              wordId;
    /**
     * Held by reference with no copy, so edits made to the list after get() and before network()
     * runs are what network() passes on.
     */
    private List<VideoQuestionAnswer> videoQuestionAnswers;

    /**
     * Public, and also reached through get(), which only forwards its four arguments here.
     */
    public UploadVideoQuestionAnswerStore(String courseId,
                                          String videoId,
                                          String wordId,
                                          List<VideoQuestionAnswer> videoQuestionAnswers) {
        this.courseId            = courseId;
        this.videoId             = videoId;
        this.wordId              = wordId;
        this.videoQuestionAnswers = videoQuestionAnswers;
    }

    /**
     * 获取实例
     */
    public static UploadVideoQuestionAnswerStore get(String courseId,
                                                     String videoId,
                                                     String wordId,
                                                     List<VideoQuestionAnswer> videoQuestionAnswers) {
        return new UploadVideoQuestionAnswerStore(courseId, videoId, wordId, videoQuestionAnswers);
    }

    @Override
    public Observable<List<VideoQuestionAnswerStatus>> bind() {
        return null;
    }

    @Override
    public Observable<List<VideoQuestionAnswerStatus>> query() {
        return null;
    }

    @Override
    public Observable<List<VideoQuestionAnswerStatus>> network() {
        // doOnNext leaves the stream unchanged: a null status list still reaches the subscriber,
        // and only the save step is skipped for it, while an empty list is handed to saveToDisk
        // like any other.
        return getClientApi().uploadVideoQuestionAnswer(courseId, videoId, wordId, videoQuestionAnswers)
                .doOnNext(new Action1<List<VideoQuestionAnswerStatus>>() {
                    @Override
                    public void call(List<VideoQuestionAnswerStatus> videoQuesAns) {
                        if (videoQuesAns != null) {
                            saveToDisk(videoQuesAns);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(List<VideoQuestionAnswerStatus> data) {

    }
}
