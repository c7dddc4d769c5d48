/*
 * Opens the exam-player component for an exercise session by building a cmp URI from
 * JumpExerciseParam and passing it to ExerciseGopageUtil. The jump type picks one of four pages
 * through the EXERCISE_* constants. The response and refer pages receive fewer query fields than
 * the brush and analyse pages.
 */
package com.nd.ele.exercise.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.exercise.model.JumpExerciseParam;

/**
 * 进入刷题工具
 */

public class StartExerciseUtil {

    public final static int EXERCISE_RESPONSE = 0;

    public final static int EXERCISE_BRUSH = 1;

    public final static int EXERCISE_REFER = 2;

    public final static int EXERCISE_ANALYSE = 3;

    public StartExerciseUtil() {
    }

    public static void startExercise(Context context, JumpExerciseParam param){
        String cmp = null;
        // Values are inserted with %s and no URL encoding, so a null getter result becomes the
        // text null inside the URI.
        switch (param.getJumpType()){
            case EXERCISE_RESPONSE:
                cmp = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_response?session_id=%s&course_id=%s", param.getSessionId(), param.getCourseId());
                break;
            case EXERCISE_BRUSH:
                cmp = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_brush?session_id=%s&course_id=%s&tag_type=%s&tag_value=%s", param.getSessionId(), param.getCourseId(), param.getTagType(), param.getTagValue());
                break;
            case EXERCISE_REFER:
                cmp = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_refer?session_id=%s", param.getSessionId());
                break;
            case EXERCISE_ANALYSE:
                cmp = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_analyse?session_id=%s&course_id=%s&tag_type=%s&tag_value=%s", param.getSessionId(), param.getCourseId(), param.getTagType(), param.getTagValue());
                break;
        }
        // A jump type outside 0..3 leaves cmp null, so nothing opens and no error is raised.
        if (!TextUtils.isEmpty(cmp)){
            ExerciseGopageUtil.goPage(context, cmp);
        }
    }
}
