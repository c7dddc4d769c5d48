/*
 * Implements RankingDataInf with two GET requests run through StarCommandHelper.doCommand. One
 * asks for a page of a ranking list and the other for the current user's own ranking. Each request
 * builds its parameters inside execute and delivers the parsed RankingListData, or the failure, to
 * the callback.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.common.BaseParam;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.model.RankingDataInf;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;

/**
 * 榜数据获取命令
 */
public class RankingDataCmd implements RankingDataInf{

    public RankingDataCmd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取排行榜数据
     * @param tableCode 榜编号
     * @param tag    Tag
     * @param cycle 周期
     * @param startAt  起始位置
     * @param callBack 结果回调
     */
    @Override
    public void getRankingListData(final String tableCode, final String tag, final String cycle,final RankingTitleTab rankingTitleTab, final RankingTitleTabTag rankingTitleTabTag, final int iShowType, final int startAt, final int scroll_type,  final String strCmpParam, final StarCallBack<RankingListData> callBack){
        // The list request sends the table code, show type, startAt, scroll_type, uid and tag,
        // with the cmp parameter appended to GET_RANK_LIST_DATA.
        StarCommandHelper.doCommand(new StarRequest<RankingListData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public RankingListData execute() throws Exception {
                BaseParam param = new BaseParam();
                param.put("tab_code", tableCode);
                param.put("show_type", iShowType);
                param.put("startAt", startAt);
                param.put("scroll_type", scroll_type);
                // The user id is read when execute runs, not when the command is created.
                param.put("uid", RankingConstants.getUserId());
                param.put("tag", tag);
                param.put("_ranking_host", PropertiesUtils.getRankingHost());
                param.put("_orgName", RankingConstants.ORG_NAME);
                return getDao().doGet(URLUtils.appendCmpParam(URLContants.GET_RANK_LIST_DATA, false, strCmpParam), param, RankingListData.class);
            }
        }, callBack);
    }

    /**
     * Same as the list request but without startAt and scroll_type, sent to GET_MY_RANKING_DATA.
     */
    @Override
    public void getMyRankingData(final int iShowType, final String tableCode, final String tag, final String cycle, final  RankingTitleTab rankingTitleTab, final String strCmpParam, final StarCallBack<RankingListData> callBack){
        StarCommandHelper.doCommand(new StarRequest<RankingListData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public RankingListData execute() throws Exception {
                BaseParam param = new BaseParam();
                param.put("show_type", iShowType);
                param.put("tab_code", tableCode);
                param.put("uid", RankingConstants.getUserId());
                param.put("tag", tag);
                param.put("_ranking_host", PropertiesUtils.getRankingHost());
                param.put("_orgName", RankingConstants.ORG_NAME);
                return getDao().doGet(URLUtils.appendCmpParam(URLContants.GET_MY_RANKING_DATA, false, strCmpParam), param, RankingListData.class);
            }
        }, callBack);
    }
}
