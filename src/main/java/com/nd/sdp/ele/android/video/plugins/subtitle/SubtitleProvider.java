package com.nd.sdp.ele.android.video.plugins.subtitle;

import com.nd.sdp.ele.android.video.core.model.Subtitle;

import java.util.List;

/**
 * Gives a player's subtitle player the subtitle files of the video.
 */
public abstract class SubtitleProvider {

    public interface OnSubtitleGetterListener {
        void onSubtitleGetFinish(List<Subtitle> subtitles);
    }

    public abstract void load(OnSubtitleGetterListener listener);
}
