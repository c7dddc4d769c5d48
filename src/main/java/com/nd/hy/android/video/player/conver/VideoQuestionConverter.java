/*
 * Builds one `VideoExercise` from a JSON array of question objects, each holding an id, the time
 * the question appears and whether it was answered. Every element becomes its own `VideoQuestion`
 * added to the exercise. On a parse error the exception is printed, and the exercise holds only
 * the questions added before it.
 */
package com.nd.hy.android.video.player.conver;

import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频问题转换类
 *
 * @desc: 视频问题转换类
 */
public class VideoQuestionConverter {
    public VideoQuestionConverter() {
    }

    /**
     * 转换json为问题模型
     *
     * @param json 问题json
     * @return 问题模型
     */
    public static VideoExercise convertJsonToQuestion(String json) {
        VideoExercise videoExercise = new VideoExercise();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for(int index = 0; index < jsonArray.length(); index ++) {
                // `getJSONObject` throws on an element that is not an object and stops the loop at
                // that point.
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                VideoQuestion videoQuestion = new VideoQuestion();
                videoQuestion.addQuestionId(jsonObject.optString("id"));
                // A missing `inTime` becomes 0, and a missing `isAnswered` becomes false.
                videoQuestion.setQuestionInTime(jsonObject.optInt("inTime"));
                videoQuestion.setIsAnswered(jsonObject.optBoolean("isAnswered"));
                videoExercise.addVideoQuestions(videoQuestion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoExercise;
    }
}
