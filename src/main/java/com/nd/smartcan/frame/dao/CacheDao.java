package com.nd.smartcan.frame.dao;

import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.cache.CacheProxyResult;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the data-access objects whose answers are kept in the local cache (the data layer's
 * cache proxy): a detail source and a list source on {@link #getResourceUri()}, read from the
 * cache and refreshed from the server, for the object class T. The cache table is named by
 * {@link #getApi()}. A subclass binds its own fixed parameters in {@link #bindParam(IDataLayer)}.
 */
public abstract class CacheDao<T> extends RestDao<T> {

    private final String mTraceId = UUID.randomUUID().toString().replace("-", "");
    private Api mApi;
    private DetailDataLayer<T> mDetailDataLayer;
    private ListDataLayer<T> mListDataLayer;

    public CacheDao() {
        super();
    }

    public CacheDao(String objId) {
        super(objId);
    }

    // ---- where the cache is kept ----

    /** The cache's name: this class (its package and simple name) unless set. */
    public Api getApi() {
        if (mApi == null) {
            Map<String, Object> extendInfo = null;
            IDbInfo dbInfo = getSelfDbInfo();
            if (dbInfo != null) {
                extendInfo = new HashMap<>();
                extendInfo.put("dbName", dbInfo.getDbName());
                extendInfo.put("moduleName", dbInfo.getModuleName());
            }
            // the cache table is named "cache_<ns>_<name>" in plain SQL: the package with '_' for '.'
            // (as UcApiHelper's and UserCacheDao's Api), and the class's simple name
            Class<?> cls = getClass();
            String ns = cls.getPackage() == null ? "" : cls.getPackage().getName().replace('.', '_');
            mApi = new Api(ns, cls.getSimpleName(), isLanguageSensitive(), extendInfo);
        }
        return mApi;
    }

    public void setApi(Api api) {
        mApi = api;
        mDetailDataLayer = null;
        mListDataLayer = null;
    }

    /** Whether answers are kept apart per app language. */
    protected boolean isLanguageSensitive() {
        return false;
    }

    /** The module's own cache database; null for the default one. */
    protected IDbInfo getSelfDbInfo() {
        return null;
    }

    /** The trace id that the reports of this dao's failures carry. */
    public String getTraceId() {
        return mTraceId;
    }

    // ---- data sources ----

    protected DataSourceDefine newDetailDefine() {
        return new DataSourceDefine().withMode("detail");
    }

    protected DataSourceDefine newListDefine() {
        return new DataSourceDefine().withMode("list");
    }

    protected DataSourceDefine getDefaultDetailDefine() {
        return newDetailDefine().withApi(getResourceUri());
    }

    protected DataSourceDefine getDefaultListDefine() {
        return newListDefine().withApi(getResourceUri());
    }

    public DetailDataLayer<T> newDetailDataLayer(DataSourceDefine define) {
        return new DetailDataLayer<T>(getApi(), define, getTargetClass());
    }

    public ListDataLayer<T> newListDataLayer(DataSourceDefine define) {
        return new ListDataLayer<T>(getApi(), define, getTargetClass());
    }

    public DetailDataLayer<T> getDefaultDetailDataLayer() {
        if (mDetailDataLayer == null) {
            mDetailDataLayer = newDetailDataLayer(getDefaultDetailDefine());
        }
        return mDetailDataLayer;
    }

    public ListDataLayer<T> getDefaultListDataLayer() {
        if (mListDataLayer == null) {
            mListDataLayer = newListDataLayer(getDefaultListDefine());
        }
        return mListDataLayer;
    }

    /** Binds the parameters every request of this dao has (e.g. the host); nothing by default. */
    protected void bindParam(IDataLayer dataLayer) {
    }

    @SuppressWarnings("unchecked")
    protected Class<T> getTargetClass() {
        for (Class<?> c = getClass(); c != null && c != CacheDao.class; c = c.getSuperclass()) {
            Class<?> arg = ReflectHelper.getSuperClassGenericType(c, 0);
            if (arg != Object.class) {
                return (Class<T>) arg;
            }
        }
        return (Class<T>) Object.class;
    }

    // ---- detail ----

    public T get(Map<String, Object> params) throws DaoException {
        return get(getDefaultDetailDataLayer(), params, false);
    }

    public T get(Map<String, Object> params, boolean force) throws DaoException {
        return get(getDefaultDetailDataLayer(), params, force);
    }

    /** The object: from the cache while it is valid, else (or with force) from the server. */
    public T get(DetailDataLayer<T> dataLayer, Map<String, Object> params, boolean force) throws DaoException {
        synchronized (dataLayer) {
            dataLayer.reset();
            bindParam(dataLayer.getDataLayer());
            if (params != null) {
                dataLayer.applyParam(params);
            }
            return dataLayer.get(force);
        }
    }

    /**
     * The object as the cache holds it, without asking the server; null when it is not cached.
     * The cache keys a request by the MD5 of its address with the parameters bound.
     */
    public T getDetailCache(Map<String, Object> params) {
        ClientResource resource = new ClientResource(getDefaultDetailDefine().getApi());
        if (params != null) {
            resource.bindArgument(params);
        }
        String key = StringUtils.getMD5(resource.getURIBindMap().getBytes());
        String json = CacheProxyDb.instance().detailCacheForRequest(key, getApi());
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return ObjectMapperHelper.getObjectMapper().readValue(json, getTargetClass());
        } catch (IOException e) {
            return null;
        }
    }

    /** The cached object whose key field (the detail define's) holds {@code key}, without asking the server. */
    public T getDetailCache(String key) {
        Map<String, Object> params = new HashMap<>();
        params.put(getDefaultDetailDefine().getKeyField(), key);
        return getDetailCache(params);
    }

    /**
     * The cached objects of the keys (values of the list's key field), as far as the cache holds
     * them, without asking the server.
     */
    public List<T> getDetailCacheList(List<String> keys) {
        List<T> items = new ArrayList<>();
        if (keys == null || keys.isEmpty()) {
            return items;
        }
        List<String> jsons = CacheProxyDb.instance().detailCacheList(getApi(), keys);
        if (jsons == null) {
            return items;
        }
        Class<T> cls = getTargetClass();
        for (String json : jsons) {
            if (json == null || json.length() == 0) {
                continue;
            }
            try {
                items.add(ObjectMapperHelper.getObjectMapper().readValue(json, cls));
            } catch (IOException e) {
                // an entry that no longer fits the class is left out
            }
        }
        return items;
    }

    /** Hands the listener the cached object and then the server's. */
    public void get(IDataRetrieveListener<T> listener, Map<String, Object> params, boolean force) {
        DetailDataLayer<T> dataLayer = getDefaultDetailDataLayer();
        synchronized (dataLayer) {
            dataLayer.reset();
            bindParam(dataLayer.getDataLayer());
            if (params != null) {
                dataLayer.applyParam(params);
            }
            dataLayer.retrieveDataAsync(listener, force);
        }
    }

    // ---- list ----

    public List<T> list(Map<String, Object> params, boolean force) throws DaoException {
        return list(getDefaultListDataLayer(), params, force);
    }

    public List<T> list(Map<String, Object> params, boolean force, Map<String, Object> options) throws DaoException {
        ListDataLayer<T> dataLayer = getDefaultListDataLayer();
        synchronized (dataLayer) {
            dataLayer.setOptions(options);
            try {
                return list(dataLayer, params, force);
            } finally {
                dataLayer.setOptions(null);
            }
        }
    }

    /** The first page: from the cache while it is valid, else (or with force) from the server. */
    protected List<T> list(ListDataLayer<T> dataLayer, Map<String, Object> params, boolean force) throws DaoException {
        synchronized (dataLayer) {
            dataLayer.reset();
            bindParam(dataLayer.getDataLayer());
            if (params != null) {
                dataLayer.applyParam(params);
            }
            return dataLayer.retrieveData(force);
        }
    }

    public void list(IListDataRetrieveListener<T> listener, Map<String, Object> params, boolean force) {
        list(listener, params, force, null);
    }

    /** Hands the listener the cached page and then the server's. */
    public void list(IListDataRetrieveListener<T> listener, Map<String, Object> params, boolean force,
                     Map<String, Object> options) {
        ListDataLayer<T> dataLayer = getDefaultListDataLayer();
        synchronized (dataLayer) {
            dataLayer.reset();
            bindParam(dataLayer.getDataLayer());
            if (params != null) {
                dataLayer.applyParam(params);
            }
            dataLayer.setOptions(options);
            dataLayer.retrieveDataAsync(listener, force);
        }
    }

    /** Hands the listener the next page of the last list call. */
    public void nextPage(IListDataRetrieveListener<T> listener) {
        ListDataLayer<T> dataLayer = getDefaultListDataLayer();
        synchronized (dataLayer) {
            dataLayer.nextPageAsync(listener);
        }
    }

    /**
     * The cached list items of this dao that meet the condition (SQL where text over the cached
     * fields), page by page (page from 0).
     */
    public List<T> searhListCache(String where, int page, int pageSize) {
        CacheProxyResult result = CacheProxyResult.listResultWithCondition(where, getApi(), false, page, pageSize,
                CacheProxyDb.instance());
        List<T> items = new ArrayList<>();
        IDataResult data = result.makeDataResultFromList();
        Class<T> cls = getTargetClass();
        while (data.next()) {
            items.add(data.getPojo(cls));
        }
        return items;
    }

    public void clearListCache() {
        CacheProxyDb.instance().deleteListCache(getApi());
    }

    public void clearDetailCache() {
        CacheProxyDb.instance().deleteDetailCache(getApi());
    }
}
