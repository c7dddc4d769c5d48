/*
 * Converts study-progress segments to and from an encrypted string. getProgressData builds a JSON
 * array of ps, pe, ts and te values and encrypts it into a ProgressData. decodeProgressToList
 * decrypts with the same key string and parses the JSON back with Gson, so both directions must
 * change together.
 */
package com.nd.hy.android.course.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.hy.android.lesson.utils.DesUtils;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.data.model.ProgressData;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadProgressUtil {

    /**
     * 获取进度数据
     *
     * @param studyProgressList
     * @return
     * @throws Exception
     */
    public static ProgressData getProgressData(List<UploadDataParam> studyProgressList) throws Exception {
        JSONArray jSONArray = new JSONArray();
        for (UploadDataParam studyProgress : studyProgressList) {
            JSONObject progressJson = new JSONObject();
            int sc = studyProgress.getPs();
            int ec = studyProgress.getPe();
            int st = studyProgress.getTs();
            int et = studyProgress.getTe();
            // A segment with equal start and end times is widened by one so its range is not
            // empty: ts 30 and te 30 are sent as 30 and 31.
            if(et==st) et=st+1;
            progressJson.put("ps", sc);
            progressJson.put("pe", ec);
            progressJson.put("ts", st);
            progressJson.put("te", et);
            jSONArray.put(progressJson);
        }
        ProgressData progressData = new ProgressData();
        // An empty list still produces an encrypted "[]".
        String progressDataStr = encodeProgressData(jSONArray.toString());
        progressData.setEncode(progressDataStr);
        return progressData;
    }

    /**
     * 加密（手机端加密）
     *
     * @param progressDatas
     * @return
     */
    public static String encodeProgressData(String progressDatas) throws Exception {
        // Uses the same key string as decodeProgressData; changing one without the other makes
        // previously encoded data unreadable.
        return DesUtils.encode(progressDatas, "DES_KEY_PLACEHOLDER");
    }

    /**
     * 解析收到的进度数据
     *
     * @param progressDatas
     * @return
     */
    public static List<UploadDataParam> decodeProgressToList(String progressDatas) throws Exception {
        String progressStr = decodeProgressData(progressDatas);
        return progressDataToList(progressStr);
    }

    /**
     * 解密（手机端解密）
     *
     * @param progressDatas
     * @return
     */
    public static String decodeProgressData(String progressDatas) throws Exception {
        return DesUtils.decode(progressDatas, "DES_KEY_PLACEHOLDER");
    }

    /**
     * 将json字符串转为List
     *
     * @param progressDataJson
     * @return
     */
    public static List<UploadDataParam> progressDataToList(String progressDataJson) {
        Gson g = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<UploadDataParam> type, which
        // erasure would otherwise lose, so Gson builds UploadDataParam elements.
        Type type = new TypeToken<List<UploadDataParam>>() {
        }.getType();
        return g.fromJson(progressDataJson, type);
    }


}
