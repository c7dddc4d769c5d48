/*
 * Listing, searching, moving and removing collection entries in bulk, each under the
 * "/tenants/{tenantID}" prefix from getResourceUri. The read methods put their parameters in the
 * query string and parse the reply as CollectionEntityListBean. move and delete post a map body
 * and return an OperationRespBean. Listing pages with $offset and $limit, while keyword search
 * sends $limit alone, and only searchByKey percent-encodes its strings.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityListBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.OperationRespBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹实体集合请求操作
 */
public class CollectionEntityListDao extends BaseCollectionDao<CollectionEntityListBean> {

    public CollectionEntityListDao(long pTenantID, String pBaseUrl) {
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
     * 获取一个文件实体集合
     *
     * @param pParentID 父目录ID
     * @param pOffset   查询偏移量
     * @param pLimit    分页大小
     * @param pSort     排序参数
     * @param pOrder    排序顺序
     */
    public CollectionEntityListBean getEntities(long pParentID, int pOffset, int pLimit, String pSort,
                                                String pOrder) throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        // Example: parent 3, offset 0, limit 20, sort "name", order "asc" yields
        // ".../files?parent_id=3&$offset=0&$limit=20&$order=asc&$sort=name"; sort and order are
        // appended as given, and a null one becomes the text "null".
        urlBuilder.append("/files?parent_id=");
        urlBuilder.append(pParentID);
        urlBuilder.append("&$offset=");
        urlBuilder.append(pOffset);
        urlBuilder.append("&$limit=");
        urlBuilder.append(pLimit);
        urlBuilder.append("&$order=");
        urlBuilder.append(pOrder);
        urlBuilder.append("&$sort=");
        urlBuilder.append(pSort);

        return get(urlBuilder.toString(), null, CollectionEntityListBean.class);
    }

    /**
     * 根据文件类型搜索收藏夹实体
     *
     * @param pFileType 文件类型
     * @param pOffset   查询偏移量
     * @param pLimit    分页大小
     * @param pSort     排序参数
     * @param pOrder    排序顺序
     */
    public CollectionEntityListBean searchByFileType(String pFileType, int pOffset, int pLimit,
                                                     String pSort, String pOrder) throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        // Same paging and sort parameters as getEntities, but filtered by file_type in place of
        // parent_id, and the type string is not encoded.
        urlBuilder.append("/files?");
        urlBuilder.append("file_type=");
        urlBuilder.append(pFileType);
        urlBuilder.append("&$offset=");
        urlBuilder.append(pOffset);
        urlBuilder.append("&$limit=");
        urlBuilder.append(pLimit);
        urlBuilder.append("&$order=");
        urlBuilder.append(pOrder);
        urlBuilder.append("&$sort=");
        urlBuilder.append(pSort);

        return get(urlBuilder.toString(), null, CollectionEntityListBean.class);
    }

    /**
     * 根据关键字搜索收藏夹实体
     *
     * @param pKey        关键字
     * @param pUpdateTime 最后的查询时间，为空时不传
     * @param pLimit      分页大小
     * @throws Exception
     */
    public CollectionEntityListBean searchByKey(String pKey, String pUpdateTime, int pLimit) throws Exception {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        urlBuilder.append("/files/actions/search?");
        urlBuilder.append("keyword=");
        // Uri.encode percent-escapes the keyword, so "a b" becomes "a%20b" and an & inside it
        // cannot start a new parameter.
        urlBuilder.append(Uri.encode(pKey));

        // update_time is left out entirely when it is null or empty, so a caller with no previous
        // query time can pass null.
        if (!TextUtils.isEmpty(pUpdateTime)) {
            urlBuilder.append("&update_time=");
            urlBuilder.append(Uri.encode(pUpdateTime));
        }

        // No $offset is sent here; the limit alone bounds the result.
        urlBuilder.append("&$limit=");
        urlBuilder.append(pLimit);

        return get(urlBuilder.toString(), null, CollectionEntityListBean.class);
    }

    /**
     * 移动收藏夹实体
     *
     * @param pSourceID 来源目录的id
     * @param pTargetID 目标目录的id
     * @param pEntities 需要移动的实体id数组
     */
    public OperationRespBean move(long pSourceID, long pTargetID, List<Long> pEntities) throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        urlBuilder.append("/files/actions/move");

        // The body keys are target_id, source_id and item_ids; the id list is put into the map as
        // passed and is serialized as a JSON array when posted.
        Map<String, Object> data = new HashMap<>();
        data.put("target_id", pTargetID);
        data.put("source_id", pSourceID);
        data.put("item_ids", pEntities);

        return post(urlBuilder.toString(), data, null, OperationRespBean.class);
    }

    /**
     * 删除收藏夹实体
     *
     * @param pSourceID 来源目录的id
     * @param pEntities 需要删除的实体id数组
     */
    public OperationRespBean delete(long pSourceID, List<Long> pEntities)
            throws DaoException {
        StringBuilder urlBuilder = new StringBuilder(getResourceUri());
        // Removal is a POST to an action path rather than an HTTP DELETE, carrying the source
        // folder id and the list of entry ids.
        urlBuilder.append("/files/actions/remove");

        Map<String, Object> data = new HashMap<>();
        data.put("source_id", pSourceID);
        data.put("item_ids", pEntities);

        return post(urlBuilder.toString(), data, null, OperationRespBean.class);
    }
}
