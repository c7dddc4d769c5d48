package com.nd.smartcan.datalayer;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxy;
import com.nd.smartcan.datalayer.cache.CacheProxyDataSource;
import com.nd.smartcan.datalayer.cache.CacheProxyFactory;
import com.nd.smartcan.datalayer.cache.CacheProxySearchResultDataSource;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据层：按描述建立并登记数据源。描述的键：
 * type（cacheProxy：带缓存的接口，默认；search：缓存表中按条件查询；db：本地库SQL），
 * mode（list/detail），url，apiId（ns、name、languageSensitive），pageSize，expire（秒），
 * keyField，sortField，sql，wc，memberRestrict
 */
public class DataLayerBase implements IDataLayer {
    private static final String TAG = "DataLayerBase";

    private final Map<String, IDataSource> mSources = new LinkedHashMap<String, IDataSource>();

    @Override
    public synchronized void addDataSource(String name, Map<String, Object> define) {
        if (define == null) {
            Logger.w(TAG, "addDataSource " + name + ": no define");
            return;
        }
        IDataSource source = create(define);
        source.setRawDefine(define);
        Object pageSize = define.get("pageSize");
        if (pageSize instanceof Number && ((Number) pageSize).intValue() > 0) {
            source.setPageSize(((Number) pageSize).intValue());
        }
        mSources.put(name, source);
    }

    private static IDataSource create(Map<String, Object> define) {
        String type = text(define.get("type"));
        if ("db".equalsIgnoreCase(type)) {
            return new DbDataSource(text(define.get("sql")));
        }
        Api api = api(define.get("apiId") != null ? define.get("apiId") : define.get("api"));
        if ("search".equalsIgnoreCase(type)) {
            return new CacheProxySearchResultDataSource(api, text(define.get("wc")),
                    Boolean.TRUE.equals(define.get("memberRestrict")));
        }
        HttpWrapper wrapper = new HttpWrapper(text(define.get("url")));
        CacheProxy proxy = "detail".equalsIgnoreCase(text(define.get("mode")))
                ? CacheProxyFactory.initDetailRequestWithHttpWrapper(wrapper, api)
                : CacheProxyFactory.initListRequestWithHttpWrapper(wrapper, api);
        Object expire = define.get("expire");
        if (expire instanceof Number) {
            proxy.setExpire(((Number) expire).longValue());
        }
        if (define.get("keyField") != null) {
            proxy.setKeyField(text(define.get("keyField")));
        }
        if (define.get("sortField") != null) {
            proxy.setSortField(text(define.get("sortField")));
        }
        return new CacheProxyDataSource(proxy);
    }

    @SuppressWarnings("unchecked")
    private static Api api(Object value) {
        if (value instanceof Api) {
            return (Api) value;
        }
        if (value instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) value;
            return new Api(text(m.get("ns")), text(m.get("name")), Boolean.TRUE.equals(m.get("languageSensitive")),
                    m.get("extendInfo") instanceof Map ? (Map<String, Object>) m.get("extendInfo") : null);
        }
        return new Api("", "");
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    @Override
    public synchronized IDataSource dataSourceForName(String name) {
        return mSources.get(name);
    }

    @Override
    public Map<String, IDataResult> retrieveData(boolean forceRequest) throws SdkException {
        Map<String, IDataResult> results = new LinkedHashMap<String, IDataResult>();
        for (Map.Entry<String, IDataSource> e : sources().entrySet()) {
            results.put(e.getKey(), e.getValue().retrieveData(forceRequest));
        }
        return results;
    }

    @Override
    public void retrieveDataAsync(final IDataLayerRetrieveListener listener, boolean forceRequest) {
        final Map<String, IDataSource> sources = sources();
        final AtomicInteger left = new AtomicInteger(sources.size());
        if (sources.isEmpty()) {
            listener.allDone();
            return;
        }
        for (IDataSource source : sources.values()) {
            source.retrieveDataAsync(new IDataSource.IDataSourceRetrieveListener() {
                @Override
                public void onCacheDataRetrieve(IDataSource ds, IDataResult result, boolean isExpired, SdkException e) {
                    listener.onCacheDataRetrieve(ds, result, isExpired, e);
                }

                @Override
                public void onServerDataRetrieve(IDataSource ds, IDataResult result, SdkException e) {
                    listener.onServerDataRetrieve(ds, result, e);
                }

                @Override
                public void done(IDataSource ds) {
                    listener.done(ds);
                    if (left.decrementAndGet() == 0) {
                        listener.allDone();
                    }
                }
            }, forceRequest);
        }
    }

    @Override
    public void bindParam(String key, Object value) {
        for (IDataSource source : sources().values()) {
            source.bindArgument(key, value);
        }
    }

    @Override
    public void applyParam(Map<String, Object> param) {
        for (IDataSource source : sources().values()) {
            source.applyParam(param);
        }
    }

    @Override
    public void setOptions(Map<String, Object> options) {
        for (IDataSource source : sources().values()) {
            source.setOptions(options);
        }
    }

    @Override
    public void reset() {
        for (IDataSource source : sources().values()) {
            source.reset();
        }
    }

    private synchronized Map<String, IDataSource> sources() {
        return new LinkedHashMap<String, IDataSource>(mSources);
    }
}
