package com.nd.hy.android.video.player.conver;

import android.text.TextUtils;

import com.nd.hy.android.video.player.exception.ConvertEventException;
import com.nd.hy.android.video.player.model.MessageType;
import com.nd.hy.android.video.player.model.PlayData;

import java.util.Map;

/**
 * The parameters of the play page (cmp://.../play?video_url=...&title=...&quality=...&start_pos=...
 * &cover_url=...) as play data.
 */
public class CmpConverter {

    public static PlayData convertMsgToEvent(Map<String, String> param) throws ConvertEventException {
        if (param == null || TextUtils.isEmpty(param.get("video_url"))) {
            throw new ConvertEventException("no video_url");
        }
        PlayData playData = new PlayData();
        playData.setMessageType(MessageType.CMP);
        playData.setVideoUrl(param.get("video_url"));
        playData.setTitle(param.get("title"));
        playData.setCoverUrl(param.get("cover_url"));
        try {
            if (!TextUtils.isEmpty(param.get("quality"))) {
                playData.setQuality(QualityConverter.ConvertIntToQuality(Integer.parseInt(param.get("quality"))));
            }
            if (!TextUtils.isEmpty(param.get("start_pos"))) {
                playData.setStartPos(Long.parseLong(param.get("start_pos")));
            }
        } catch (NumberFormatException e) {
            throw new ConvertEventException(e.getMessage());
        }
        return playData;
    }
}
