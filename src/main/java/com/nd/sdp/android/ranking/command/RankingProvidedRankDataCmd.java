/*
 * Fetches a response body as a plain String through StarCommandHelper.doHttpCommand, sending the
 * uid, the ranking host and the org name. The cmp parameter is appended to GET_RANK_PROVIDED_DATA,
 * and the result or failure reaches the callback.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.common.BaseParam;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;

/**
 * 第三方提供的内容
 */
public class RankingProvidedRankDataCmd{
    public RankingProvidedRankDataCmd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void getProvidedRankData(final String strCmpParam, final StarCallBack<String> callBack){
        StarCommandHelper.doHttpCommand(new StarRequest<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String execute() throws Exception {
                BaseParam param = new BaseParam();
                // Concatenating with "" sends the uid as a string value.
                param.put("uid", RankingConstants.getUserId()+"");
                param.put("_ranking_host", PropertiesUtils.getRankingHost());
                param.put("_orgName", RankingConstants.ORG_NAME);
                // Requesting String.class leaves the body unparsed, so the caller must parse it.
                return getDao().doGet(URLUtils.appendCmpParam(URLContants.GET_RANK_PROVIDED_DATA, false, strCmpParam), param, String.class);
            }
        }, callBack);

    }
}
