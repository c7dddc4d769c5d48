package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;

/**
 * A tag (a sub-ranking of a tab, e.g. a cycle) was picked.
 */
public interface IRankTagClickCallBack {

    void onClickTag(RankingTitleTabTag tag);
}
