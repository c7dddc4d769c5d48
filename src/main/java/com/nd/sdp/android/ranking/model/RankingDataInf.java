/*
 * Declares the two asynchronous fetches a ranking data engine must provide. One returns a page of
 * ranking list data, the other returns the current user's own ranking. Both are keyed by table
 * code, family filter, cycle and title tab, and both deliver RankingListData through a
 * StarCallBack.
 */
package com.nd.sdp.android.ranking.model;

import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * 排行榜获取数据的引擎层接口
 *
 */
public interface RankingDataInf {
    /**
     * 获取排行榜数据
     * @param strCallBack callback字符串 必须有一个参数
     */
	void getRankingListData(String tableCode,String familyFilterName,String cycle,RankingTitleTab titleTab,
                                   RankingTitleTabTag rankingTitleTabTag,int cycleNum,int startAt,int scroll_type
                                   ,String strCallBack,StarCallBack<RankingListData>callback);
    void getMyRankingData(int type,String tableCode,String familyFilterName,String cycle,RankingTitleTab titleTab,
                                 String strCallBack,StarCallBack<RankingListData>callback);

}
