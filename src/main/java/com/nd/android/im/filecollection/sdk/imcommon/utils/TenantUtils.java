/*
 * Resolves tenant info for a business id, looking in the local tenant database first. On a miss it
 * fetches the tenant over HTTP through TenantInfoDao, converts the bean into an entity and saves
 * it before returning it. The call path runs getTenantInfo, then initTenantInfo, then
 * genTenantEntity, then trimServiceNameFromPath. Exceptions from the DAO or the database pass
 * straight to the caller.
 */
package com.nd.android.im.filecollection.sdk.imcommon.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionTenantBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.TenantInfoDao;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITenantDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.TenantInfoEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.OrderType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.SortType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 租户工具类
 */
public class TenantUtils {
    public TenantUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null without any lookup when the id is not positive, the database service is null or
     * the base URL is empty.
     */
    public static TenantInfoEntity getTenantInfo(long pBizID,ITenantDbService pTenantDbService,String pBaseUrl) throws Exception {
        TenantInfoEntity ret = null;
        if (pBizID > 0 && pTenantDbService != null && !TextUtils.isEmpty(pBaseUrl)) {
            ret = pTenantDbService.get(pBizID);
            // Only a cache miss triggers the network fetch, so later calls for the same id are
            // served from the database after the first save.
            if (ret == null) {
                ret = initTenantInfo(pTenantDbService, pBizID, pBaseUrl);
            }
        }
        return ret;
    }

    /**
     * Fetches, converts, saves, then returns, in that order. If saveOrUpdate throws, the caller
     * gets the exception instead of the entity.
     */
    private static TenantInfoEntity initTenantInfo(ITenantDbService pDbService, long pGid, String pBaseUrl) throws Exception {
        TenantInfoDao dao = new TenantInfoDao(pGid, pBaseUrl);
        CollectionTenantBean tenant = dao.getTenant();
        TenantInfoEntity entity = genTenantEntity(pGid, tenant);
        pDbService.saveOrUpdate(entity);
        return entity;
    }


    private static TenantInfoEntity genTenantEntity(long pBizID, CollectionTenantBean pBean) {
        TenantInfoEntity entity = new TenantInfoEntity();
        entity.setBizID(pBizID);
        entity.setTenantID(pBean.getTenantID());
        entity.setFileNum(pBean.getFileNum());
        entity.setDirNum(pBean.getDirNum());
        entity.setTotalFileSize(pBean.getTotal());
        entity.setUsedFileSize(pBean.getUsed());

        String csDir = trimServiceNameFromPath(pBean.getCsPath());
        entity.setCsDir(csDir);
        // New entities always start sorted by update time in descending order, whatever the server
        // returned.
        entity.setOrderType(OrderType.UpdateTime.getValue());
        entity.setSortType(SortType.Desc.getValue());
        return entity;
    }

    /**
     * Drops the first segment of the path, then rebuilds it with a leading slash and a slash after
     * every remaining segment. For example, "svc/a/b" becomes "/a/b/". "/svc/a" splits into "",
     * "svc" and "a", so only the empty segment is dropped and the result is "/svc/a/". An empty
     * path, or "/" (which splits to no segments), is logged and returns "".
     */
    private static String trimServiceNameFromPath(String pPathInBean) {
        String realPath = "";
        if (TextUtils.isEmpty(pPathInBean)) {
            Log.e("groupshare","Tenant info lack of cs path");
        } else {
            String[] dirs = pPathInBean.split("/");
            if (dirs.length <= 0) {
                Log.e("groupshare","Tenant info CS Path Error:" + pPathInBean);
            } else {
                realPath += "/";
                for (int i = 1; i < dirs.length; ++i) {
                    realPath += dirs[i];
                    realPath += "/";
                }
            }
        }
        return realPath;
    }
}
