/*
 * Pages through rows already held in CacheProxyDb by running a where condition, with bound
 * parameters substituted, against the given Api's data, without using the cache proxy's network
 * path. Each retrieval increments mPage, queries that page, converts it into mResult and appends
 * it to the accumulated result. The synchronous, asynchronous, completion and next-page entry
 * points all go through this same step, and the boolean flags do not change the query.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

/**
 * 用于从搜索结果获取数据的数据源，不处理缓存相关的事情
 * 
 */
public class CacheProxySearchResultDataSource extends DataSourceBase {

    private String  mWc;                           // where条件
    private Api mApi;                            // 数据所在库
    private boolean mMemberRestrict;               // 跟权限相关

    public CacheProxySearchResultDataSource(Api api, String wc, boolean memberRestrict) {
        mApi = api;
        mWc = wc;
        mMemberRestrict = memberRestrict;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void nextPageWithCompletion(final IDataSource.IDataSourceComplete completion) {
        mPage++;
        CacheProxyResult result = nextPage(mPage);
        makeResult(result);
        if (completion != null) {
            completion.completion(this);
        }
    }

    /**
     * 单步查询，结果直接返回，不缓存
     * 
     * @param nextPage 页码
     * @return 查询结果
     */
    protected CacheProxyResult nextPage(int nextPage) {
        // Bound arguments are substituted on every call, so bindings made between pages apply to
        // the next query.
        String wc = DbDataSource.replaceArgument(mBindParam, mWc);
        return CacheProxyResult.listResultWithCondition(wc, mApi, mMemberRestrict, nextPage, getPageSize(), CacheProxyDb.instance());
    }

    private void makeResult(CacheProxyResult res) {
        mResult = res.makeDataResultFromList();
        int total = res.totalRows();
        mResult.setTotal(total);
        mResult.setPage(mPage);
        mResult.setPageSize(mPageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);

        // Decides from the total row count instead of the page's size; for example mPage 2 with
        // page size 20 gives 60, so total 60 cannot load more while total 61 can.
        if ((mPage + 1) * mPageSize >= total) {
            Logger.i(getClass(), "nextPage pagesize=" + mPageSize + " count=" + res.count() + " total=" + total + " can't load more.");
            mResult.setCanLoadMoreInCurrentDs(false);
        } else {
            Logger.i(getClass(), "nextPage pagesize=" + mPageSize + " count=" + res.count() + " total=" + total + " can load more.");
            mResult.setCanLoadMoreInCurrentDs(true);
        }
        addToAllResult(mResult);
    }

    @Override
    public IDataResult retrieveData(boolean isClearCache) throws SdkException {
        mPage++;
        CacheProxyResult result = nextPage(mPage);
        makeResult(result);
        return mResult;
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener,
            boolean forceRequest) {
        // Runs on a fresh thread and always reports the page as cache data that is not expired.
        new Thread(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    // Failures are logged and end the retrieval; the listener is only told it is done.
                    retrieveData(true);
                } catch (Exception e) {
                    Logger.i(getClass(), "retrieveData failed: " + e.getMessage());
                    listener.done(CacheProxySearchResultDataSource.this);
                    return;
                }
                // Sets the flag read by haveNextPage from the item count of mResult, so a page
                // shorter than the page size ends paging; this is separate from the total-based
                // flag set in makeResult.
                if (mResult.allItems().size() < getPageSize()) {
                    mHaveNextPage = false;
                } else {
                    mHaveNextPage = true;
                }
                listener.onCacheDataRetrieve(CacheProxySearchResultDataSource.this, mResult, false, null);
                listener.done(CacheProxySearchResultDataSource.this);
            }
        }.start();
    }

    /**
     * Continues with the same increment-and-query step as the first retrieval, so paging depends
     * only on mPage.
     */
    @Override
    public IDataResult nextPage(boolean isClearCache) throws SdkException {
        return retrieveData(false);
    }

    @Override
    public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
        retrieveDataAsync(listener, false);
    }

    @Override
    public boolean haveNextPage() {
        return mHaveNextPage;
    }

}
