/*
 * Holds one pending video exercise context in static fields and uploads answers for it, so
 * setVideoExerciseData must be called first. saveAnswer converts the answer infos into
 * VideoQuestionAnswer objects and sends them through UploadVideoQuestionAnswerStore. Both static
 * fields are cleared in the success and error callbacks, so each stored context serves one
 * completed upload.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.lesson.data.CourseAnswerInfo;
import com.nd.hy.android.lesson.data.VideoExerciseData;
import com.nd.hy.android.lesson.data.model.VideoQuestionAnswer;
import com.nd.hy.android.lesson.data.model.VideoQuestionAnswerStatus;
import com.nd.hy.android.lesson.data.store.UploadVideoQuestionAnswerStore;
import com.nd.hy.android.lesson.plugins.video.CourseVideoExercisePlugin;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoExerciseUtil {

    private static VideoExerciseData mVideoExerciseData;
    private static CourseVideoExercisePlugin mCourseVideoExercisePlugin;


    public static void setVideoExerciseData(VideoExerciseData videoExerciseData, CourseVideoExercisePlugin courseVideoExercisePlugin) {
        mVideoExerciseData = videoExerciseData;
        mCourseVideoExercisePlugin = courseVideoExercisePlugin;
    }

    public static void saveAnswer(List<CourseAnswerInfo> answerInfos, final String courseId) {
        // Answers are dropped silently when none are given, no context is stored, or the stored
        // course id differs from courseId. getCourseId must not return null here.
        if (answerInfos != null && mVideoExerciseData != null && mVideoExerciseData.getCourseId().equals(courseId)) {
            String videoId = mVideoExerciseData.getVideoId();
            String wordId = mVideoExerciseData.getWordId();
            com.nd.hy.android.lesson.core.model.ResourceType resourceType = mVideoExerciseData.getResourcesType();
            final String resourceUuid = mVideoExerciseData.getResourceUuid();
            List<VideoQuestionAnswer> answers = new ArrayList<>();
            for (CourseAnswerInfo answerInfo : answerInfos) {

                VideoQuestionAnswer answer = new VideoQuestionAnswer();
                answer.setCostSeconds(answerInfo.getCostSecond());
                answer.setQuestionId(answerInfo.getQuestionId());
                List<String> subAnswers = answerInfo.getSubAnswers();
                // Without sub answers, setSubAnswers is not called for that answer; otherwise each
                // sub answer string becomes its own entity, in the same order.
                if (subAnswers != null) {

                    List<VideoQuestionAnswer.SubAnswersEntity> subAnswersEntitys = new ArrayList<>();
                    for (String subAnswer : subAnswers) {
                        VideoQuestionAnswer.SubAnswersEntity subAnswersEntity = new VideoQuestionAnswer.
                                SubAnswersEntity();
                        subAnswersEntity.setAnswer(subAnswer);
                        subAnswersEntitys.add(subAnswersEntity);
                    }
                    answer.setSubAnswers(subAnswersEntitys);
                }

                answers.add(answer);
            }
            // The anonymous callback needs a final reference to the resource type.
            final com.nd.hy.android.lesson.core.model.ResourceType finalResourceType = resourceType;
            // The static fields stay set until a callback runs, so another matching call before
            // then starts a second upload with the same context.
            UploadVideoQuestionAnswerStore.get(courseId, videoId, wordId, answers).
                    network()
                    .subscribe(new Action1<List<VideoQuestionAnswerStatus>>() {
                        @Override
                        public void call(List<VideoQuestionAnswerStatus> videoQuestionAnswerStatuses) {
                            // Status handling runs before the fields are cleared, and it uses the
                            // captured type and uuid locals rather than the static fields.
                            saveAnswerStatus(videoQuestionAnswerStatuses, finalResourceType, resourceUuid);
                            mVideoExerciseData = null;
                            mCourseVideoExercisePlugin = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Clearing on failure as well means a failed upload is not retried
                            // with this context.
                            mVideoExerciseData = null;
                            mCourseVideoExercisePlugin = null;
                        }
                    });
        }
    }

    private static void saveAnswerStatus(List<VideoQuestionAnswerStatus> videoQuestionAnswerStatuses,
                                         com.nd.hy.android.lesson.core.model.ResourceType resourcesType, String resourceUuid) {
    }

}
