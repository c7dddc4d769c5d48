/*
 * Gives script callers cached list and detail data access, with the URI, the JSON request settings
 * and a page guid passed as strings. Each call parses its input and derives a table key from the
 * guid. It then fetches through a list or detail data layer that is built on first use and whose
 * Api id is switched to that key. A list request either resets and fetches the first page with the
 * URI parameters or, when next_page is true, continues paging. Synchronous methods return text, or
 * null on bad input, while asynchronous ones report bad input to the listener.
 */
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据层的dao实现类供上层JS使用，能够对结果进行缓存。
 * 列表请求参数是一个JSONObject格式的字符串 <br/>
 * api_package_name:包名  api_class_name:类别  key_field:主键  sort_field:排序字段  page_size:页的大小  next_page:是否下一页 
 * @description 数据层的dao实现类供上层JS使用
 *              ***注意***由于这个类的实例与请求的URI无关，这样在传URI时就导致
 *              需要多次修改ApiID（即请求的类别）这样在多线程环境下会出现数据不一致的情况， 所以在使用同一个实例的过程中只能是单线程操作
 */
@Deprecated
public class JSCacheDao implements IJSHttpCacheBaseDao {

    /**
     * Delegate whose own resource URI is empty; the real address is supplied per request through
     * withApi.
     */
    private CacheDaoByUri<String> daoHandler = null;

    /**
     * 构造函数
     */
    public JSCacheDao() {
        daoHandler = new CacheDaoByUri<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            protected String getResourceUri() {
                return "";
            }
        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Same as the default constructor, except that strObjID is passed on to the delegate.
     */
    public JSCacheDao(String strObjID){
        daoHandler = new CacheDaoByUri<String>(strObjID) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            protected String getResourceUri() {
                return "";
            }
        };
    }

    /**
     * 请求参数的key
     */
    private static final String KEY_API_PACKAGE_NAME = "api_package_name"; // 包名

    private static final String KEY_API_CLASS_NAME = "api_class_name"; // 类别

    private static final String KEY_FIELD = "key_field";

    private static final String KEY_SORD_FIELD = "sort_field";

    private static final String KEY_PAGE_SIZE = "page_size";

    private static final String KEY_NEXT_PAGE = "next_page";

    private static final String TAG = "JSCacheDao";

    /**
     * 列表数据层，首次使用时创建
     */
    private ListDataLayer mListDataLayer = null;

    private DetailDataLayer mDetailDataLayer = null;

    /**
     * 获取ListDataLayer
     * 
     * @param strURL
     *            请求地址
     * @param jsonParam
     *            参数
     * @return ListDataLayer
     * @see ListDataLayer
     */
    private ListDataLayer getListDataLayerCustomize(String strURL, JSONObject jsonParam) {
        // Built once from the first call's URL, page size, key field and sort field, and reused by
        // later calls, where only the Api id below changes. A different URL or page size therefore
        // takes effect only after recycle().
        if (mListDataLayer == null) {
            mListDataLayer = daoHandler.newListDataLayer(daoHandler.newListDefine().withApi(strURL)
                    .withPagesize(jsonParam.optInt(KEY_PAGE_SIZE))
                    .withKeyField(jsonParam.optString(KEY_FIELD))
                    .withSortField(jsonParam.optString(KEY_SORD_FIELD)));
        }

        // For list calls, addTableKey has already set both keys, so the Api id always follows the
        // current request's guid.
        if (jsonParam.has(KEY_API_PACKAGE_NAME) && jsonParam.has(KEY_API_CLASS_NAME)) {
            Api apiID = new Api(jsonParam.optString(KEY_API_PACKAGE_NAME), jsonParam.optString(KEY_API_CLASS_NAME));
            mListDataLayer.getDataSourceDefine().withApiId(apiID);
            daoHandler.setApi(apiID);
        }

        return mListDataLayer;
    }

    /**
     * 解析列表请求参数
     * 
     * @return 解析后的参数，为空、格式错误或缺少必需字段时返回null
     */
    private JSONObject getListRequestParam(String strReqParam) {
        // 需要的参数: 主键、排序字段、pagesize (json格式)
        JSONObject jsonReqParam = null;

        // do/while(false) lets each failed check break to the single return. The result is null
        // for empty text, invalid JSON, or JSON missing any of page_size, key_field and
        // sort_field; next_page and the api keys are optional.
        do {
            if (TextUtils.isEmpty(strReqParam)) {
                break;
            }

            try {
                jsonReqParam = new JSONObject(strReqParam);
            } catch (JSONException e) {
                Logger.w(TAG, e.getMessage());
                jsonReqParam = null;
                break;
            }

            if (!(jsonReqParam.has(KEY_PAGE_SIZE) && jsonReqParam.has(KEY_FIELD)
                    && jsonReqParam.has(KEY_SORD_FIELD))) {
                jsonReqParam = null;
                break;
            }
        } while (false);

        return jsonReqParam;
    }

    /**
     * 添加特殊的表名
     */
    private void addTableKey(final String guid, JSONObject jsonReqParam) {
        if (TextUtils.isEmpty(guid) || (jsonReqParam == null)) {
            return;
        }
        // Example: guid "ab-12.x" gives package name "pageNameab_12_x", and the class name is
        // fixed. Api keys already in the request are overwritten, so the guid alone picks the
        // table.
        final String pageName = "pageName" + (guid.replace('-', '_')).replace('.', '_');
        final String className = "className";
        try {
            jsonReqParam.put(KEY_API_PACKAGE_NAME, pageName);
            jsonReqParam.put(KEY_API_CLASS_NAME, className);
        } catch (JSONException e) {
            Logger.w(getClass(), e.getMessage());
        }

    }

    @Override
    public String list(final String strUri,
                       final String strUriParam,
                       final String strReqParam,
                       final boolean bExpired,
                       final String guid) throws DaoException {

        // A null return, not an exception, signals invalid request JSON or an empty guid.
        final JSONObject jsonReqParam = getListRequestParam(strReqParam);

        if ((jsonReqParam == null) || TextUtils.isEmpty(guid)) {
            return null;
        }

        // 增加特殊的key
        addTableKey(guid, jsonReqParam);

        Map<String, Object> mapParam = null;

        mapParam = ClientResourceUtils.turnJsonStringToMap(strUriParam);

        List<String> listRet = null;

        ListDataLayer listDDS = getListDataLayerCustomize(strUri, jsonReqParam);

        // When next_page is true, paging continues from the layer's stored state and this call's
        // URI parameters are not applied. Otherwise the layer is reset to the first page and given
        // the new parameters.
        if (jsonReqParam.has(KEY_NEXT_PAGE) && jsonReqParam.optBoolean(KEY_NEXT_PAGE)) {
            listRet = listDDS.nextPage(bExpired);
        } else {
            listDDS.reset();
            listDDS.applyParam(mapParam);
            listRet = listDDS.retrieveData(bExpired);
        }

        // The retrieved list of strings is turned into one string by DataRetrieveUtils.
        return DataRetrieveUtils.convertListToString(listRet);
    }

    @Override
    public void list(final String strUri,
                     final IJSDataRetrieveListener listener,
                     final String strUriParam,
                     final String strReqParam,
                     final boolean bExpired,
                     final String guid) throws DaoException {
        list(strUri, listener, strUriParam, strReqParam, bExpired, guid, null);
    }

    @Override
    public void list(final String strUri,
                     final IJSDataRetrieveListener listener,
                     final String strUriParam,
                     final String strReqParam,
                     final boolean bExpired,
                     final String guid,
                     Map<String, Object> options) throws DaoException {
        JSONObject jsonReqParam = getListRequestParam(strReqParam);
        // A missing listener is thrown because there is nowhere else to report it. After this
        // point, input errors go to listener.onException with code -2.
        if (listener == null) {
            throw new DaoException(-1, "no listener");
        }

        if ((jsonReqParam == null) || TextUtils.isEmpty(guid)) {
            listener.onException(new DaoException(-2, "param error"));
            return;
        }

        // 增加特殊的key
        addTableKey(guid, jsonReqParam);

        Map<String, Object> mapParam = null;

        mapParam = ClientResourceUtils.turnJsonStringToMap(strUriParam);

        ListDataLayer listDDS = getListDataLayerCustomize(strUri, jsonReqParam);

        if (jsonReqParam.has(KEY_NEXT_PAGE) && jsonReqParam.optBoolean(KEY_NEXT_PAGE)) {
            Log.d(TAG, "next page");
            // Options are set on both branches, so per-call options apply to next-page and
            // first-page fetches alike.
            listDDS.setOptions(options);
            listDDS.nextPageAsync(DataRetrieveUtils.getListRetrieveListener(listener));
        } else {
            Log.d(TAG, "get first page");
            listDDS.reset();
            listDDS.applyParam(mapParam);
            listDDS.setOptions(options);
            // The script listener is wrapped for list results, and this method returns before data
            // arrives.
            listDDS.retrieveDataAsync(DataRetrieveUtils.getListRetrieveListener(listener), bExpired);
        }
    }

    /**
     * 获取DetailDataLayer
     * 
     * @param strURL
     *            请求地址
     * @param jsonParam
     *            参数
     * @return DetailDataLayer
     * @see DetailDataLayer
     */
    private DetailDataLayer getDetailDataLayerCustomize(String strURL, JSONObject jsonParam) {
        // Like the list layer, it is built once from the first URL, and later calls only switch
        // the Api id.
        if (mDetailDataLayer == null) {
            mDetailDataLayer = daoHandler.newDetailDataLayer(daoHandler.newDetailDefine().withApi(strURL));
        }

        if (jsonParam.has(KEY_API_PACKAGE_NAME) && jsonParam.has(KEY_API_CLASS_NAME)) {
            Api apiID = new Api(jsonParam.optString(KEY_API_PACKAGE_NAME), jsonParam.optString(KEY_API_CLASS_NAME));
            mDetailDataLayer.getDataSourceDefine().withApiId(apiID);
            daoHandler.setApi(apiID);
        }

        return mDetailDataLayer;
    }

    @Override
    public List<String> searhListCache(final String whereCondition, final int page, final int pageSize, String guid) {
        // The guid is not used; the search goes straight to the delegate.
        return daoHandler.searhListCache(whereCondition, page, pageSize);
    }

    @Override
    public String get(final String strUri, final String strParam, final boolean bExpired, final String guid)
            throws DaoException {

        if (TextUtils.isEmpty(guid)) {
            return null;
        }

        Map<String, Object> mapParam = null;

        mapParam = ClientResourceUtils.turnJsonStringToMap(strParam);

        // An empty object is enough, because addTableKey supplies the only keys the detail layer
        // reads here.
        JSONObject jsonParam = new JSONObject();
        // 增加特殊的key
        addTableKey(guid, jsonParam);
        DetailDataLayer<String> detailDDS = getDetailDataLayerCustomize(strUri, jsonParam);

        detailDDS.applyParam(mapParam);
        detailDDS.reset();

        return detailDDS.get(bExpired);
    }

    @Override
    public void get(final String strUri,
                    final IJSDataRetrieveListener listener,
                    final String strUriParam,
                    final boolean bExpired,
                    final String guid) throws DaoException {
        get(strUri, listener, strUriParam, bExpired, guid, null);
    }

    @Override
    public void get(final String strUri,
                    final IJSDataRetrieveListener listener,
                    final String strUriParam,
                    final boolean bExpired,
                    final String guid,
                    Map<String, Object> options) throws DaoException {

        // Same error convention as the async list: a null listener throws code -1, and an empty
        // guid is reported to the listener as -2.
        if (listener == null) {
            throw new DaoException(-1, "no listener");
        }

        if (TextUtils.isEmpty(guid)) {
            listener.onException(new DaoException(-2, "no guid"));
            return;
        }

        JSONObject jsonParam = new JSONObject();
        // 增加特殊的key
        addTableKey(guid, jsonParam);
        DetailDataLayer<String> detailDDS = getDetailDataLayerCustomize(strUri, jsonParam);
        detailDDS.setOptions(options);
        detailDDS.applyParam(ClientResourceUtils.turnJsonStringToMap(strUriParam));

        // The result reaches the script listener through the wrapper after this method returns.
        detailDDS.retrieveDataAsync(DataRetrieveUtils.getDataRetrieveListener(listener), bExpired);
    }

    @Override
    public String getFromListCache() {
        return daoHandler.getFromListCache();
    }

    @Override
    public void clearListCache() {
        daoHandler.clearListCache();
    }

    @Override
    public void clearDetailCache() {
        daoHandler.clearDetailCache();
    }

    @Override
    public void recycle() {
        // With the layers dropped, the next list or get call builds new ones from that call's URL
        // and paging settings.
        mListDataLayer = null;
        mDetailDataLayer = null;
    }

}
