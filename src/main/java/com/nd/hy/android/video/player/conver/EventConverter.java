package com.nd.hy.android.video.player.conver;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.nd.hy.android.video.player.exception.ConvertEventException;
import com.nd.hy.android.video.player.model.MessageType;
import com.nd.hy.android.video.player.model.PlayData;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The parameters of the play event (sdp_event_play_video) as play data: the caller's frame and
 * fragment manager, the videos ("videos", a JSON array) and their questions ("questions").
 */
public class EventConverter {

    public static PlayData convertParamToEvent(MapScriptable param) throws ConvertEventException {
        if (param == null || !(param.get("frameLayout") instanceof FrameLayout)
                || !(param.get("fragmentManager") instanceof FragmentManager)) {
            throw new ConvertEventException("no frame to play in");
        }
        PlayData playData = new PlayData();
        playData.setMessageType(MessageType.EVENT);
        playData.setFrameLayout((FrameLayout) param.get("frameLayout"));
        playData.setFragmentManager((FragmentManager) param.get("fragmentManager"));
        if (param.get("videos") != null) {
            playData.setVideos(VideoConverter.convertJsonToVideos(String.valueOf(param.get("videos"))));
        }
        if (param.get("questions") != null) {
            playData.setVideoExercise(VideoQuestionConverter.convertJsonToQuestion(String.valueOf(param.get("questions"))));
        }
        if (param.get("title") != null) {
            playData.setTitle(String.valueOf(param.get("title")));
        }
        if (param.get("coverUrl") != null) {
            playData.setCoverUrl(String.valueOf(param.get("coverUrl")));
        }
        if (param.get("pluginConfig") != null) {
            playData.setPluginConfig(String.valueOf(param.get("pluginConfig")));
        }
        playData.setMiniScreen(Boolean.TRUE.equals(param.get("enableMiniScreen")));
        return playData;
    }
}
