/*
 * Bridges JS list calls to a cache-backed list DAO. The base constructor first parses the JSON
 * config into protected fields. Then prepareDao builds an inner XCacheDao whose API and list
 * definition are read from those fields, so the order of construction matters. list and nextPage
 * turn JS parameters into maps and hand results back through a listener bound to the calling
 * context. clearListCache answers the caller directly.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

import org.json.JSONObject;

public class CacheDaoList extends DefaultJsCacheDao {
    static final String TAG = CacheDaoList.class.getSimpleName();

    XCacheDao mCacheDao = null;

    public CacheDaoList(final JSONObject param) {
        super(param);
        // Must run after super(param), because XCacheDao's constructor reads _apiId_ns,
        // _apiId_name and _languageSensitive, which are only set by the base class's config
        // parsing.
        prepareDao(param);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void prepareDao(JSONObject param) {
        Logger.v(TAG, "prepareDao");
        mCacheDao = new XCacheDao();
    }

    /**
     * jsflow中的list接口
     *
     * @param context 上下文
     * @param paramJson 分页所需的参数
     */
    @Override
    public void list(INativeContext context, final JSONObject paramJson) {
        Logger.v(TAG, "list");
        // The "bind" object becomes URI parameters and "options" becomes SDK options, including
        // the authorization flag that prepareOptions always adds.
        Map<String, Object> paramMap = this.prepareUriParamMap(paramJson);
        Map<String, Object> optionsMap = this.prepareOptions(paramJson);
        // A missing "force" flag reads as false.
        boolean force = paramJson.optBoolean("force");
        mCacheDao.list(new XListDataRetrieveListener(context, mCacheDao), paramMap, force, optionsMap);
    }

    /**
     * jsflow中的nextPage接口
     *
     * @param context 上下文
     * @param paramJson 参数
     */
    @Override
    public void nextPage(INativeContext context, JSONObject paramJson) {
        Map<String, Object> optionsMap = this.prepareOptions(paramJson);
        // Fills the flag only when the caller left it out, so an explicit value from JS is kept;
        // otherwise it defaults to false.
        if (optionsMap.get("_maf_merge_previous_data") == null) {
            optionsMap.put("_maf_merge_previous_data", false);
        }
        mCacheDao.nextPage(new XListDataRetrieveListener(context, mCacheDao), optionsMap);
    }

    @Override
    public void clearListCache(INativeContext context, JSONObject paramJson) {
        mCacheDao.clearListCache();
        // Success is reported with an empty string as soon as clearListCache returns.
        context.success("");
    }

    /**
     * Declared as an inner class so its overrides can read the outer config fields directly.
     */
    class XCacheDao extends CacheDao<String> {

        public XCacheDao() {
            super();
            Api api = new Api(_apiId_ns, _apiId_name, _languageSensitive);
            this.setApi(api);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected DataSourceDefine getDefaultListDefine() {
            Logger.v(CacheDaoList.TAG, "XCacheDao.getDefaultListDefine");
            DataSourceDefine dataSourceDefine = super.getDefaultListDefine();
            // Each call rebuilds the list definition from the parsed config; with no config,
            // pagesize is 10 and expire is 600.
            dataSourceDefine.withExpire(_expire).withPagesize(_pagesize).withMode("list").withApi(_url)
                    .withType("cacheProxy");

            // Key and sort fields are set only when the config gave them as non-empty strings.
            if (!_key_field.isEmpty()) {
                dataSourceDefine.withKeyField(_key_field);
            }
            if (!_sort_field.isEmpty()) {
                dataSourceDefine.withSortField(_sort_field);
            }

            return dataSourceDefine;
        }

        @Override
        protected String getResourceUri() {
            return null;
        }
    }

    @Override
    public String getTraceId() {
        // Falls back to the base value, null, while no XCacheDao exists.
        return mCacheDao != null ? mCacheDao.getTraceId() : super.getTraceId();
    }
}
