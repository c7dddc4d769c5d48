package com.nd.hy.android.video.player.conver;

import com.nd.sdp.ele.android.video.core.model.Quality;

/**
 * A request's quality number as the player's quality.
 */
public class QualityConverter {

    public static Quality ConvertIntToQuality(int quality) {
        return Quality.map(quality);
    }
}
