package com.nd.smartcan.datalayer.cache;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.interfaces.IDataResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次缓存代理请求的结果：状态，以及列表（或详情）数据、全局数据、页码和总数
 */
public class CacheProxyResult {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** 请求的状态 */
    public enum RequestStat {
        requestSuccess, requestFailed, connectFailed, serverFailed, needLogin, permissionDeny, kickOut,
        useCache, useCacheNeedRefresh, keepLocalCache, incrementFinish, incrementNotFinish
    }

    public RequestStat mRequestStat;
    private String mMessage;
    private Exception mException;
    /** 列表结果的各项 */
    public List<Map<String, Object>> mListData;
    /** 详情结果 */
    public Map<String, Object> mRecord;
    private Map<String, Object> mGlobal = new HashMap<String, Object>();
    private int mPage;
    private int mTotal = -1;
    private String mLastSeq = "";

    public static CacheProxyResult resultWithStat(RequestStat stat, String message) {
        return resultWithStat(stat, message, null);
    }

    public static CacheProxyResult resultWithStat(RequestStat stat, String message, Exception exception) {
        CacheProxyResult r = new CacheProxyResult();
        r.mRequestStat = stat;
        r.mMessage = message;
        r.mException = exception;
        return r;
    }

    /** 详情：一个JSON对象文本 */
    public static CacheProxyResult detailResultWithData(String json) {
        CacheProxyResult r = new CacheProxyResult();
        r.mRecord = detail(json);
        return r;
    }

    public static CacheProxyResult listResultWithData(List<Map<String, Object>> rows, Map<String, Object> global, int page) {
        CacheProxyResult r = new CacheProxyResult();
        r.mListData = rows == null ? new ArrayList<Map<String, Object>>() : rows;
        r.mGlobal = global == null ? new HashMap<String, Object>() : global;
        r.mPage = page;
        return r;
    }

    /** 缓存中一个列表请求的一页 */
    public static CacheProxyResult listResultWithRequestUnLock(String request, Api api, String lastSeq, int page,
                                                               CacheProxyDb db) {
        CacheProxyResult r = listResultWithData(db.arrayOfListRequestUnlock(request, api, lastSeq, page, 0),
                db.globalVarForListRequestUnlock(request, api, lastSeq, page), page);
        r.mLastSeq = lastSeq == null ? "" : lastSeq;
        return r;
    }

    /** 缓存中一个详情请求的数据 */
    public static CacheProxyResult detailResultWithRequestUnLock(String request, Api api, CacheProxyDb db) {
        return detailResultWithData(db.detailCacheForRequestUnLock(request, api));
    }

    /** 缓存表中满足条件wc的一页，total为满足条件的总数 */
    public static CacheProxyResult listResultWithCondition(String wc, Api api, boolean memberRestrict, int page,
                                                          int pageSize, CacheProxyDb db) {
        CacheProxyResult r = listResultWithData(db.listResultWithCondition(wc, api, memberRestrict, page, pageSize),
                null, page);
        r.mTotal = db.listResultCountWithCondition(wc, api, memberRestrict);
        r.mRequestStat = RequestStat.useCache;
        return r;
    }

    public RequestStat getRequestStat() {
        return mRequestStat;
    }

    /** 得到了数据（来自服务端或缓存） */
    public boolean success() {
        return mRequestStat == RequestStat.requestSuccess || mRequestStat == RequestStat.useCache
                || mRequestStat == RequestStat.useCacheNeedRefresh || mRequestStat == RequestStat.keepLocalCache
                || mRequestStat == RequestStat.incrementFinish || mRequestStat == RequestStat.incrementNotFinish;
    }

    public String getMessage() {
        return mMessage;
    }

    public Exception getException() {
        return mException;
    }

    public int count() {
        return rows().size();
    }

    /** 总数，未知时为这一页的项数 */
    public int totalRows() {
        return mTotal >= 0 ? mTotal : count();
    }

    public int page() {
        return mPage;
    }

    public String lastSeq() {
        return mLastSeq;
    }

    public Map<String, Object> getGlobalVar() {
        return mGlobal;
    }

    public IDataResult makeDataResultFromList() {
        ListMapResult result = new ListMapResult(rows());
        result.setGlobal(mGlobal);
        result.setPage(mPage);
        result.setTotal(totalRows());
        return result;
    }

    /** 列表的各项；详情结果为它的一项 */
    private List<Map<String, Object>> rows() {
        if (mListData != null) {
            return mListData;
        }
        return mRecord == null ? Collections.<Map<String, Object>>emptyList() : Collections.singletonList(mRecord);
    }

    private static Map<String, Object> detail(String json) {
        if (json != null && json.trim().startsWith("{")) {
            try {
                return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
                });
            } catch (Exception ignored) {
                // not a JSON object: no record
            }
        }
        return null;
    }
}
