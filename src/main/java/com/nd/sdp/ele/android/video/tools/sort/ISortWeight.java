/*
 * Supplies integer sort weights for a video quality and for an audio track index.
 */
package com.nd.sdp.ele.android.video.tools.sort;

import com.nd.sdp.ele.android.video.core.model.Quality;

public interface ISortWeight {
    int getQualityWeight(Quality pQuality);

    int getAudioWeight(int index);
}
