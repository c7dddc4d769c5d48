/*
 * Gives one shared QueryService that forwards batch statistics queries to a QueryDao it creates
 * once.
 */
package com.nd.social.trade.sdk.trade.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.trade.bean.TradeConfigParam;
import com.nd.social.trade.sdk.trade.dao.QueryDao;
import com.nd.social.trade.sdk.trade.service.IQueryService;

/**
 * 通用查询业务
 *
 */
public class QueryService implements IQueryService {

    private QueryDao mQueryDao;

    /**
     * The holder class loads on the first call, so the instance is built lazily, and class
     * initialization runs that creation only once even when several threads call at the same time.
     */
    public static QueryService getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private QueryService(){
        // A NoSuchMethodError raised while building the DAO is swallowed, leaving mQueryDao null.
        try {
            mQueryDao=new QueryDao();
        }catch (NoSuchMethodError e){

        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static class SingletonHolder{
        public static final QueryService INSTANCE=new QueryService();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @Override
    public String queryStatistics(TradeConfigParam param, String orderIds) throws DaoException {
        return mQueryDao.queryStatistics(param, orderIds);
    }


}
