package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankingListData;

/**
 * What a ranking list tells its page once a page of data arrived.
 */
public interface IRankOperateCallBack {

    void hideHeaderIfNeed();

    /** Shows the user's own rank over the list (when the data says so). */
    void showHeader(RankingListData result, boolean bClear);

    /** Whether the ranking has any row (else its page shows that it is empty). */
    void hasRankData(boolean bVal);
}
