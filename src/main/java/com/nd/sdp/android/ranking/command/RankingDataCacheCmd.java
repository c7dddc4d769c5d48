/*
 * Fetches ranking list data through the smartcan RetrieveDataCommand path. The query values fixed
 * in the constructor are copied into a lazily created RankingDataDao on every getCacheDao call.
 * retrieveData then passes the listener, the params and the force flag to that DAO's get.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.dao.RankingDataDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * 榜单数据缓存命令
 *
 */
public class RankingDataCacheCmd extends RetrieveDataCommand<IDataRetrieveListener> {
    /**榜单数据编号**/
    private String tableCode;
    private int iShowType = 0;
    private int startAt = 0;
    private int scroll_type = 0;
    private String tag = "";
    private String strCmpParam = "";

    private RankingDataDao mCacheDao;

    /**
     * These values have no setters, so each different table, page or tag needs a new command.
     */
    public RankingDataCacheCmd(final String tableCode, final int iShowType, final int startAt, final int scroll_type, final String tag, final String strCmpParam) {
        this.tableCode = tableCode;
        this.iShowType = iShowType;
        this.startAt = startAt;
        this.scroll_type = scroll_type;
        this.tag = tag;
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
    RankingDataDao getCacheDao() {
        // One DAO is created per command and reused, and all six values are applied to it again on
        // every call.
        if (null == mCacheDao) {
            mCacheDao = new RankingDataDao();
        }
        mCacheDao.setTableCode(tableCode);
        mCacheDao.setiShowType(iShowType);
        mCacheDao.setStartAt(startAt);
        mCacheDao.setScroll_type(scroll_type);
        mCacheDao.setTag(tag);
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
}
