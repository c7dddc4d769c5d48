/*
 * Assigns fixed integer weights to video qualities and to audio track indices for sorting. Any
 * quality without its own case, such as one added to the enum later, keeps the default of 100.
 */
package com.nd.sdp.ele.android.video.tools.sort;

import com.nd.sdp.ele.android.video.core.model.Quality;

public class DefaultSortWeight implements ISortWeight {
    @Override
    public int getQualityWeight(Quality pQuality) {
        int result = 100;
        switch (pQuality) {
            case HD:
                result = 300;
                break;
            case Smooth:
                result = 400;
                break;
            case Standard:
                result = 500;
                break;
            case Low:
                result = 200;
                break;
        }
        return result;
    }

    @Override
    public int getAudioWeight(int index) {
        // Index 1 gets the top weight of 99, and every other index gets 98 minus the index. For
        // example, index 0 gives 98 and index 2 gives 96.
        return 1 == index ? 99 : (98 - index);
    }
}
