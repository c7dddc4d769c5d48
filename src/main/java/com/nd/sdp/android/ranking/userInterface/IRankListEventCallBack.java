package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;

/**
 * What a ranking tab tells the ranking page.
 */
public interface IRankListEventCallBack {

    /** A reward was retrieved: the tab's red dot follows the result. */
    void onRetrieveReward(RankRetrieveRewardResult result);
}
