/*
 * Name and dentry-id lookups against the collection's "/files/actions/search" endpoint, both under
 * the tenant prefix and both parsed as CollectionEntityListBean. The type query parameter selects
 * the search mode. The name parameter carries either the keyword or the dentry id.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao;

import android.net.Uri;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityListBean;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 收藏夹实体集合搜索请求操作
 */
public class CollectionEntitySearchDao extends BaseCollectionDao<CollectionEntityListBean> {

    public CollectionEntitySearchDao(long pTenantID, String pBaseUrl) {
        super(pTenantID, pBaseUrl);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 请求前缀
     */
    @Override
    protected String getResourceUri() {
        return super.getResourceUri() + "/tenants/" + mTenantID;
    }

    /**
     * 根据name搜索收藏夹实体
     *
     * @param pKey        关键字
     * @param pUpdateTime 最后的查询时间
     * @param pLimit      分页大小
     * @throws Exception
     */
    public CollectionEntityListBean search(String pKey, String pUpdateTime, int pLimit) throws Exception {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        // Unlike CollectionEntityListDao.searchByKey, update_time is appended here even when
        // empty; the key and the time are both percent-encoded.
        urlBuilder.append("/files/actions/search?name=" + Uri.encode(pKey) + "&type=name&update_time=" +
                Uri.encode(pUpdateTime));
        urlBuilder.append("&$limit=");
        urlBuilder.append(pLimit);

        return get(urlBuilder.toString(), null, CollectionEntityListBean.class);
    }

    /**
     * 根据dentry id搜索收藏夹实体
     *
     * @param pDentryID 文件dentry id
     * @throws Exception
     */
    public CollectionEntityListBean searchByDentryID(String pDentryID) throws Exception {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        // The dentry id is inserted without encoding, and no $limit is sent.
        urlBuilder.append("/files/actions/search?name=" + pDentryID + "&type=dentry_id");

        return get(urlBuilder.toString(), null, CollectionEntityListBean.class);
    }


}
