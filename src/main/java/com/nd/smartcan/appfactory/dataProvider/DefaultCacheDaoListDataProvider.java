/*
 * Serves a list provider whose rows are fetched from one URL through CacheDao as JSON strings and
 * returned as string maps inside a ListCursor. Both query methods run a check first, then build a
 * new DefaultCacheDao and a new DefaultListener for the call. listAllData holds the provider's
 * monitor while it marks that listener as current, resets the shared result and latch, and starts
 * the list request. It then blocks for up to 10 seconds until a callback counts the latch down.
 * Callbacks from a listener that is no longer current leave the shared state untouched; server
 * data from such a listener still triggers notifyChange.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.os.Handler;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 默认实现。使用 CacheDao 实现。
 */
public class DefaultCacheDaoListDataProvider extends ListDataProviderBase {

    private static final String TAG = "DefaultCacheDaoDataProviderBase";

    private String mName;

    private ArrayList<String> mFilterList;

    private String mUrl;

    /**
     * Cache expiry value handed to the DataSourceDefine. It is 600 unless the constructor receives
     * something larger.
     */
    private int mExpireTime = 600;

    private List<String> mList;
    /**
     * A new latch with count 1 is made for every fetch. Whichever callback comes first (cache
     * data, server data, done or exception) releases the waiting query.
     */
    private CountDownLatch mBegin;
    /**
     * Identifies the listener of the fetch in progress. Callbacks from an earlier fetch, for
     * example one that timed out, must not overwrite mList or count down the new latch.
     */
    private volatile IListDataRetrieveListener<String> mCurrentListener;
    private DefaultCacheDao mCacheDao;

    /**
     * 实例化。
     *
     * @param name       provider 的唯一标记。
     * @param filterList 过滤条件列表。
     * @param url        接口URL地址。不能为空。
     * @param expire     数据在缓存中保存的时间。
     */
    public DefaultCacheDaoListDataProvider(String name, List<String> filterList, String url, int expire) {
        DataProviderUtils.checkParamValid(name, filterList);
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("url 为空");
        }
        mName = name;
        if (filterList != null) {
            mFilterList = new ArrayList<String>(filterList);
        }
        mUrl = url;
        // Values of 600 or below are ignored: expire 300 keeps 600, while expire 900 sets 900.
        if (expire > 600) {
            mExpireTime = expire;
        }

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getProviderFilter() {
        // A clone is returned, so callers cannot change the filters this provider was registered
        // with.
        return mFilterList != null ? (ArrayList<String>) this.mFilterList.clone() : null;
    }

    @Override
    public String getProviderName() {
        return mName;
    }

    @Override
    public ICursor query() {
        DataProviderUtils.checkIsNotMianLoop();

        ListCursor cursor = null;
        mCacheDao = new DefaultCacheDao();
        // There are no parameters and asyncRefresh is false; the call blocks until a callback
        // arrives or 10 seconds pass.
        List<HashMap<String, String>> returnData = mCacheDao.listAllData(new DefaultListener(), null, false);

        // An empty or failed fetch gives a null cursor rather than an empty one.
        if (returnData != null && !returnData.isEmpty()) {
            cursor = new ListCursor(returnData);
        } else {
            Logger.w(TAG, "query 返回数据为空");
        }
        return cursor;
    }

    /**
     * @see com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider#query(Map, int, int)
     */
    @Override
    public ICursor query(Map<String, String> whereCon, int page, int pageSize) {
        DataProviderUtils.checkIsNotMianLoop();

        ListCursor cursor = null;
        mCacheDao = new DefaultCacheDao();
        //CacheDao paramMap设置参数
        Map<String, Object> param = new HashMap<String, Object>();
        if (whereCon != null && !whereCon.isEmpty()) {
            for (Map.Entry<String, String> entry : whereCon.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
        }

        // page is sent unchanged as "offset", with no multiplication by pageSize: page 2 with
        // pageSize 20 sends offset 2 and limit 20. A negative page sends no offset, and a pageSize
        // of zero or less sends no limit.
        if (page >= 0) {
            param.put("offset", page);
        }

        if (pageSize > 0) {
            param.put("limit", pageSize);
        }

        List<HashMap<String, String>> returnData = mCacheDao.listAllData(new DefaultListener(), param, false);
        if (returnData != null && !returnData.isEmpty()) {
            cursor = new ListCursor(returnData);
        } else {
            Logger.w(TAG, "query 返回数据为空");
        }
        return cursor;
    }

    /**
     * @see ListDataProviderBase#onDestroy()
     */
    @Override
    public void onDestroy() {
        if (mFilterList != null) {
            mFilterList.clear();
        }
        super.onDestroy();
    }

    /**
     * IListDataRetrieveListener事件监听
     */
    class DefaultListener implements IListDataRetrieveListener<String> {

        DefaultListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCacheDataRetrieve(List<String> list, Map<String, Object> headers, boolean isURLChanged) {
            Logger.i(TAG, "IListDataRetrieveListener : onCacheDataRetrieve");
            if (this != mCurrentListener) {
                return;
            }
            mList = list;
            // When cached data arrives first, the waiting query is released with the cached list.
            // A later server callback on the same listener only replaces mList after that read.
            mBegin.countDown();
        }

        @Override
        public void onServerDataRetrieve(List<String> list, Map<String, Object> headers) {
            Logger.i(TAG, "IListDataRetrieveListener : onServerDataRetrieve");
            if (this != mCurrentListener) {
                // A later query has begun: its list and latch are left alone, but observers are
                // still told of the new server data.
                notifyChange();
                return;
            }
            mList = list;
            notifyChange();
            mBegin.countDown();
        }

        @Override
        public void done() {
            Logger.i(TAG, "IListDataRetrieveListener : done");
            if (this != mCurrentListener) {
                return;
            }
            mBegin.countDown();
        }

        @Override
        public void onException(Exception e) {
            Logger.w(TAG, "IListDataRetrieveListener : onException , " + e.getMessage());
            e.printStackTrace();
            if (this != mCurrentListener) {
                return;
            }
            mBegin.countDown();
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }
    }

    /**
     * 使用 CacheDao 读取数据
     */
    class DefaultCacheDao extends CacheDao<String> {

        DefaultCacheDao() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected String getResourceUri() {
            return null;
        }

        @Override
        protected DataSourceDefine getDefaultListDefine() {
            return super.getDefaultListDefine().withApi(mUrl).withExpire(mExpireTime);
        }

        public List<HashMap<String, String>> listAllData(IListDataRetrieveListener<String> listener, Map<String, Object> paramMap,
                                                         boolean asyncRefresh) {
            // Locking on the outer instance runs one fetch at a time, since mList, mBegin and
            // mCurrentListener are shared by all fetches.
            synchronized (DefaultCacheDaoListDataProvider.this) {
                try {
                    mCurrentListener = listener;
                    mList = null;
                    mBegin = new CountDownLatch(1);
                    this.list(listener, paramMap, asyncRefresh);
                    // 等待获取数据
                    mBegin.await(10, TimeUnit.SECONDS);
                    if (mList == null || mList.isEmpty()) {
                        return null;
                    }
                    List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < mList.size(); i++) {
                        String jsonStr = mList.get(i);
                        // Each JSON string becomes one map. A JSONException on any element
                        // discards every row and makes the method return null.
                        HashMap<String, String> line = DataProviderUtils.Json2Map(jsonStr);
                        list.add(line);
                    }
                    return list;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.w(TAG, "catch InterruptedException : " + e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.w(TAG, "catch JSONException : " + e.getMessage());
                }
                return null;
            }
        }
    }
}
