package com.nd.sdp.ele.android.video.plugins.subtitle;

import android.content.Context;

import com.nd.sdp.ele.android.video.core.model.Subtitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The subtitles of a player's video (by the player's app id), the default first.
 */
public final class SubtitlePlayer {

    private static final Map<String, SubtitlePlayer> PLAYERS = new HashMap<>();

    private final List<Subtitle> mSubtitles = new ArrayList<>();

    private SubtitlePlayer() {
    }

    public static synchronized SubtitlePlayer get(String appId) {
        SubtitlePlayer player = PLAYERS.get(appId);
        if (player == null) {
            player = new SubtitlePlayer();
            PLAYERS.put(appId, player);
        }
        return player;
    }

    public void open(Context context, SubtitleProvider provider) {
        provider.load(subtitles -> {
            mSubtitles.clear();
            if (subtitles != null) {
                mSubtitles.addAll(subtitles);
            }
        });
    }

    public List<Subtitle> getSubtitles() {
        return mSubtitles;
    }
}
