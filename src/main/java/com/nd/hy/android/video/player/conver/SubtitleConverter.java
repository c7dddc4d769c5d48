/*
 * Turns a JSON array of subtitle objects into a list of `Subtitle` objects, each with a title,
 * local URL and URL. If the text is not a valid JSON array, the exception is printed and an empty
 * list is returned, never null.
 */
package com.nd.hy.android.video.player.conver;

import com.nd.sdp.ele.android.video.core.model.Subtitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频字幕转换类
 *
 * @desc: 视频字幕转换类
 */
public class SubtitleConverter {

    /**
     * Json转换为字幕列表
     *
     * @param json json字符串
     * @return 字幕列表
     */
    public static List<Subtitle> convertJsonToSubtitle(String json) {
        List<Subtitle> subtitles = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for(int index = 0; index < jsonArray.length(); index ++) {
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                // An element that is not an object yields a `Subtitle` with empty strings instead
                // of being skipped, so the list length equals the array length.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                Subtitle subtitle = new Subtitle();
                subtitle.setTitle(jsonObject.optString("title"));
                subtitle.setLocalUrl(jsonObject.optString("localUrl"));
                subtitle.setUrl(jsonObject.optString("url"));
                subtitles.add(subtitle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subtitles;
    }
}
