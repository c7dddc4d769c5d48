/*
 * Fetches the title tabs through the smartcan RetrieveDataCommand path, using a lazily created
 * RankingTitleDataDao. Unlike RankingDataCacheCmd, the cmp parameter can be changed after
 * construction.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.dao.RankingTitleDataDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * 头Tab缓存命令
 */
public class RankingTitleDataCacheCmd extends RetrieveDataCommand<IDataRetrieveListener> {

    private RankingTitleDataDao mCacheDao;
    private String strCmpParam = "";

    public RankingTitleDataCacheCmd(final String strCmpParam) {
        this.strCmpParam = strCmpParam;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * 获取缓存的DaoHandle
     *
     * @return
     */
    RankingTitleDataDao getCacheDao() {
        // The DAO is created once, and the current cmp parameter is applied to it again on each
        // call.
        if (null == mCacheDao) {
            mCacheDao = new RankingTitleDataDao();
        }
        mCacheDao.setStrCmpParam(strCmpParam);
        return mCacheDao;
    }

    /**
     * 从本地缓存中获取数据
     * @param listener 数据获取回调
     * @param param    数据获取参数
     * @param force    是否选择从服务器获取最新的数据
     */
    @Override
    public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param, boolean force) {
        getCacheDao().get(listener, param, force);
    }

    /**
     * 设置cmp参数
     * @param strCmpParam
     */
    public void setStrCmpParam(String strCmpParam) {
        // The new value reaches the DAO at the next retrieveData, because getCacheDao applies it
        // again.
        this.strCmpParam = strCmpParam;
    }
}
