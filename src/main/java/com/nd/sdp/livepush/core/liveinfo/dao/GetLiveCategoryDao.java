/*
 * Fetches the live catalog list from the live server's /api/catalogs resource as an Rx Observable
 * of LiveCategoryRspEntity, with paging passed as query parameters.
 */
package com.nd.sdp.livepush.core.liveinfo.dao;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.dao.RxDao;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.LiveCategoryRspEntity;

import rx.Observable;

public class GetLiveCategoryDao extends RxDao<LiveCategoryRspEntity> {

    public GetLiveCategoryDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return SmartLivePushEnvironment.getLiveServerHost()
                + "/api/catalogs";
    }

    public Observable<LiveCategoryRspEntity> get(@NonNull int requestPointer) {
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put("$offset", String.valueOf(requestPointer));
        // The limit is Integer.MAX_VALUE, sent as "2147483647", so one request asks for every
        // category from the offset onward.
        query.put("$limit", String.valueOf(Integer.MAX_VALUE));
        // The config flag chooses between the base class's org-id-appending get and its plain get;
        // both receive the same query map.
        return SmartLivePushComConfig.issSmartLiveSupportOrgQuarantine() ? super.getAppendOrgid(query) : super.get(query);
    }

}
