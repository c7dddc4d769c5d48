/*
 * Implements goods queries by delegating to a shared GoodsDao or by building new GoodsListDao
 * objects, filling in filter and order arguments that the interface does not expose. Tag and
 * category ids arrive as long and are turned into strings with String.valueOf before they reach
 * the DAO. The plain tag query passes empty strings in the filter and order positions. The FoShi
 * variant adds a fixed "shop_id eq 1" filter, and search builds a "name like" filter from the
 * caller's text.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.dao.goods.GoodsDao;
import com.nd.android.storesdk.dao.goods.GoodsListDao;
import com.nd.android.storesdk.service.IGoodsService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class GoodsService implements IGoodsService{
    private GoodsDao mGoodsDao = new GoodsDao();

    public GoodsService() {
        // Never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public GoodsSummaryList getGoodsSummaryList(long pOffset, int pLimit)
            throws DaoException {
        return mGoodsDao.getGoodsSummaryList(pOffset, pLimit, "");
    }

    @Override
    public GoodsListDao getGoodsListDao(long pOffset, int pLimit,
            String pOrderby) {
        // The third GoodsListDao argument is empty here, while getGoodsListByCategoryDao passes
        // the category id in the same position.
        return new GoodsListDao(pOffset, pLimit, "", pOrderby);
    }

    @Override
    public GoodsSummaryList getGoodsSummaryListByTag(long pTagId, long pOffset, int pLimit)
            throws DaoException {
        return mGoodsDao.getGoodsSummaryListByTag(String.valueOf(pTagId), pOffset, pLimit, "", "");
    }

    @Override
    public GoodsSummaryList getFoShiGoodsSummaryListByTag(long pTagId, long pOffset, int pLimit)
            throws DaoException {
        // This is the same DAO call as the plain tag query except for the filter; for example, tag
        // 5 becomes "5" with filter "shop_id eq 1".
        return mGoodsDao.getGoodsSummaryListByTag(String.valueOf(pTagId), pOffset, pLimit, "shop_id eq 1", "");
    }

    @Override
    public GoodsSummaryList getGoodsSummaryListBySearch(long pTagId, long pOffset,
            int pLimit, String pFilterString, String pOrderby)
            throws DaoException {
        // The caller's text is appended as is, so "shoes" gives "name like shoes" and null gives
        // "name like null".
        pFilterString = "name like " + pFilterString;
        return mGoodsDao.getGoodsSummaryListByTag(String.valueOf(pTagId), pOffset, pLimit, pFilterString, pOrderby);
    }

    @Override
    public GoodsListDao getGoodsListByCategoryDao(long pCategoryId, long pOffset, int pLimit, String pOrderby) {
        return new GoodsListDao(pOffset, pLimit, String.valueOf(pCategoryId), pOrderby);
    }

    @Override
    public GoodsDetailInfo getGoodsDetail(String pId) throws DaoException {
        return mGoodsDao.getGoodsDetail(pId);
    }

    @Override
    public FoShiDetailInfo getFoShiDetail(String pId) throws DaoException {
        return mGoodsDao.getFoShiDetail(pId);
    }

    @Override
    public GoodsAdditionList getGoodsAdditionList(List<String> pGoodsIds)
            throws DaoException {
        return mGoodsDao.getGoodsAdditionList(pGoodsIds);
    }

}
