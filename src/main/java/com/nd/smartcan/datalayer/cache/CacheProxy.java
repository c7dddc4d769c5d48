/*
 * Serves one API request through a local cache table and an HTTP client, in either list mode
 * (paged rows) or detail mode (a single record); subclasses only parse the response. init must run
 * first, because every request path uses mHttpClient, mApi and mCacheDb. Each request first calls
 * generateUniqueKey, which adds the paging fields, computes mUniqueKey without them and binds the
 * paging arguments. queryCache then reads the stored result for that key, and when there is none,
 * it has expired or the request is forced, the request goes to the server. cacheResult then maps
 * the HTTP status to a CacheProxyResult and, on success, writes through saveListCache or
 * saveDetailCache. In increment mode, incrementRequest repeats this page by page until
 * haveNextPage reports the last page, and the asynchronous variants run the same steps on a new
 * Thread with the page and lastSeq captured beforehand.
 */
package com.nd.smartcan.datalayer.cache;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.datalayer.tools.WorkerThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *
 * 后台请求执行类
 * 
 */
public abstract class CacheProxy {

    /* headerfiled */
    protected static final String kHeaderFieldTick = "tick";
    /**
     * Read from the map returned by getHeader() in cacheResult and compared with the inform tick
     * stored for the current URL.
     */
    protected static final String kHeaderFieldInformTick = "inform_tick";

    /* user defined field */
    protected static final String kPagerFieldPage = "__page";
    /**
     * These keys are bound on the HTTP client as arguments, not added as URL fields.
     * generateUniqueKey removes __page, __lastseq, __start and __timestamp before the key is
     * computed and binds them again afterwards, while __count is bound before the key is computed.
     */
    protected static final String kPagerFieldLastSeq = "__lastseq";
    protected static final String kPagerFieldStart = "__start";
    protected static final String kPagerFieldCount = "__count";
    protected static final String kPagerFieldListTick = "__timestamp";

    /* response status */
    protected static final int STAT_OK = 200;
    /**
     * getReturnStatus folds every 2xx code into STAT_OK, so only these exact codes get their own
     * branch in cacheResult, and any other code becomes serverFailed.
     */
    protected static final int STAT_NO_CHANGE = 304;
    protected static final int STAT_ERROR = 406;
    protected static final int STAT_UNAUTHORIZE = 403;
    protected static final int STAT_NEED_LOGIN = 401;
    protected static final int STAT_KICKOUT = 409;

    /* cache info field */
    protected static final String kInfoFieldTick = "tick";
    /**
     * Keys of the info map that saveListCache builds and passes to the cache table with each list
     * write.
     */
    protected static final String kInfoFieldExpire = "expire";
    protected static final String kInfoFieldKeyField = "keyField";
    protected static final String kInfoFieldSortField = "sortField";
    protected static final String kInfoFieldPage = "page";
    protected static final String kInfoFieldIncrementMode = "incrementMode";
    protected static final String kInfoFieldIncrementTick = "incrementTick";
    protected static final String kInfoFieldLastSeq = "lastSeq";
    protected static final String kInfoFieldEncrypt = "encrypt";

    /**框架不封装，提供给子类回调的回调块*/
    public interface CacheProxyCallBackResult {
    	/**自定义回调时的block*/
    	public void CallBackResult(CacheProxyResult result);
    }
    
    /**框架不封装，由子类实现的外部回调块*/
    public interface VoidBlock {
        /**通用回调时的block*/
    	public boolean  block();
    }

    /* 强制请求，不使用缓存表 */
    protected boolean mForceRequest = false;
    /* 增量请求 */
    protected boolean mIncrementMode = false;
    /**
     * Set to true by generateUniqueKey when increment mode finds no stored list tick, or a tick of
     * "0". While it is true, saveListCache does not store the server tick until the last page
     * arrives.
     */
    protected boolean mIncrementInit = false;
    protected boolean mLoginRequired = false;
    /**
     * Sent as the lastseq GET field, bound as __lastseq, and also used with mPage as a lookup key
     * in queryCache.
     */
    protected String mLastSeq = ""; // api请求中的参数
    /* 当前page */
    protected int mPage = 0;
    /*0: listcount<=0 时没有下一页； 其他: listcount<pagesize 时没有下一页*/
    protected int mLastPageCondition;

    /**
     * The guarded print never runs, because Boolean.FALSE unboxes to false; the line only keeps a
     * reference to Hack in the class.
     */
    public CacheProxy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getLastPageCondition() {
		return mLastPageCondition;
	}

	public void setLastPageCondition(int mLastPageCondition) {
		this.mLastPageCondition = mLastPageCondition;
	}

	/**
	 * With mLastPageCondition 0, an empty page ends paging: 0 rows gives false and 1 row gives
	 * true. With any other value, a short page ends it: with mPageSize 100, 99 rows gives false
	 * and 100 rows gives true.
	 */
	private boolean haveNextPage(int listCount)
    {
    	if (mLastPageCondition == 0)
    	{
    		if (listCount <= 0)
        		return false;
    	}
    	else
    	{
    		if (listCount < mPageSize)
        		return false;
    	}
        return true;
    }
    /* pagesize */
    protected int mPageSize = 100;
    /* 唯一键字段 */
    protected String mKeyField = "";
    /* 排序字段 */
    protected String mSortField = "";
    /* 返回的json数据，通过httpWrapper的getRetrievedJson获取 */
    protected Map<String, Object> mResponseJson;
    /* 返回的带省略信息的json数据，通过httpWrapper的getlRetrievedJson获取 */
    protected List<Object> lResponseJson;
    /* wc参数 */
    protected String mWc;
    /* 返回数据的过期时间 */
    protected long mExpire = 0;
    /* uniquekey, 唯一标识，方便业务层去掉缓存 */
    protected String mUniqueKey;
    /* httpClient */
    protected HttpWrapper mHttpClient;
    /* merlion api */
    protected Api mApi;
    /* 异步缓存对象 */
    protected CacheProxyDb mCacheDb;
    /* 缓存类型 */
    protected CacheMode mCacheMode;
    /* 加密字段，仅记录 */
    protected List<String> mEncrypt;

    /**
     * 后台业务层数据解析接口，获得当前page的list数据
     * 
     * @return 返回全量数据，可能包含null，使用lResponseJson
     */
    abstract protected List<Object> getListDataFromResponse();

    /**
     * 后台业务层数据解析接口，获得当前page的全局数据
     * 
     * @return 全局数据
     */
    abstract protected Map<String, Object> getListGlobalFromResponse();

    /**
     * 后台业务层数据解析接口，获得当前数据的tick
     * 
     * @return tick
     */
    abstract protected long getResponseTick();

    /**
     * 后台业务层数据解析接口，获得当前详细数据json
     * 
     * @return 返回全量数据，可能包含null，使用lresponseJson
     */
    abstract protected String getDetailFromResponse();

    /**
     * 后台业务层数据解析接口，获得当前删除字段
     * 
     * @return 删除字段
     */
    abstract protected String getDeletedFromResponse();

    /**
     * 后台业务层数据解析接口，获得当前错误信息
     * 
     * @return 错误信息
     */
    abstract protected String getErrorMsgFromResponse();

    /**
     * 设置缓存类型
     * 
     * @param mode
     *            缓存类型
     */
    public void setCacheMode(CacheMode mode) {
        mCacheMode = mode;
    }

    /**
     * 初始化httpClient、api及缓存对象，并关闭增量模式
     * 
     * @param wrapper
     *            httpClient
     * @param api
     *            api
     */
    public void init(HttpWrapper wrapper, Api api) {
        mHttpClient = wrapper;
        mApi = api;
        mCacheDb = CacheProxyDb.instance();
        mIncrementMode = false;
    }

    /**
     * 重置keyfield
     * 
     * @param keyField
     *            模型类时，后台支持单主键请求
     */
    public void setKeyField(String keyField) {
        mKeyField = keyField;
    }

    /**
     * 重置sortfield
     * 
     * @param sortField
     *            模型类时，后台支持增量请求，设置sortfield,同时为contion的key
     */
    public void setSortField(String sortField) {
        // Stored as sortField in the info map with each list write.
        mSortField = sortField;
    }

    /**
     * 由业务方在sendRequest请求前设置
     * @param startgetfieldname
     */
    public void setApiParamNameForStart(String startgetfieldname) {mApiParamNameForStart = startgetfieldname;}
    public void setApiParamNameForPage(String pagegetfieldname) { mApiParamNameForPage = pagegetfieldname; }
    public void setApiParamNameForPageSize(String pagesizegetfieldname) { mApiParamNameForPageSize = pagesizegetfieldname; }
    public void setApiParamNameForLastSeq(String lastseqgetfieldname) { mApiParamNameForLastSeq = lastseqgetfieldname;}
    /**
     * These names decide which GET fields generateUniqueKey adds in list mode. A null or empty
     * name skips that field, and the page, start and lastseq names are also kept out of the unique
     * key.
     */
    protected String mApiParamNameForStart;
    protected String mApiParamNameForPage;
    protected String mApiParamNameForPageSize;
    protected String mApiParamNameForLastSeq;

    /**
     * 设置过期时间
     * 
     * @param expire
     *            过期时间
     */
    public void setExpire(long expire) {
        mExpire = expire;
    }

    /**
     * 获取过期时间
     * 
     * @return expire
     */
    public long getExpire() {
        return mExpire;
    }

    /**
     * 设置过期时间为永久
     * 
     */
    public void setNeverExpire() {
        // The same value is the upper bound that cacheResult enforces on mExpire before it stores
        // anything.
        mExpire = 99999999L;
    }

    /**
     * 获取api
     * 
     * @return api
     */
    public Api getApi() {
        return mApi;
    }

    public String getApiNs() {
        // Dereferences mApi, so this throws if init has not run.
        return mApi.ns;
    }

    public String getApiName() {
        return mApi.name;
    }

    /**
     * 返回缓存类型
     * 
     * @return 返回缓存类型
     */
    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    /**
     * 设置强制请求
     * 
     * @param flag
     *            强制请求还是使用本地表
     */
    public void setForceRequest(boolean flag) {
        // When true, the request methods skip the early return from a usable cached result and go
        // to the server.
        mForceRequest = flag;
    }

    /**
     * api已知下一页 设置lastseq，由服务器同步后在每次获取数据的时候设置 即在调用sendRequest前调用 <br>
     * 用于nextpage请求
     * 
     * @param lastSeq
     *            seq号
     */
    public void setNextPageWithLastSeq(String lastSeq) {
        mLastSeq = lastSeq;
    }

    /**
     * 设置page
     * 
     * @param page
     *            set page
     */
    public void setPage(int page) {
        mPage = page;
    }

    /**
     * 获得page
     * 
     * @return page
     */
    public int getPage() {
        return mPage;
    }

    /** 设置下一页page num + 1 */
    public void nextPage() {
        // Only changes mPage. The new page takes effect when generateUniqueKey next runs, which
        // sets the start, page and __page values from it.
        setPage(mPage + 1);
    }

    /**
     * 设置pagesize
     * 
     * @param pageSize
     *            pagesize
     */
    public void setPageSize(int pageSize) {
        // Used as the __count argument and as the start multiplier in generateUniqueKey, and as
        // the full-page threshold in haveNextPage.
        mPageSize = pageSize;
    }

    /**
     * 获得pagesize
     * 
     * @return pagesize
     */
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 设置是否是增量模式
     * 
     * @param incMode
     *            设置是否是增量模式
     */
    public void setIncrementMode(boolean incMode) {
        // sendIncrementRequest sets this to true on its own, and init resets it to false.
        mIncrementMode = incMode;
    }

    /**
     * 判断是否是增量模式
     * 
     * @return 是否是增量模式
     */
    public boolean isIncrement() {
        return mIncrementMode;
    }

    /**
     * 判断是否需要login
     * 
     * @return 是否需要login
     */
    public boolean isLoginRequired() {
        return mLoginRequired;
    }

    /**
     * 设置wc参数
     * 
     * @param wc
     *            wc
     */
    public void setWC(String wc) {
        mWc = wc;
    }

    /**
     * 获得wc
     * 
     * @return wc
     */
    public String getWC() {
        return mWc;
    }

    /**
     * 获得uniquekey，业务层可以使用来强制刷新
     * 
     * @return uniquekey
     */
    public String getUniqueKey() {
        // Null until generateUniqueKey has run at least once.
        return mUniqueKey;
    }

    /**
     * 获得一个uniquekey，设置公共的pagerget字段，并且把该get请求加入到cacheProxy table中，以标识唯一请求
     */
    private void generateUniqueKey() {
        // Only the addition of GET fields is guarded. If one of them throws, the message is logged
        // and the key is still computed from whatever fields were added.
        try {
            if (mCacheMode == CacheMode.listCache) {
            	// The start value is the row offset: page 2 with page size 100 sends "200".
            	if(!StringUtils.isEmpty(mApiParamNameForStart)) mHttpClient.addGetField(mApiParamNameForStart, String.valueOf(mPage * mPageSize));
            	if(!StringUtils.isEmpty(mApiParamNameForLastSeq)) mHttpClient.addGetField(mApiParamNameForLastSeq, mLastSeq);
            	if(!StringUtils.isEmpty(mApiParamNameForPage)) mHttpClient.addGetField(mApiParamNameForPage, String.valueOf(mPage));
            	if(!StringUtils.isEmpty(mApiParamNameForPageSize)) mHttpClient.addGetField(mApiParamNameForPageSize, String.valueOf(mPageSize));
            }
        } catch (Exception e) {
            Logger.w(getClass(), e.getMessage() + "");
        }

        // Paging parameters are kept out of the identifier, so every page of the same query shares
        // one unique key and the cache separates pages by page and lastSeq instead.
        List<String> exceptVec = new Vector<String>();
        exceptVec.add(mApiParamNameForLastSeq);
        exceptVec.add(mApiParamNameForPage);
        exceptVec.add(mApiParamNameForStart);
        List<String> coustomekeys = getIdentifierExceptKeys();
        if (coustomekeys != null) {
            exceptVec.addAll(coustomekeys);
        }

        // In increment mode the page size is also kept out, so changing it does not create a new
        // cache entry.
        if (mIncrementMode) {
            exceptVec.add(mApiParamNameForPageSize);
        }

        if (mCacheMode == CacheMode.listCache) {
            mHttpClient.bindArgument(kPagerFieldCount, String.valueOf(mPageSize));

            // Old paging arguments from a previous call are removed before uniqueIdentifier runs
            // and are bound again only after it.
            mHttpClient.delBindArgument(kPagerFieldPage);
            mHttpClient.delBindArgument(kPagerFieldLastSeq);
            mHttpClient.delBindArgument(kPagerFieldStart);
            mHttpClient.delBindArgument(kPagerFieldListTick);
        }

        Map<String, String> headParams = null;
        // For language-sensitive APIs the current accept-language value goes into the identifier,
        // so each language gets its own cache entry.
        if (mApi.languageSensitive) {
        	headParams = new HashMap<String, String>();
            String appMafAcceptLanguage = ClientResourceUtils.getAppMafAcceptLanguage();
            headParams.put("AcceptLang", appMafAcceptLanguage);
        }

        mUniqueKey = mHttpClient.uniqueIdentifier(exceptVec, headParams);

        if (mCacheMode == CacheMode.listCache) {
            mHttpClient.bindArgument(kPagerFieldPage, String.valueOf(mPage));
            mHttpClient.bindArgument(kPagerFieldLastSeq, mLastSeq);
            mHttpClient.bindArgument(kPagerFieldStart, String.valueOf(mPage * mPageSize));

            // The list tick stored for this key becomes __timestamp. A missing or "0" tick is sent
            // as "0", and in increment mode it also marks the first sync through mIncrementInit.
            String localtick = mCacheDb.tickForListRequest(mUniqueKey, mApi);
            if (TextUtils.isEmpty(localtick) || TextUtils.equals(localtick, "0")) {
                if (mIncrementMode) {
                    // 增量请求初始化
                    mIncrementInit = true;
                }

                localtick = "0";
            }

            mHttpClient.bindArgument(kPagerFieldListTick, localtick);
        }
    }

    /**
     * 获得子类的identifier省略基类返回的情况
     * 
     * @return 子类identifier keys
     */
    public List<String> getIdentifierExceptKeys() {
        // Override to keep more parameter names out of the unique key. A null return adds none.
        return null;
    }

    /**
     * 用于Http头部的扩展，可包含inform tick
     * 
     * @return Map
     */
    public Map<String, Object> getHeader() {
        // Override to supply response headers. cacheResult casts the inform_tick entry to Long, so
        // that value must be a Long or the cast throws ClassCastException.
        return null;
    }

    /**
     * 分解获得当前数据详细返回的唯一键值
     * 
     * @return keyfiled
     */
    protected String getDetailKeyFromResponse() {
        // Without a key field the detail key is "0". Otherwise the detail JSON is parsed and the
        // key field's value is turned into a string: with keyField "id" and detail {"id":42} the
        // key is "42". Any failure, including a missing field that makes toString throw, also
        // gives "0".
        if (StringUtils.isEmpty(mKeyField)) {
            return "0";
        } else {
            try {
                String detailData = getDetailFromResponse();

                Json2Std parser = new Json2Std(detailData);
                Map<String, Object> resultMap = parser.getResultMap();
                Object object = resultMap.get(mKeyField);
                return object.toString();
            } catch (Exception e) {
                return "0";
            }

        }
    }

    /* 映射msg和status */
    protected int getReturnStatus() {
        // Example: 204 becomes 200, while 304 and 406 pass through unchanged for the switch in
        // cacheResult.
        int _c = getReturnCode();
        if (_c >= 200 && _c < 300) {
            _c = 200;
        }
        return _c;
    }

    /**
     * 获得http down返回的错误码
     * 
     * @return http状态码
     */
    protected int getReturnCode() {
        return mHttpClient.getHttpStatus();
    }

    /**
     * 进行单独http参数的设置
     * 
     * @param param
     *            参数
     * @param value
     *            值
     */
    public void setOptionalParam(String param, String value) {
        // Stores the value in mOtherParam, where getOptionalParam reads it back.
        mOtherParam.put(param, value);
    }

    /**
     * 获得单独参数
     * 
     * @param param
     *            参数
     * @return 值
     */
    public String getOptionalParam(String param) {
        return mOtherParam.get(param);
    }

    protected Map<String, String> mOtherParam = new HashMap<String, String>();

    /**
     * 设置加密字段
     * @param encrypt 字段名称
     */
    public void setEncrypt(List<String> encrypt) {
        mEncrypt = encrypt;
    }

    /**
     * 获取加密字段
     * 
     * @return 加密字段
     */
    public List<String> getEncrypt() {
        return mEncrypt;
    }

    /**
     * 缓存请求结果
     * 
     * @return 缓存结果对象
     */
    public CacheProxyResult cacheResult(int page, String lastSeq) {
    	// Must be called after sendRequest has succeeded. It loads the response into mResponseJson
    	// and lResponseJson, which the abstract parsers then read. page and lastSeq are the values
    	// captured when the request was built, not the current fields.
    	Logger.d(getClass(), "cacheResult start");
    	
        long nTiming = System.currentTimeMillis();
        mResponseJson = mHttpClient.getRetrievedJson();
        long diff = System.currentTimeMillis() - nTiming;
        Logger.d(getClass(), "time for cacheResult : getRetrievedJson, " + diff + " ms");
        
        
        nTiming = System.currentTimeMillis();
        lResponseJson = mHttpClient.getlRetrievedJson();
        diff = System.currentTimeMillis() - nTiming;
        Logger.d(getClass(), "time for cacheResult : getlRetrievedJson, " + diff + " ms");
        

        // Stays 0 when there is no header or no inform_tick entry, so notifyExpireInform can then
        // only run if the stored tick is negative.
        long informTick = 0;
        Map<String, Object> header = getHeader();
        if (header != null && header.containsKey(kHeaderFieldInformTick)) {
            informTick = (Long) header.get(kHeaderFieldInformTick);
        }

        long tick = getResponseTick();
        // Caps the expiry at the same value that setNeverExpire uses, before the value is written
        // by any branch below.
        if (mExpire > 99999999L) {
            mExpire = 99999999L;
        }

        // A header tick newer than the stored one hands the request URL to the expire-inform
        // worker.
        if (informTick > serverInformTick()) {
            notifyExpireInform(mHttpClient.getUrl());
        }

        int status = getReturnStatus();
        CacheProxyResult result = null;

        // Only STAT_OK writes response data. The other branches build a status-only result with
        // the client's last exception, and only 406 carries a message, from
        // getErrorMsgFromResponse.
        switch (status) {
            case STAT_OK:
                if (mCacheMode == CacheMode.listCache) {
                    result = saveListCache(tick, page, lastSeq);
                } else {
                    result = saveDetailCache(tick);
                }
                break;
            case STAT_NO_CHANGE:
                // 304 keeps the stored rows and only refreshes their expiry. The result carries no
                // data and tells the caller to keep the local copy.
                if (mCacheMode == CacheMode.listCache) {
                    mCacheDb.updateExpireforListRequest(mExpire, mUniqueKey, mApi);
                } else if (mCacheMode == CacheMode.detailCache) {
                    mCacheDb.updateExpireforDetailRequest(mExpire, mUniqueKey, mApi);
                }
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.keepLocalCache, null, mHttpClient
                        .getLastException());
                break;
            case STAT_ERROR:
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.requestFailed, getErrorMsgFromResponse(),
                        mHttpClient.getLastException());
                break;
            case STAT_NEED_LOGIN:
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.needLogin, null, mHttpClient.getLastException());
                break;
            case STAT_UNAUTHORIZE:
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.permissionDeny, null, mHttpClient.getLastException());
                break;
            case STAT_KICKOUT:
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.kickOut, null, mHttpClient.getLastException());
                break;
            default:
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.serverFailed, null, mHttpClient.getLastException());
                break;
        }

        return result;
    }

    /**
     * 保存详细数据
     * 
     * @param tick
     *            服务端下发的tick
     * @return 返回结果，告诉业务层错误或者请求成功
     */
    protected CacheProxyResult saveDetailCache(long tick) {
        // The result returns the raw detail string at once, while the cache table is updated
        // asynchronously under the derived key together with the current expire and the server
        // tick.
        String key = getDetailKeyFromResponse();
        String value = getDetailFromResponse();
        CacheProxyResult result = CacheProxyResult.detailResultWithData(value);
        result.mRequestStat = CacheProxyResult.RequestStat.requestSuccess;

        mCacheDb.updateDetailCacheAsync(mUniqueKey, mApi, key, value, mExpire, tick);
        return result;
    }

    /**
     * 保存列表数据 <br>
     * 增量和全量
     * 
     * @param tick
     *            服务端下发的tick
     * @return 返回结果，告诉业务层错误或者请求成功
     */
    protected CacheProxyResult saveListCache(long tick, int page, String lastSeq) {
        Logger.d(getClass(), "saveListCache start");
    	
        long nTiming = System.currentTimeMillis();
        List<Object> data = getListDataFromResponse();
        long diff = System.currentTimeMillis() - nTiming;
        Logger.d(getClass(), "time for saveListCache : getListDataFromResponse, " + diff + " ms");
        
        nTiming = System.currentTimeMillis();
        Map<String, Object> global = getListGlobalFromResponse();
        diff = System.currentTimeMillis() - nTiming;
        Logger.d(getClass(), "time for saveListCache : getListGlobalFromResponse, " + diff + " ms");
        
        CacheProxyResult result;
        Map<String, Object> info = new HashMap<String, Object>();

        // A null global map is replaced with an empty one, so both the cache write and the
        // returned result get a map.
        if (null == global) {
            global = new HashMap<String, Object>();
        }

        info.put(kInfoFieldKeyField, mKeyField);
        info.put(kInfoFieldSortField, mSortField);
        info.put(kInfoFieldTick, tick);
        info.put(kInfoFieldExpire, mExpire);
        info.put(kInfoFieldPage, page);
        info.put(kInfoFieldIncrementMode, mIncrementMode);
        info.put(kInfoFieldLastSeq, lastSeq);
        info.put(kInfoFieldEncrypt, mEncrypt);

        // Increment mode deletes the rows the server reports as removed, then merges this page
        // synchronously, and returns a status instead of rows.
        if (mIncrementMode) {
            // 表格数据
            String deletedIds = getDeletedFromResponse();
            if (!StringUtils.isEmpty(deletedIds)) {
                mCacheDb.deleteListCache(deletedIds, mUniqueKey, mApi);
            }

            nTiming = System.currentTimeMillis();
            mCacheDb.updateListCache(mUniqueKey, mApi, data, global, info);
            diff = System.currentTimeMillis() - nTiming;
            Logger.d(getClass(), "time for saveListCache : updateListCache, " + diff + " ms");

            // init并且haveNextpage状态不更新tick
            if (tick > 0 && (!(mIncrementInit && haveNextPage(data.size())))) {
                mCacheDb.updateTickforListRequest(tick, mUniqueKey, mApi);
            }

            // The last page refreshes the expiry and returns incrementFinish. Any other page
            // returns incrementNotFinish, which makes incrementRequest fetch the next page.
            if (!haveNextPage(data.size())) {
                mCacheDb.updateExpireforListRequest(mExpire, mUniqueKey, mApi);
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.incrementFinish, null);

            } else {
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.incrementNotFinish, null);
            }

        } else {
            // Full mode returns the converted rows to the caller at once, while a deep copy of the
            // parsed list goes to the asynchronous cache write. If the copy fails, the write falls
            // back to the original list.
            List<Map<String, Object>> returnData = Json2Std.getObectMapper().convertValue(data, List.class);
            result = CacheProxyResult.listResultWithData(returnData, global, page);

            List<Object> deepCopyData = null;
            try {
                deepCopyData = Tools.deepCopy(data);
            } catch (IOException e) {
                Logger.w(getClass(), "catch IOException : " + e.getMessage());
            } catch (ClassNotFoundException e) {
                Logger.w(getClass(), "catch ClassNotFoundException : " + e.getMessage());
            }

            mCacheDb.updateListCacheAsync(mUniqueKey, mApi, (null == deepCopyData ? data : deepCopyData), global, info);
            result.mRequestStat = CacheProxyResult.RequestStat.requestSuccess;
        }

        Logger.d(getClass(), "saveListCache end");
        return result;
    }

    /** 服务端inform tick对应的请求key */
    private String informRequestKey() {
        // One inform entry is kept per request URL, keyed by the MD5 of the formatted URL string.
        String hack = "serverInformTick:%1$s";
        String key = String.format(hack, mHttpClient.getUrl());
        return StringUtils.getMD5(key.getBytes());
    }

    public void saveServerInformTick(long tick) {
        // Stored as a detail entry under the fixed Api "cache"/"inform", with key "0", an empty
        // value and expire 0; only the tick column holds data.
        mCacheDb.updateDetailCache(informRequestKey(), new Api("cache", "inform"), "0", "", 0, tick);
    }

    public long serverInformTick() {
        long result = 0;
        try {
            // Any failure, including a missing entry or a value that is not a number, makes the
            // stored tick count as 0.
            String serverTick = mCacheDb.detailCacheFieldUnLock(CacheProxyDb.kNdCacheFieldTick, informRequestKey(), mApi, "0");
            result = Long.valueOf(serverTick);
        } catch (Exception e) {
            return 0;
        }
        return result;
    }

    public void notifyExpireInform(String url) {
        // Passes the URL to the named worker thread as a job map with the single entry "url".
        WorkerThread expireInform = WorkerThread.workerWithName(CacheProxyInformChecker.kExpireInformThreadName);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        expireInform.notifyNewJob(params);
    }

    /**
     * 从缓存中获取数据
     * 
     * @return CacheProxyResult
     */
    protected CacheProxyResult queryCache() {
        CacheProxyResult result = null;

        // A list entry must match the key, lastSeq and page. Only page 0 is checked for expiry, so
        // a cached later page is always returned as useCache.
        if (mCacheMode == CacheMode.listCache) {
            if (mCacheDb.existListRequestUnLock(mUniqueKey, mLastSeq, mPage, mApi)) {
                result = CacheProxyResult.listResultWithRequestUnLock(mUniqueKey, mApi, mLastSeq, mPage, mCacheDb);
                if (mPage == 0) {
                    if (mCacheDb.listRequestExpiredUnLock(mUniqueKey, mApi)) {
                        result.mRequestStat = CacheProxyResult.RequestStat.useCacheNeedRefresh;
                        Log.d(getClass().getSimpleName(), "use cache need refresh");
                    } else {
                        result.mRequestStat = CacheProxyResult.RequestStat.useCache;
                        Log.d(getClass().getSimpleName(), "use cache ");
                    }
                } else {
                    result.mRequestStat = CacheProxyResult.RequestStat.useCache;
                    Log.d(getClass().getSimpleName(), "use cache ");
                }
            }
        } else {
            // Detail entries are checked for expiry every time. An expired entry is still
            // returned, marked useCacheNeedRefresh.
            if (mCacheDb.existDetailRequestUnLock(mUniqueKey, mApi)) {
                result = CacheProxyResult.detailResultWithRequestUnLock(mUniqueKey, mApi, mCacheDb);
                if (mCacheDb.detailRequestExpiredUnLock(mUniqueKey, mApi)) {
                    result.mRequestStat = CacheProxyResult.RequestStat.useCacheNeedRefresh;
                    Log.d(getClass().getSimpleName(), "use cache need refresh");
                } else {
                    result.mRequestStat = CacheProxyResult.RequestStat.useCache;
                    Log.d(getClass().getSimpleName(), "use cache ");
                }
            }
        }

        // A null result means no usable cache, and the callers treat it as a reason to go to the
        // server.
        if (null == result) {
            Log.d(getClass().getSimpleName(), "no cache found");
        }
        return result;
    }

    /**
     * 执行增量请求，直至所有分页请求完成
     * 
     * @return CacheProxyResult
     */
    protected CacheProxyResult incrementRequest() {
        CacheProxyResult result = null;
        // Each pass rebuilds the key and paging arguments from the current mPage, sends the
        // request and caches the reply. The loop stops on any status other than
        // incrementNotFinish, so mPage is left at the last page requested.
        do {
            generateUniqueKey();
            Logger.d(getClass(), "increment:send increment request with page=" + mPage);

            // A send that fails or reports an error ends the whole sync with connectFailed. Pages
            // already merged stay in the cache.
            if (!mHttpClient.sendRequest() || mHttpClient.isError()) {
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, "", mHttpClient.getLastException());
                return result;
            }

            result = cacheResult(mPage, mLastSeq);
            if (result.getRequestStat() != CacheProxyResult.RequestStat.incrementNotFinish) {
                break;
            }
            Logger.d(getClass(), "increment: send increment request next page");
            nextPage();
        } while (true);
        return result;
    }

    /**
     * 同步的方法，缓存未过期时直接返回，否则进行增量http请求并缓存返回的结果
     * 
     * @return 返回结果
     */
    public CacheProxyResult sendIncrementRequest() {
        // The key is built before mIncrementMode is set. If the list entry has not expired and the
        // request is not forced, this returns incrementFinish with no data and no network call.
        generateUniqueKey();
        mIncrementMode = true;
        CacheProxyResult result = null;
        boolean networkAvaiable = SdkEnvironment.isNetworkAvailable();

        if (!mCacheDb.listRequestExpired(mUniqueKey, mApi) && !mForceRequest) {
            Logger.d(getClass(), "increment , use cache");
            result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.incrementFinish, null);
        } else {
            // An expired cache without a network connection gives connectFailed without trying the
            // request.
            if (networkAvaiable == false) {
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, null);
            } else {
                Logger.d(getClass(), "increment:send increment request");
                result = incrementRequest();
            }
        }
        return result;
    }

    /**
     * 带有刷新回调函数的请求,如果没有刷新需求，直接返回
     * 
     * @param pCallBack
     *            回调函数
     * @return 请求结果；需要刷新时先返回缓存结果，刷新后的结果通过回调返回
     */
    public CacheProxyResult sendRequestWithRefreshCallBack(CacheProxyCallBackResult pCallBack) {
        CacheProxyResult result = null;
        if (mIncrementMode) {
            result = sendIncrementRequest();
        } else {
            // Page and lastSeq are captured now, because the background refresh may run after the
            // caller has changed mPage or mLastSeq.
            final int page = mPage;
            final String lastSeq = mLastSeq;
            final CacheProxyCallBackResult callback = pCallBack;

            generateUniqueKey();
            boolean networkAvaiable = SdkEnvironment.isNetworkAvailable();

            if (!mForceRequest) {
                result = queryCache();

                // Fresh cache is returned directly, and so is stale cache when there is no network
                // to refresh it.
                if ((null != result && result.mRequestStat == CacheProxyResult.RequestStat.useCache)
                        || (result != null && result.mRequestStat == CacheProxyResult.RequestStat.useCacheNeedRefresh && !networkAvaiable)) {
                    return result;
                } else {
                    // 先判断网络
                    if (networkAvaiable == false) {
                        return CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, null, mHttpClient.getLastException());
                    }
                    // Stale cache with a callback is returned at once while a background thread
                    // refreshes it. The callback fires only if that request succeeds, so a failed
                    // refresh produces no callback.
                    if (null != pCallBack && result != null
                            && result.mRequestStat == CacheProxyResult.RequestStat.useCacheNeedRefresh) {
                        new Thread(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            public void run() {
                                mHttpClient.sendRequest();
                                if (!mHttpClient.isError()) {
                                    CacheProxyResult result = cacheResult(page, lastSeq);
                                    callback.CallBackResult(result);
                                }
                            }
                        }).start();
                        return result;
                    }
                }
            }
            // Reached when the request is forced, when there is no cache, or when the cache is
            // stale and there is no callback. The request then runs synchronously on the calling
            // thread.
            if (networkAvaiable == false) {
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, null, mHttpClient.getLastException());
            } else {
                mHttpClient.sendRequest();
                if (!mHttpClient.isError()) {
                    result = cacheResult(page, lastSeq);
                } else {
                    result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, null, mHttpClient.getLastException());
                }
            }
        }
        return result;
    }

    /**
     * 异步的方法，先查缓存表并回调，缓存不可直接使用时接着发送http请求并缓存后再回调
     * 
     * @param cb
     *            回调block，callback一次或者两次
     */
    public void sendRequestWithCompletion(CacheProxyCallBackResult cb) {
        // Unless forced, any cached result is delivered first. The server is skipped only when
        // that result is useCache, so a stale result triggers a second callback if the request
        // succeeds. After a failed request, cached data is delivered only when it was withheld
        // because of the force flag, and connectFailed is delivered only when there was no cache.
        final int page = mPage;
        final String lastSeq = mLastSeq;

        final CacheProxyCallBackResult callback = cb;
        generateUniqueKey();

        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                if (mIncrementMode) {
                    callback.CallBackResult(sendIncrementRequest());
                } else {
                    CacheProxyResult result = queryCache();

                    if (null != result && !mForceRequest) {
                        callback.CallBackResult(result);
                    }

                    if (!(null != result && result.mRequestStat == CacheProxyResult.RequestStat.useCache && !mForceRequest)) {
                        mHttpClient.sendRequest();
                        if (!mHttpClient.isError()) {
                            result = cacheResult(page, lastSeq);
                            callback.CallBackResult(result);
                        } else {
                            if (mForceRequest && null != result) {
                                callback.CallBackResult(result);
                            } else if (null == result) {
                                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, null,
                                        mHttpClient.getLastException());
                                callback.CallBackResult(result);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 异步方法，默认查缓存，失败则尝试网络请求，此处两个block是用户传入的block 对应 finish 和 failed，
     * 
     * @param finishCallBack
     *            请求处理成功；若处理失败在failedCallBack里写入错误处理
     * @param failedCallBack
     *            请求处理失败处理函数
     */
    public void sendRequestWithCompletion(CacheProxyCallBackResult finishCallBack, CacheProxyCallBackResult failedCallBack) {
        // Same flow as the single-callback version, except that failures go to failed. In
        // increment mode success receives only incrementFinish, and every other status, including
        // connectFailed, goes to failed.
        final int page = mPage;
        final String lastSeq = mLastSeq;
        final CacheProxyCallBackResult success = finishCallBack;
        final CacheProxyCallBackResult failed = failedCallBack;
        generateUniqueKey();

        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                if (mIncrementMode) {
                    CacheProxyResult result = sendIncrementRequest();
                    if (result.mRequestStat == CacheProxyResult.RequestStat.incrementFinish) {
                        // 全部结束
                        success.CallBackResult(result);
                    } else {
                        failed.CallBackResult(result);
                    }
                } else {
                    CacheProxyResult result = queryCache();

                    if (null != result && !mForceRequest) {
                        success.CallBackResult(result);
                    }

                    if (!(null != result && result.mRequestStat == CacheProxyResult.RequestStat.useCache && !mForceRequest)) {
                        mHttpClient.sendRequest();
                        if (!mHttpClient.isError()) {
                            CacheProxyResult newResult = cacheResult(page, lastSeq);
                            success.CallBackResult(newResult);
                        } else {
                            // A forced request that fails falls back to the cache on success. A
                            // failed request that is not forced, with cache present, produces no
                            // second callback, because the cache was already delivered.
                            if (mForceRequest && null != result) {
                                success.CallBackResult(result);
                            } else if (null == result) {
                                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, null,
                                        mHttpClient.getLastException());
                                failed.CallBackResult(result);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 直接db修改过期时间
     * 
     * @param expire
     *            过期时间
     * @param api
     *            api
     */
    protected void updateExpireforList(long expire, Api api) {
        // The cache table is fetched when missing, so these expiry helpers also work on a proxy
        // that was never initialised.
        if (null == mCacheDb) {
            mCacheDb = CacheProxyDb.instance();
        }
        mCacheDb.updateExpireforList(expire, api);
    }

    /**
     * detail表，直接更改请求的过期时间
     * 
     * @param expire
     *            过期时间
     * @param api
     *            api
     */
    protected void updateExpireforDetail(long expire, Api api) {
        if (null == mCacheDb) {
            mCacheDb = CacheProxyDb.instance();
        }
        mCacheDb.updateExpireforDetail(expire, api);
    }

    /**
     * 通过unique key直接更改无效时间
     */
    public void updateExpireByUniqueKeyforDetail() {
        if (null == mCacheDb) {
            mCacheDb = CacheProxyDb.instance();
        }
        // Acts on the key from the most recent generateUniqueKey. Before any request it passes a
        // null key.
        mCacheDb.updateExpireforDetailRequest(0L, getUniqueKey(), mApi);
    }

    /**
     * 通过unique key直接更改无效时间
     */
    public void updateExpireByUniqueKeyforList() {
        if (null == mCacheDb) {
            mCacheDb = CacheProxyDb.instance();
        }
        mCacheDb.updateExpireforListRequest(0L, getUniqueKey(), mApi);
    }

    /**
     * 绑定变量 <br>
     * 注意和addGetField区别是addGetField加入url，可能会影响api的生成唯一键
     * 
     * @param key
     *            绑定key
     * @param object
     *            绑定值 支持 map, list,
     */
    public void bindArgument(String key, Object object) {
        mHttpClient.bindArgument(key, object);
    }

    /**
     * <b>由业务方直接传入options map.</b>
     * 
     * @param options
     */
    public void setOptions(Map<String, Object> options) {
        mHttpClient.setOptions(options);
    }

    /**
     * 获得http option参数
     * 
     * @return options对象
     */
    public Map<String, Object> getOptions() {
        return mHttpClient.getOptions();
    }

    /**
     * <b>使请求对象的优化参数无效。</b>
     */
    public void clearOptions() {
        mHttpClient.clearOptions();
    }

    /** 获取本地的cacheResult */
    public CacheProxyResult getCacheResult() {
        // Rebuilds the key from the current page state and reads only the cache. It returns null
        // when nothing is stored and never touches the network.
        generateUniqueKey();
        return queryCache();
    }

    /** 获取服务器请求结果 */
    public CacheProxyResult getServerResult() {
        // Always goes to the server, with no cache lookup. When there is no network, a
        // ResourceException with the connection-failed status is attached to the connectFailed
        // result.
        CacheProxyResult result = null;
        if (mIncrementMode) {
            result = sendIncrementRequest();
        } else {
            final int page = mPage;
            final String lastSeq = mLastSeq;
            generateUniqueKey();
            boolean networkAvaiable = SdkEnvironment.isNetworkAvailable();
            if (networkAvaiable == false) {
                ResourceException e = new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED);
                result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, null, e);
            } else {
                mHttpClient.sendRequest();
                if (!mHttpClient.isError()) {
                    result = cacheResult(page, lastSeq);
                } else {
                    result = CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.connectFailed, null, mHttpClient.getLastException());
                }
            }
        }
        return result;
    }

    public HttpWrapper httpClient() {
        return mHttpClient;
    }
}
