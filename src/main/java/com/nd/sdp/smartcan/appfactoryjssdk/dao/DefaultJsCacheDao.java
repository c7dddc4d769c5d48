/*
 * Holds the configuration of a JS-driven cache DAO and gives default behaviour for every JS entry
 * point. The constructor parses a JSON config into protected fields with fixed defaults, and
 * subclasses read those fields to build their own DAO. Each interface method here just fails the
 * JS call with a message naming the missing capability, so a subclass overrides only the
 * operations it supports. prepareOptions and prepareUriParamMap turn a call's "options" and "bind"
 * objects into maps for the SDK.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js/json的DAO接口定义
 */
public class DefaultJsCacheDao implements ICacheDaoJsInterface {

    private static final String TAG = DefaultJsCacheDao.class.getSimpleName();
    String guid = UUID.randomUUID().toString();

    /**
     * These defaults are kept whenever the JSON omits the matching key.
     */
    protected String _apiId_ns = "";
    protected String _apiId_name = "";
    protected String _type = "cacheProxy";
    protected int _expire = 600;
    protected int _pagesize = 10;
    protected String _key_field = "";
    protected String _sort_field = "";
    protected String _url = "";
    protected int _lastpage_condition = 1;
    protected boolean _languageSensitive = false; // for:'languageSensitive'
    protected boolean _no_authorization = false;  //for: 是否实际没有给权限管控的资源增加保护
    protected String _mode = "";

    /**
     * The config as passed in. It may be null, in which case every default stands.
     */
    final JSONObject mParam;

    public DefaultJsCacheDao(JSONObject param) {
        mParam = param;
        parseParam();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void parseParam() {
        JSONObject param = mParam;
        if (null == param) {
            return;
        }
        // Keys are read in a fixed order under one try block, so a value of the wrong type stops
        // parsing at that point. For example, "pagesize":"abc" makes getInt throw. That leaves
        // pagesize, response_field, api, lastPageCondition, languageSensitive, expire and
        // _maf_no_authorization at their defaults, while type, apiId and mode keep their parsed
        // values.
        try {
            if (param.has("type")) {
                _type = param.getString("type");
            }
            if (param.has("apiId")) {
                // A present "apiId" that is not an object throws here and ends parsing; within it,
                // ns and name are each optional.
                JSONObject object = param.getJSONObject("apiId");
                if (object.has("ns")) {
                    _apiId_ns = object.getString("ns");
                }
                if (object.has("name")) {
                    _apiId_name = object.getString("name");
                }
            }
            if (param.has("mode")) {
                _mode = param.getString("mode");
            }
            if (param.has("pagesize")) {
                _pagesize = param.getInt("pagesize");
            }
            if (param.has("response_field")) {
                JSONObject object = param.getJSONObject("response_field");
                if (object.has("key_field")) {
                    _key_field = object.getString("key_field");
                }
                if (object.has("sort_field")) {
                    _sort_field = object.getString("sort_field");
                }
            }
            if (param.has("api")) {
                JSONObject object = param.getJSONObject("api");
                if (object.has("url")) {
                    String tmpUrl = object.getString("url");
                    _url = tmpUrl;
                }
            }
            if (param.has("lastPageCondition")) {
                _lastpage_condition = param.getInt("lastPageCondition");
            }
            if (param.has("languageSensitive")) {
                _languageSensitive = param.getBoolean("languageSensitive");
            }
            if (param.has("expire")) {
                _expire = param.getInt("expire");
            }
            if(param.has("_maf_no_authorization")){
                // Unlike the getters above, optBoolean gives false instead of throwing for a
                // non-boolean value.
                _no_authorization = param.optBoolean("_maf_no_authorization");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void list(INativeContext context, JSONObject paramJson) {
        Logger.v(TAG, "list-default-doNothing");
        // Default for types that do not support list. The JS call gets a fail rather than being
        // left unanswered, and the same holds for the other defaults below.
        context.fail("This is not a list cachedao");
    }

    @Override
    public void nextPage(INativeContext context, JSONObject paramJson) {
        Logger.v(TAG, "nextPage-default-doNothing");
        context.fail("This is not a list cachedao");
    }

    @Override
    public void get(INativeContext context, JSONObject paramJson) {
        Logger.v(TAG, "get-default-doNothing");
        context.fail("This is not a detail cacheDao");
    }

    @Override
    public void clearListCache(INativeContext context, JSONObject paramJson) {
        Logger.v(TAG, "clearListCache-default-doNothing");
        context.fail("This is not a list cachedao");
    }

    @Override
    public void clearDetailCache(INativeContext context, JSONObject paramJson) {
        Logger.v(TAG, "clearDatailCache-default-doNothing");
        context.fail("This is not a detail cacheDao");

    }

    @Override
    public String getTraceId() {
        Logger.v(TAG, "getTraceId-default-doNothing");
        // Logs and returns null; CacheDaoList overrides this with its DAO's trace id.
        return null;
    }

    /**
     * 解析前端传过来的 options ,用于SDK的options参数传递
     * @param paramJson
     * @return options
     */
    protected Map<String, Object> prepareOptions(JSONObject paramJson) {
        // Copies each key of paramJson.options unchanged. A null paramJson, or one without an
        // options object, gives a map holding only the authorization flag.
        Map<String, Object> optionMap = new HashMap<>();
        if (paramJson != null) {
            JSONObject options = paramJson.optJSONObject("options");
            if (options != null) {
                Iterator<String> it = options.keys();
                while (it.hasNext()) {
                    String keyName = it.next();
                    Object object = options.opt(keyName);
                    optionMap.put(keyName , object);
                }
            }
        }
        // A per-call _maf_no_authorization option wins over the configured value, so options
        // {"_maf_no_authorization":true} stays true even when the config set false.
        if(!optionMap.containsKey("_maf_no_authorization")){
            optionMap.put("_maf_no_authorization", _no_authorization);
        }
        return optionMap;
    }

    protected Map<String, Object> prepareUriParamMap(JSONObject paramJson) {
        // Unlike prepareOptions, this needs a non-null paramJson; a missing or non-object "bind"
        // yields an empty map.
        Map<String, Object> paramMap = new HashMap<>();

        JSONObject bindJson = paramJson.optJSONObject("bind");
        if (bindJson != null) {
            Iterator<String> it = bindJson.keys();
            while (it.hasNext()) {
                String keyName = it.next();
                Object object = bindJson.opt(keyName);
                paramMap.put(keyName, object);
            }
        }

        return paramMap;
    }



    protected JSONObject prepareUriParam(JSONObject paramJson) {
        JSONObject bindObj = paramJson.optJSONObject("bind");
        // Returns an empty JSONObject rather than null when no "bind" object is given.
        if (bindObj == null) {
            bindObj = new JSONObject();
        }
        return bindObj;
    }



}
