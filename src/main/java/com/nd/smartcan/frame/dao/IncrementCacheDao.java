package com.nd.smartcan.frame.dao;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datalayer.cache.CacheProxyDataSource;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

/**
 * A cache DAO whose list is a local copy kept up to date by increments: each synchronization
 * asks the server only for what changed since the tick of the last one (the list define's
 * address carries the tick) and merges it into the cache.
 */
public abstract class IncrementCacheDao<T> extends CacheDao<T> {

    private static final String LIST_SOURCE = "base";

    /** Fetches the changes since the last synchronization into the cache. */
    public void triggerSynchronize(Map<String, Object> params) throws DaoException {
        ListDataLayer<T> dataLayer = getDefaultListDataLayer();
        synchronized (dataLayer) {
            dataLayer.reset();
            bindParam(dataLayer.getDataLayer());
            if (params != null) {
                dataLayer.applyParam(params);
            }
            IDataSource source = dataLayer.getDataLayer().dataSourceForName(LIST_SOURCE);
            if (!(source instanceof CacheProxyDataSource)) {
                throw new DaoException(-1, "no cache list source");
            }
            if (((CacheProxyDataSource) source).sendIncrementRequest(true) == null) {
                throw new DaoException(Status.CONNECTOR_ERROR_UNKNOWN.getCode(), "increment request failed");
            }
        }
    }

    /** The tick (server time) the cached list was last synchronized to; 0 when never. */
    public long getTick(Map<String, Object> params) {
        String tick = CacheProxyDb.instance().tickForListRequest(requestKey(params), getApi());
        return StringUtils.parseStringToLong(tick, 0L);
    }

    /** Whether the list has been synchronized at least once. */
    public boolean hadSynchronize(Map<String, Object> params) {
        return getTick(params) > 0;
    }

    /** The cache table that holds this DAO's list. */
    public String getCacheTableName() {
        return CacheProxyDb.instance().tableNameForApi(getApi());
    }

    /** The cache's key of the list request: the MD5 of its address with the parameters bound. */
    private String requestKey(Map<String, Object> params) {
        DataSourceDefine define = getDefaultListDefine();
        ClientResource resource = new ClientResource(define.getApi());
        if (params != null) {
            resource.bindArgument(params);
        }
        resource.bindArgument("__count", define.getPagesize());
        return StringUtils.getMD5(resource.getURIBindMap().getBytes());
    }
}
