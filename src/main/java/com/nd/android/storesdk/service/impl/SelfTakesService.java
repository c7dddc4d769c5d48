/*
 * Serves SelfTakes data by delegating to one SelfTakesDao held by each service. The short
 * getSelfTakeInfoList overload fills in defaults for the long one, so both end in the same DAO
 * call. The other methods pass their arguments through untouched.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfoList;
import com.nd.android.storesdk.bean.selftakes.SelfTakesLastInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesNotice;
import com.nd.android.storesdk.dao.SelfTakesDao;
import com.nd.android.storesdk.service.ISelfTakesService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class SelfTakesService implements ISelfTakesService{
    private SelfTakesDao mSelfTakeDao = new SelfTakesDao();

    public SelfTakesService() {
        // Never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SelfTakesInfo getSelfTakeInfo(String pId) throws DaoException {
        return mSelfTakeDao.getSelfTakeInfo(pId);
    }

    /**
     * Offset is an int here, whereas the other services in this package take a long offset.
     */
    @Override
    public SelfTakesInfoList getSelfTakeInfoList(String pGoodsId, int pOffset,
            int pLimit, boolean pCanCollectDistance, String pFilter) throws DaoException {
        return mSelfTakeDao.getSelfTakeInfoList(pGoodsId, pOffset, pLimit, pCanCollectDistance, pFilter);
    }

    /**
     * Fills in defaults of true for distance collection and "enabled eq 1" for the filter. For
     * example, getSelfTakeInfoList("g1", 0, 20) becomes the five-argument DAO call with true and
     * "enabled eq 1", so callers needing another filter must use the long overload.
     */
    @Override
    public SelfTakesInfoList getSelfTakeInfoList(String pGoodsId, int pOffset,
                                                 int pLimit) throws DaoException {
        return mSelfTakeDao.getSelfTakeInfoList(pGoodsId, pOffset, pLimit, true, "enabled eq 1");
    }

    @Override
    public SelfTakesLastInfo getSelfTakeLastInfo() throws DaoException {
        return mSelfTakeDao.getSelfTakeLastInfo();
    }

    @Override
    public SelfTakesNotice getSelfTakeNotice() throws DaoException {
        return mSelfTakeDao.getSelfTakeNotice();
    }

    @Override
    public SelfTakesInfoList getSelfTakeListByIds(List<String> pIds)
            throws DaoException {
        return mSelfTakeDao.getSelfTakeListByIds(pIds);
    }

}
