/*
 * Turns a JSON array of video objects into `Video` models, each with an id, play URL, quality,
 * type, hardware-acceleration flag and an optional audio track. Type is not read from the JSON but
 * derived from the URL. A parse error is printed, and the videos built before it are still
 * returned.
 */
package com.nd.hy.android.video.player.conver;

import android.text.TextUtils;

import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.tools.VideoTypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频视频转换类
 *
 * @desc: 视频视频转换类
 */
public class VideoConverter {

    /**
     * Json转换为视频模型
     *
     * @param json json字符串
     * @return 视频模型列表
     */
    public static List<Video> convertJsonToVideos(String json) {
        List<Video> videos = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for(int index = 0; index < jsonArray.length(); index ++) {
                // `getJSONObject` throws on an element that is not an object, which ends the loop,
                // so later entries are dropped.
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                Video video = new Video();
                video.setVideoId(jsonObject.optString("id"));
                String playUrl = jsonObject.optString("url");
                video.setVideoUrl(playUrl);
                // A missing `quality` is read as 2 before conversion; a missing `hwAccFlag` below
                // is read as 0.
                video.setQuality(QualityConverter.ConvertIntToQuality(jsonObject.optInt("quality", 2)));
                video.setType(VideoTypeUtil.getTypeFromUrl(playUrl));
                video.setHwAcceleration(HwAccConverter.convertIntToHwAcceleration(jsonObject.optInt("hwAccFlag")));
                String language = jsonObject.optString("audioLanguage");
                // `audioIndex` is applied only together with a non-empty `audioLanguage`, so the
                // index is never set without its language.
                if (!TextUtils.isEmpty(language)) {
                    video.setAudioIndex(jsonObject.optInt("audioIndex"));
                    video.setLanguage(language);
                }
                videos.add(video);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videos;
    }
}
