/*
 * Turns the word relations of a VideoWord into a VideoExercise for the video exercise plugin, with
 * one VideoQuestion per relation in list order. Each question carries all of that relation's
 * question ids, its trigger time and its answered flag. The listener is called only when the
 * VideoWord is non-null and has at least one relation; otherwise load returns silently.
 */
package com.nd.hy.android.lesson.core.player.video.provider;

import com.nd.hy.android.lesson.core.model.resource.VideoWord;
import com.nd.hy.android.lesson.core.model.resource.VideoWordRelation;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

import java.util.List;

/**
 * 视频单词插题
 */
public class VideoWordProvider extends VideoExerciseProvider
{
    VideoWord mVideoWord;

    public VideoWordProvider(VideoWord videoWord)
    {
        mVideoWord = videoWord;
    }

    @Override
    public void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener)
    {
        if (mVideoWord != null)
        {
            List<VideoWordRelation> wordRelationList = mVideoWord.getRelations();
            if (wordRelationList != null && wordRelationList.size() > 0)
            {
                VideoExercise videoExercise = new VideoExercise();
                for (int i = 0; i < wordRelationList.size(); i++)
                {
                    VideoWordRelation wordRelation = wordRelationList.get(i);
                    VideoQuestion videoQuestion = new VideoQuestion();
                    for (String questionId : wordRelation.getQuestionIds())
                    {
                        videoQuestion.addQuestionId(questionId);
                    }
                    // The relation's duration is used as the time the question appears, converted
                    // through Long and narrowed to int.
                    videoQuestion.setQuestionInTime(Long.valueOf(wordRelation.getDuration()).intValue());
                    videoQuestion.setIsAnswered(wordRelation.isAnswered());
                    videoExercise.addVideoQuestions(videoQuestion);
                }
                onVideoExerciseLoadListener.onLoadComplete(videoExercise);
            }
        }
    }
}
