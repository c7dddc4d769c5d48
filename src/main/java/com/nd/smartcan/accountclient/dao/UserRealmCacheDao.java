/*
 * Loads one user's realm account record through the CacheDao framework, using the realm model's
 * Api from UcApiHelper and the UC cache database as its local store. The convenience get puts
 * userId and realm into a parameter map and hands it to the default detail data layer. Detail
 * reads and list reads both pass through overrides that report any DaoException with the current
 * trace id and then rethrow it. The detail definition supplies the request template and the cache
 * settings that those parameters fill.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私域账户信息Dao
 *
 */
public final class UserRealmCacheDao extends CacheDao<UserRealm> {

    public UserRealmCacheDao() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only names the
        // Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserRealmCacheDao(final String scene){
        super(scene);
    }
    
    public UserRealm get(final long userId, final String realm, final boolean bForce)
            throws DaoException {
        
        // The keys "user_id" and "realm" must match the ${user_id} and ${realm} placeholders in
        // getDefaultDetailDefine, and "user_id" is also the key field.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("realm", realm);
        return get(this.getDefaultDetailDataLayer(), params, bForce);
    }
    
    @Override
    public UserRealm get(final DetailDataLayer<UserRealm> dataLayer,
                         final Map<String, Object> params, final boolean bForce)
            throws DaoException {

        try {
            return super.get(dataLayer, params, bForce);
        } catch (DaoException daoEx) {
            // 对DAO层的异常进行上报
            UcExceptionReporterHelper.reportException(getTraceId(), daoEx);
            // The exception is rethrown after reporting, so callers still see the failure and
            // reporting does not change the outcome.
            throw daoEx;
        }
    }
    
    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("cache", UserRealm.class.getSimpleName());
    }
    
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        
        // For user 42 in realm "r", the placeholders give users/42?realm=r after the base URL. The
        // expiry value is 86400, which is 24 × 3600.
        return super.getDefaultDetailDefine().withApi("${UCBaseUrl}users/${user_id}?realm=${realm}")
            .withKeyField("user_id").withExpire(86400);
    }
    
    @Override
    protected List<UserRealm> list(final ListDataLayer<UserRealm> dataLayer,
                                   final Map<String, Object> params, final boolean bForce)
            throws DaoException {

        try {
            return super.list(dataLayer, params, bForce);
        } catch (DaoException daoEx) {
            // 对DAO层的异常进行上报
            UcExceptionReporterHelper.reportException(getTraceId(), daoEx);
            // This mirrors the detail override so that list failures are reported the same way
            // before they propagate.
            throw daoEx;
        }
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        // This shares the UC cache database constant with the other UC cache DAOs that use it.
        return UCClientConst.UC_CACHE_DB_INFO;
    }
}
