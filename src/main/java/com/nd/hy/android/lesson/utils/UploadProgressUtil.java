/*
 * Turns a list of study progress segments into a JSON array of position and time ranges. It then
 * encodes the array text with DesUtils and wraps the result in a ProgressData.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.sdp.android.ele.study.plan.player.model.StudyProgress;
import com.nd.hy.android.lesson.data.model.ProgressData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadProgressUtil {

    public static ProgressData getProgressData(List<StudyProgress> studyProgressList) throws Exception {
        JSONArray jsonProgressArray = new JSONArray();

        // A null list throws NullPointerException; an empty list encodes the text [].
        for (StudyProgress studyProgress : studyProgressList) {
            JSONObject jsonObject = new JSONObject();
            int startPosition = studyProgress.getStartPosition();
            int endPosition = studyProgress.getEndPosition();
            int startTime = studyProgress.getStartTime();
            int endTime = studyProgress.getEndTime();
            // Keeps each segment's time span non-zero: ts 30 and te 30 becomes te 31.
            if (endTime == startTime) {
                endTime = startTime + 1;
            }
            jsonObject.put("ps", startPosition);
            jsonObject.put("pe", endPosition);
            jsonObject.put("ts", startTime);
            jsonObject.put("te", endTime);
            jsonProgressArray.put(jsonObject);
        }

        ProgressData progressData = new ProgressData();
        progressData.setEncode(encodeProgressData(jsonProgressArray.toString()));

        return progressData;
    }

    /**
     * Uses a fixed key string, and any exception from encoding propagates to the caller.
     */
    public static String encodeProgressData(String value) throws Exception {
        return DesUtils.encode(value, "DES_KEY_PLACEHOLDER");
    }
}
