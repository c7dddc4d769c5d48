/*
 * Adapts a CacheProxy to the paging data-source contract, so callers can bind arguments and then
 * fetch pages synchronously, on the network executor from ExecutorsHelper, or through a completion
 * callback. Before each fetch the page counter, page size and the previous result's last sequence
 * are pushed into the proxy. The cached or the server result is then chosen by its request status.
 * The chosen CacheProxyResult is kept in mCurrentResult, and makeResult turns it into mResult,
 * which is also appended to the accumulated result. A successful refresh delivered by the proxy
 * callback is held in mRefreshResult until the caller applies it with useRefreshResult.
 */
package com.nd.smartcan.datalayer.cache;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.cache.CacheProxyResult.RequestStat;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;

import java.util.Map;

/**
 * 基于CacheProxy的数据源，先查缓存再按需请求服务器
 * 
 */
public class CacheProxyDataSource extends DataSourceBase {

    final static String TAG = CacheProxyDataSource.class.getSimpleName();
    /**
     * Holds a successful result from the refresh callback until useRefreshResult swaps it in and
     * clears it; hasRefreshResult only reports whether one is waiting.
     */
    private CacheProxyResult mRefreshResult = null;
    /**
     * The result last chosen for display; makeResult and cacheExpire read it, and its lastSeq
     * seeds the following request.
     */
    private CacheProxyResult mCurrentResult = null;
    private CacheProxy       mCp;

    public CacheProxyDataSource(CacheProxy cp) {
        this.mCp = cp;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindArgument(String field, Object value) {
        // __page 与 __count 用于设置页码和每页条数，其余参数交给CacheProxy
        if (field.equals("__page")) {
            // The caller's page number is stored one lower because every fetch increments mPage
            // before sending it; for example __page 3 stores 2, and the next prepare sets the
            // proxy to page 3.
            int t = Integer.parseInt(value.toString());
            this.mPage = t - 1;
        } else if (field.equals("__count")) {
            int t = Integer.parseInt(value.toString());
            this.mPageSize = t;
        } else {
            // Any other field goes to the proxy unchanged.
            mCp.bindArgument(field, value);
        }
    }

    @Override
    public void nextPageWithCompletion(final IDataSource.IDataSourceComplete completion) {
        // The callback may report to completion again after this method has reported the immediate
        // result; a successful callback result is only parked, not shown, so the caller decides
        // whether to apply it.
        mCurrentResult = nextPage(new CacheProxy.CacheProxyCallBackResult() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void CallBackResult(CacheProxyResult cpr) {
                if (cpr.success()) {
                    mRefreshResult = cpr;// 服务器都去成功了。才去刷新配置。数据。等待调用者，由他来决定调用哪个
                    // useRefreshResult(DataSource)
                }

                if (completion != null)
                    completion.completion(CacheProxyDataSource.this);// 这里给的是旧数据。
            }

        });
        Logger.d(getClass(), "result stat=" + mCurrentResult.getRequestStat());
        // The first completion below reports the result returned synchronously; a null completion
        // is skipped here and in the callback above.
        makeResult();
        if (completion != null)
            completion.completion(this);
    }

    /**
     * Advances mPage and configures the proxy as prepare does, then returns the proxy's immediate
     * result and hands refreshBlock to it.
     */
    public CacheProxyResult nextPage(CacheProxy.CacheProxyCallBackResult refreshBlock) {
        mPage++;

        // On the first page there is no previous result, so no last sequence is set.
        if (mCurrentResult != null) {
            String lastSeq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(lastSeq);
        }
        mCp.setPage(mPage);
        mCp.setPageSize(mPageSize);
        return mCp.sendRequestWithRefreshCallBack(refreshBlock);
    }

    /**
     * Copies total, page, page size, alias, action field and global variables into mResult, and
     * marks the source exhausted when the result holds fewer rows than a page; for example page
     * size 20 with count 15 cannot load more, while count 20 can. The result is appended to the
     * accumulated result, so callers that replace data clear it first.
     */
    private void makeResult() {
        mResult = mCurrentResult.makeDataResultFromList();
        mResult.setTotal(mCurrentResult.totalRows());
        mResult.setPage(mCurrentResult.page());
        mResult.setPageSize(mPageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setGlobal(mCurrentResult.getGlobalVar());
        if (mPageSize > mCurrentResult.count()) {
            Logger.d(getClass(), "nextPage pagesize=" + mPageSize + " count=" + mCurrentResult.count() + " can't load more.");
            mResult.setCanLoadMoreInCurrentDs(false);
        } else {
            Logger.d(getClass(), "nextPage pagesize=" + mPageSize + " count=" + mCurrentResult.count() + " can load more.");
            mResult.setCanLoadMoreInCurrentDs(true);
        }

        addToAllResult(mResult);
    }

    @Override
    public boolean hasRefreshResult() {
        return (mRefreshResult != null);
    }

    @Override
    public void useRefreshResult() {
        if (mRefreshResult != null) {
            // The pending result becomes current, mPage follows its page number so the next fetch
            // continues from there, and the pending slot is cleared so the same refresh is applied
            // only once.
            reset();
            mCurrentResult = mRefreshResult;
            makeResult();
            mPage = mCurrentResult.page();// 当前页page更新
            mRefreshResult = null;
        }
    }

    /**
     * 只有请求结果为 useCacheNeedRefresh 才有可能过期的判断
     * 
     * @return 缓存是否需要刷新
     */
    @Override
    public boolean cacheExpire() {
        // Depends on an earlier fetch having set mCurrentResult.
        return (mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.useCacheNeedRefresh);
    }

    public void setForceRequest(boolean force) {
        mCp.setForceRequest(force);
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        prepare();

        return fetchDataCommon(forceRequest);
    }

    /**
     * Unless forced, the cache is read first and used directly when its status is useCache or the
     * network is unavailable. Otherwise the server is queried: a requestSuccess or incrementFinish
     * server result wins, any cached result is the fallback, and with neither an SdkException with
     * code 21 is thrown. For example, a useCacheNeedRefresh hit while online is returned only if
     * the server query fails.
     */
    private IDataResult fetchDataCommon(boolean forceRequest) throws SdkException {
        CacheProxyResult resultFromLocal = null;
        if (!forceRequest) {// 强制加载，不查询本地数据库
            resultFromLocal = queryCache();
            boolean isNetworkAvailable = SdkEnvironment.isNetworkAvailable();
            if (resultFromLocal != null && (resultFromLocal.mRequestStat == RequestStat.useCache || !isNetworkAvailable)) {// 缓存可用或无网络时使用本地结果

                // 本地获取结果
                mCurrentResult = resultFromLocal;
                makeResult();
                return mAllResult;
            }
        }

        // The force flag reaches the proxy only here, once the local result was skipped or
        // declined.
        mCp.setForceRequest(forceRequest);
        
        // 查询服务器数据
        CacheProxyResult resultFromServer = queryServer();
        if (resultFromServer != null && (resultFromServer.mRequestStat == RequestStat.requestSuccess || resultFromServer.mRequestStat == RequestStat.incrementFinish)) {
            mCurrentResult = resultFromServer;
            makeResult();
            return mAllResult;
        } else if (resultFromLocal != null) {// 服务器数据不存在，使用本地数据
            mCurrentResult = resultFromLocal;
            makeResult();
            return mAllResult;
        } else {            
            // Reached only when resultFromLocal is null, so the exception carries the server
            // status or, if the server result is also null, a generic message.
            throw newSdkException((resultFromServer != null) ? resultFromServer : resultFromLocal);
        }
    }

    private SdkException newSdkException(CacheProxyResult result) {
        return (result != null ? new SdkException(21, result.mRequestStat.name(), result.getException()) : new SdkException(21, "proxyresult is null"));
    }

    /**
     * Must run before every cache or server query so both address the intended page and continue
     * after the previous result's last sequence.
     */
    private void prepare() {
        mPage++;

        if (mCurrentResult != null) {
            String lastSeq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(lastSeq);
        }
        mCp.setPage(mPage);
        mCp.setPageSize(mPageSize);        
    }

    private CacheProxyResult queryCache() {
        return mCp.getCacheResult();
    }

    private CacheProxyResult queryServer() {
        return mCp.getServerResult();        
    }

    /**
     * Returns a converted result only when the proxy reports incrementFinish; any other status
     * returns null, though mCurrentResult is still replaced.
     */
    public IDataResult sendIncrementRequest(boolean forceRequest) {
        prepare();
        mCp.setForceRequest(forceRequest);
        mCurrentResult = mCp.sendIncrementRequest();
        if (mCurrentResult.getRequestStat() == RequestStat.incrementFinish) {
            makeResult();
            return mResult;
        }
        return null;
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, final boolean forceRequest) {        
        prepare();
        retrieveFirstPage(listener, forceRequest);
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
        // prepareNextPage advances the proxy, and retrieveData then runs prepare, which also
        // increments mPage and sets the proxy's page and last sequence again.
        prepareNextPage();
        return retrieveData(forceRequest);
    }

    @Override
    public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
        Log.d(TAG, "nextPageAsync");

        prepareNextPage();
        retrieveNextPage(listener);
    }
    
    /**
     * Unlike prepare, this leaves mPage unchanged and only advances the proxy and hands it the
     * last sequence.
     */
    public void prepareNextPage() {        
        mCp.nextPage();

        if (mCurrentResult != null) {
            String lastSeq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(lastSeq);
        }
    }
    
    /**
     * A non-empty cached page is reported as cache data and ends the call with no server query;
     * otherwise the server result, or a code-21 exception, goes to onServerDataRetrieve. A failed
     * server query is reported without calling makeResult, so mResult keeps the previous page.
     * Each path ends with listener.done.
     */
    private void retrieveNextPage(final IDataSource.IDataSourceRetrieveListener listener) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {               
                // 查询本地有数据
                mCurrentResult = queryCache();
                if (isCurrentResultExist()) {
                    makeResult();
                    refreshHaveNextPage();
                    // 获取缓存成功
                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, cacheExpire(), null);
                    
                    listener.done(CacheProxyDataSource.this);
                    
                } else {
                    mCurrentResult = queryServer();
                    if (mCurrentResult.mRequestStat == RequestStat.requestSuccess) {
                        makeResult();
                        refreshHaveNextPage();
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
                    } else {
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, null, new SdkException(21, ""));
                    }                    
                    listener.done(CacheProxyDataSource.this);
                }                
  
            }            
        });
    }
    
    private void refreshHaveNextPage() {
        if (mResult != null && mResult.allItems() != null) {
            mHaveNextPage = haveNextPage(mResult.allItems().size());
        }        
    }
    
    /**
     * With mLastPageCondition 0, any non-empty page means more may follow; otherwise the page must
     * be full, e.g. 20 items at page size 20 continues and 19 stops.
     */
    private boolean haveNextPage(int listSize) {
        boolean haveNextPage;
        if (mLastPageCondition == 0) {
            haveNextPage = listSize > 0;
        } else {
            haveNextPage = listSize >= mPageSize;
        }

        return haveNextPage;
    }

    /**
     * A non-empty cache hit is delivered first, after the accumulated results are cleared. The
     * server is then queried when forced, when the cache was empty, or when the cached status is
     * useCacheNeedRefresh; a success clears the accumulated results again so server data replaces
     * the cached page. done is called once at the end on every path.
     */
    private void retrieveFirstPage(final IDataSource.IDataSourceRetrieveListener listener, final boolean forceRequest) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // 查询本地是否有数据
                mCurrentResult = queryCache();
                if (isCurrentResultExist()) {                    
                    clearAllResult();
                    
                    makeResult();
                    // 获取缓存成功                     
                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, cacheExpire(), null);
                } 

                // isCurrentResultExist is tested before the status, so a null mCurrentResult is
                // never dereferenced.
                if (forceRequest || !isCurrentResultExist() || (mCurrentResult.mRequestStat == RequestStat.useCacheNeedRefresh)) {
                    // 强制取服务器端数据(用于下拉刷新)
                    mCp.setForceRequest(forceRequest);         
                    
                    // 取服务器端数据
                    mCurrentResult = queryServer();
                    
                    // 请求数据成功
                    if (mCurrentResult.mRequestStat == RequestStat.requestSuccess) {      
                        // 清除旧数据
                        clearAllResult();
                        
                        makeResult();
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
                    } else {
                        // 请求服务器端数据失败，返回异常
                        SdkException exception = newSdkException(mCurrentResult);                      
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, null, exception);
                    }
                }
                
                listener.done(CacheProxyDataSource.this);
            }
        });
    }
    
    private boolean isCurrentResultExist() {
        // A result counts as present only if its list data or its record has at least one entry;
        // empty ones count as a miss and send the caller to the server.
        if (mCurrentResult == null) {
            return false;
        }
        
        boolean isExist = false;
        boolean isListDataExist = false;
        boolean isRecordExist = false;
        if (mCurrentResult.mListData != null && !mCurrentResult.mListData.isEmpty()) {
            isListDataExist = true;
        }
        
        if (mCurrentResult.mRecord != null && !mCurrentResult.mRecord.isEmpty()) {
            isRecordExist = true;
        }
        
        isExist = isListDataExist || isRecordExist;
        
        return isExist;
    }

    @Override
    public boolean haveNextPage() {
        return mHaveNextPage;
    }

    @Override
    public void setOptions(Map<String, Object> options) {
       // Each options method tolerates a null proxy: set and clear do nothing and getOptions
       // returns null.
       if (null != mCp) {
           mCp.setOptions(options);
       }
    }

    @Override
    public Map<String, Object> getOptions() {
        return (null != mCp) ? mCp.getOptions() : null;
    }

    @Override
    public void clearOptions() {
        if (null != mCp) {
            mCp.clearOptions();
        }        
    }
}
