package com.nd.sdp.android.ranking.userInterface;

/**
 * The page that tells its ranking tabs how to show them: 0 as a list, 1 as a waterfall.
 */
public interface IRankShowType {

    int getShowType();
}
