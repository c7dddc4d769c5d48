/*
 * Default CacheProxy that pulls list data, global fields, detail, error message, timestamp and
 * deletion condition out of an HTTP response. List and global data come from the HTTP client's
 * parsed JSON. Detail is the raw response string, and the other values are read from mResponseJson
 * with empty or zero defaults.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CacheProxy实现类，负责获取缓存列表和其他未定制的数据
 * 
 */
public class CacheProxyImpl extends CacheProxy {

    private static final String TAG = "CacheProxyImpl";

    public CacheProxyImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /*
     * 从HTTP请求回来的json获取list数据的方法
     * 各种JSON中放list的key各不相同
     * 
     * 基类取根对象下第一个list，根为数组时直接返回该数组
     */
    @Override
    protected List<Object> getListDataFromResponse() {
        // Only the first List value met while iterating the root map is taken, so when there are
        // several list fields the choice follows the iteration order of the returned map.
        List<Object> objList = new ArrayList<Object>();
        Json2Std json = httpClient().getJson2Std();
        if ((json != null) && json.isMap()) {
            Map<String, Object> map = json.getResultMap();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object obj = map.get(key);
                if (obj instanceof List) {
                    objList.addAll((List<Object>) obj);
                    break;
                }
            }
        } else if (json != null) {
            // For a non-map root the top-level array is returned; a null json yields an empty
            // list.
            objList = json.getResultArray();
        }

        return objList;
    }

    @Override
    protected Map<String, Object> getListGlobalFromResponse() {
        // Collects every root entry whose value is not a List, so scalar and object fields travel
        // alongside the list; a null or empty response yields an empty map.
        Map<String, Object> result = new HashMap<String, Object>();
        Map<?, ?> map = httpClient().getRetrievedJson();
        if (map != null && map.size() > 0) {
            Set<String> keys = (Set<String>) map.keySet();
            for (String key : keys) {
                Object obj = map.get(key);
                if (!(obj instanceof List)) {
                    result.put(key, obj);
                }
            }
        }

        return result;
    }

    /*
     * 从HTTP请求回来的json获取detail数据的方法，缺省实现
     * 各种JSON对应的detail数据的处理各不相同，有些在结果根下，有些在data或list下，或其他key下
     * 
     * 基类处理方式为直接把所有数据全返回，由调用方自行处理
     */
    @Override
    protected String getDetailFromResponse() {
        String detail = mHttpClient.getResponseString();

        return detail;
    }

    /*
     * 从HTTP请求回来的json获取错误消息主体的方法
     * 
     * 基类处理方式为直接把Msg返回，其他数据由调用方自行处理
     */
    @Override
    protected String getErrorMsgFromResponse() {
        // Reads from mResponseJson rather than the client's parsed JSON; a missing Msg gives an
        // empty string.
        return MapHelper.getStringValueByKey(mResponseJson, "Msg", "");
    }

    /*
     * 从HTTP请求回来的json获取返回中的时间戳
     * 
     * 基类处理方式为直接找update_time，找不到返回0
     */
    @Override
    protected long getResponseTick() {
        return MapHelper.getLongValueByKey(mResponseJson, "update_time", 0L);
    }

    /*
     * 从HTTP请求回来的json获取需要删除的条件
     * 
     * 基类直接取delete_items的内容，不做处理
     */
    @Override
    protected String getDeletedFromResponse() {
        return MapHelper.getStringValueByKey(mResponseJson, "delete_items", "");
    }

}
