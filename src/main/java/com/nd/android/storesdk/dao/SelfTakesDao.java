/*
 * Builds request paths under the self-pickup root from getResourceUri and hands them to RestDao's
 * get or post, which return the reply parsed into the requested bean class. Each method starts a
 * StringBuilder from that root, appends a fixed segment or an id and optional query parameters,
 * and lets any DaoException from RestDao reach the caller. The class keeps no fields of its own,
 * so its calls can be made in any order.
 */
package com.nd.android.storesdk.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfoList;
import com.nd.android.storesdk.bean.selftakes.SelfTakesLastInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesNotice;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.List;

/**
 * 有关自提点接口dao
 */
public class SelfTakesDao extends RestDao<SelfTakesInfo> {

    public SelfTakesDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The ${baseURL} placeholder is returned as is, and every method here builds on this
        // value.
        return "${baseURL}selftakes";
    }

    /**
     * 通过自提点id 获取自提点的信息
     *
     * @param selfId 自提点id
     * @return SelfTakesInfo
     * @throws DaoException e
     */
    public SelfTakesInfo getSelfTakeInfo(String selfId) throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        // selfId is appended without encoding; a null id becomes the text "null", giving
        // ".../selftakes/null".
        queryFilter.append("/").append(selfId);
        return get(queryFilter.toString(), null, SelfTakesInfo.class);
    }

    /**
     * 根据商品id，和各种变量查寻得到满足条件的自提点
     *
     * @param goodsId    商品id
     * @param offset     偏移量
     * @param limit      限制数量
     * @param hasCount   是否返回总数
     * @param keyWordStr 过滤条件
     * @return SelfTakesInfoList
     * @throws DaoException e
     */
    public SelfTakesInfoList getSelfTakeInfoList(String goodsId, int offset, int limit, boolean hasCount, String keyWordStr) throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        // Example: goodsId "g1", offset 20, limit 10 and hasCount true give
        // "${baseURL}selftakes/goods/g1?$offset=20&$limit=10&$count=true". goodsId is not encoded,
        // but the filter below is.
        queryFilter.append("/goods/").append(goodsId).
                append("?$offset=").append(offset).
                append("&$limit=").append(limit).
                append("&$count=").append(hasCount);

        // A null or empty keyWordStr leaves out $filter entirely; Uri.encode escapes spaces and
        // reserved characters in the keyword.
        if (!TextUtils.isEmpty(keyWordStr)) {
            queryFilter.append("&$filter=").append(Uri.encode(keyWordStr));
        }

        return get(queryFilter.toString(), null, SelfTakesInfoList.class);
    }

    /**
     * 获取用户最后选择的自提点
     *
     * @return SelfTakesLastInfo 用户最后选择的自提点
     * @throws DaoException e
     */
    public SelfTakesLastInfo getSelfTakeLastInfo() throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/lastused");

        return get(queryFilter.toString(), null, SelfTakesLastInfo.class);
    }

    /**
     * 获取自提点通知
     *
     * @return SelfTakesNotice
     * @throws DaoException e
     */
    public SelfTakesNotice getSelfTakeNotice() throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/notice");

        return get(queryFilter.toString(), null, SelfTakesNotice.class);
    }

    /**
     * 根据自提点ids返回自提点列表
     *
     * @param selfIds 自提点ids
     * @return SelfTakesInfoList
     * @throws DaoException e
     */
    public SelfTakesInfoList getSelfTakeListByIds(List<String> selfIds) throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/ids");

        // $limit is set to the list size so all requested ids fit in one page; a null list throws
        // NullPointerException here, before any request.
        queryFilter.append("?$limit=" + selfIds.size());
        String body = "";
        // If serializing the list throws IOException, the error is only logged and the POST still
        // goes out with the empty body.
        try {
            body = JsonUtils.list2jsonStr(selfIds);
        } catch (IOException e) {
            Logger.e(SelfTakesDao.class, e.getMessage());
        }

        return post(queryFilter.toString(), body, null, SelfTakesInfoList.class);
    }
}
