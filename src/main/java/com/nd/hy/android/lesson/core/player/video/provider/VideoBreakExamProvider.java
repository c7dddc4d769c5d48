/*
 * Turns a map of answered flags, keyed by break-point times written as strings, into a
 * VideoExercise of timed questions for the video exercise plugin. load sorts the break-point list
 * by begin time. For each break point it creates a question at that second and looks up the
 * answered flag under the same time as a string, so a point beginning at 120 reads the key "120".
 * When either input is null or empty, load returns without calling the listener.
 */
package com.nd.hy.android.lesson.core.player.video.provider;

import com.nd.hy.android.lesson.data.model.BreakPointContentVo;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 视频插题
 */
public class VideoBreakExamProvider extends VideoExerciseProvider
{
    HashMap mBreakExamResult;
    List<BreakPointContentVo> mBreakPointContentVoList;

    public VideoBreakExamProvider(HashMap breakExamResult, List<BreakPointContentVo> breakPointContentVoList)
    {
        mBreakExamResult = breakExamResult;
        mBreakPointContentVoList = breakPointContentVoList;
    }

    @Override
    public void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener)
    {
        if (mBreakExamResult == null || mBreakExamResult.isEmpty() || mBreakPointContentVoList == null || mBreakPointContentVoList.isEmpty())
        {
            return;
        }
        VideoExercise videoExercise = new VideoExercise();
        Iterator times = mBreakExamResult.keySet().iterator();
        List<Integer> timeList = new ArrayList<>();
        while (times.hasNext())
        {
            // Each key is cast to String and parsed, so a key that is not numeric throws
            // NumberFormatException.
            timeList.add(Integer.valueOf((String) times.next()));
        }
        // 压入时间排序
        Collections.sort(timeList, new Comparator<Integer>()
        {
            @Override
            public int compare(Integer o1, Integer o2)
            {
                return o1 - o2;
            }
        });
        // Sorts the caller's list in place, so questions are added in ascending time order and the
        // shared list stays reordered afterwards; the long difference is cast to int to give the
        // comparison result.
        Collections.sort(mBreakPointContentVoList, new Comparator<BreakPointContentVo>()
        {
            @Override
            public int compare(BreakPointContentVo o1, BreakPointContentVo o2)
            {
                return (int) (o1.getBreakPointBeginTime() - o2.getBreakPointBeginTime());
            }
        });
        for (BreakPointContentVo breakPointContentVo : mBreakPointContentVoList)
        {
            int time = (int) breakPointContentVo.getBreakPointBeginTime();
            VideoQuestion videoQuestion = new VideoQuestion();
            videoQuestion.setQuestionInTime(time);
            Object resultO = mBreakExamResult.get(String.valueOf(time));
            videoQuestion.setIsAnswered((Boolean) resultO);
            videoExercise.addVideoQuestions(videoQuestion);
        }
        onVideoExerciseLoadListener.onLoadComplete(videoExercise);
    }
}
