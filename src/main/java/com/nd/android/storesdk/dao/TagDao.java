/*
 * Fetches the tag list for one shop by GETting the tags resource with a $filter query and parsing
 * the reply into TagsInfoList through RestDao.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 商品tag dao
 */
public class TagDao extends RestDao<GoodsTagInfo> {

    public TagDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getResourceUri() {
        return "${baseURL}tags";
    }

    /**
     * 获取商品tag列表
     *
     * @param shopId 门店id
     * @return TagsInfoList
     * @throws DaoException e
     */
    public TagsInfoList getTagsList(int shopId) throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        // %20 is an already-encoded space, so shopId 12 yields the filter "shop_id eq 12" once
        // decoded.
        queryFilter.append("/c?$filter=shop_id%20eq%20").append(String.valueOf(shopId));
        return get(queryFilter.toString(), null, TagsInfoList.class);
    }

}
