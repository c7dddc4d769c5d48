/*
 * Sends a reward-claim request through StarCommandHelper.doCommand, which delivers the
 * RankRetrieveRewardResult or the failure to the callback. The StarRequest's execute builds the
 * parameters and posts the request body to the retrieve-reward URL, with the cmp parameter
 * appended.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.common.BaseParam;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;

/**
 * 榜领取奖励命令
 */
public class RankRetrieveRewardCmd {

    public RankRetrieveRewardCmd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 领取榜单奖励
     * @param request
     * @param titleTab
     * @param rankingTitleTabTag
     * @param callBack
     */
    public void retrieveReward(final RankRetrieveRewardRequest request, final RankingTitleTab titleTab, final RankingTitleTabTag rankingTitleTabTag, final String strCmpParam, final StarCallBack<RankRetrieveRewardResult> callBack){
        StarCommandHelper.doCommand(new StarRequest<RankRetrieveRewardResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public RankRetrieveRewardResult execute() throws Exception {
                BaseParam param = new BaseParam();
                // Every command in this package sends the ranking host and the org name as
                // parameters.
                param.put("_ranking_host", PropertiesUtils.getRankingHost());
                param.put("_orgName", RankingConstants.ORG_NAME);
                // This call passes true to appendCmpParam, while the GET commands in this package
                // pass false.
                return getDao().doPost(URLUtils.appendCmpParam(URLContants.RETRIEVE_RANK_REWARD, true, strCmpParam), request, param, RankRetrieveRewardResult.class);
            }
        }, callBack);
    }
}
