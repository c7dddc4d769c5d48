/*
 * Supplies the cached data-layer request for the ranking title list. getDefaultDetailDefine takes
 * the titles URL template, appends the optional cmp parameter and sets a one-day expiry. bindParam
 * adds the current user id, the ranking host and the org name, but none of the list-specific
 * parameters that the list DAO binds.
 */
package com.nd.sdp.android.ranking.dao;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

public class RankingTitleDataDao extends CacheDao<RankingTitles> {

    private String strCmpParam;

    public RankingTitleDataDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // 缓存一天
        return super.getDefaultDetailDefine()
                .withApi(URLUtils.appendCmpParam(URLContants.GET_RANK_TITLES, false, strCmpParam))
                .withExpire(86400);
    }

    @Override
    protected String getResourceUri() {

        return null;
    }

    @Override
    protected void bindParam(IDataLayer dl) {
        // Only user, host and org are bound, and the user id is read afresh on each bind.
        dl.bindParam("uid", RankingConstants.getUserId());
        dl.bindParam("_ranking_host", PropertiesUtils.getRankingHost());
        dl.bindParam("_orgName", RankingConstants.ORG_NAME);
    }

    public void setStrCmpParam(final String strCmpParam) {
        this.strCmpParam = strCmpParam;
    }

}
