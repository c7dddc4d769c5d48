/*
 * Fetches the ranking title tabs through StarCommandHelper.doHttpCommand and parses the response
 * into RankingTitles for the callback. The request carries the uid as a string, the ranking host
 * and the org name, and the cmp parameter is appended to GET_RANK_TITLES.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.common.BaseParam;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;

/**
 * 头Tab命令
 */
public class RankingTitleCmd {

    public RankingTitleCmd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void getRankTitles( final String strCmpParam, final StarCallBack<RankingTitles> callBack){
        StarCommandHelper.doHttpCommand(new StarRequest<RankingTitles>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public RankingTitles execute() throws Exception {
                BaseParam param = new BaseParam();
                // As in RankingProvidedRankDataCmd, the uid is sent as a string.
                param.put("uid", RankingConstants.getUserId()+"");
                param.put("_ranking_host", PropertiesUtils.getRankingHost());
                param.put("_orgName", RankingConstants.ORG_NAME);
                return getDao().doGet(URLUtils.appendCmpParam(URLContants.GET_RANK_TITLES, false, strCmpParam), param, RankingTitles.class);
            }
        }, callBack);
    }
}
