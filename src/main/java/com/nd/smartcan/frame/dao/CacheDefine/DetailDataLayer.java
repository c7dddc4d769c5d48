/*
 * Wraps a single-source cache-proxy data layer that loads one detail record and maps it to type T.
 * The constructor stamps the given DataSourceDefine with the Api and a fixed type and mode.
 * getDataLayer lazily builds one DataLayerBase with that define registered under "base", and every
 * other public method goes through it. The synchronous get calls return the "base" result as a T.
 * retrieveDataAsync routes events through a reused InnerDetailListener, which converts each result
 * to T and forwards it to the caller's IDataRetrieveListener, posting onto that listener's Handler
 * when one is given.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

public class DetailDataLayer<T> {
    private static final String TAG = "DetailDataLayer";
    /**
     * Key under which the single data source is registered in getDataLayer and looked up in both
     * get methods; all three uses must stay equal.
     */
    protected static final String DATASOURCE_NAME = "base";
    /**
     * dataLayer define
     */
    private DataSourceDefine mDataDefine;

    private Class<T> mTClass;

    /**
     * Built on the first getDataLayer call and reused afterwards, so applyParam, setOptions, reset
     * and both retrieval paths all act on the same layer.
     */
    private IDataLayer mDataLayer;

    /**
     * One listener per instance, shared by every retrieveDataAsync call; only its callback target
     * is swapped.
     */
    private InnerDetailListener mDetailListener;

    /**
     * The passed define is modified in place, so the caller's object ends up carrying the Api,
     * type and mode set here.
     */
    public DetailDataLayer(Api api, DataSourceDefine ds, Class<T> tClass) {
        this.mDataDefine = ds;
        this.mTClass = tClass;
        setPrivateField(api);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void setPrivateField(Api api) {
        // A null define is only logged; construction still completes and the layer is later built
        // from that null define.
        if (mDataDefine == null) {
            Logger.e(TAG, "DataLayer define error");
        } else {
            mDataDefine.setApiId(api);
            mDataDefine.setType("cacheProxy");
            mDataDefine.setMode("detail");
        }
    }

    public IDataLayer getDataLayer() {
        // The define is turned into a map only here, on first use; edits made through
        // getDataSourceDefine after this point are not registered again.
        if (mDataLayer == null) {
            mDataLayer = new DataLayerBase();
            mDataLayer.addDataSource(DATASOURCE_NAME, getMapFormDataSourceDefine(mDataDefine));
        }
        return mDataLayer;
    }

    private Map<String, Object> getMapFormDataSourceDefine(DataSourceDefine dd) {
        return Json2Std.getObectMapper().convertValue(dd, Map.class);
    }

    public void applyParam(Map<String, Object> param) {
        getDataLayer().applyParam(param);
    }

    public void reset() {
        getDataLayer().reset();
    }

    /**
     * 此操作慎用 {@link DataSourceDefine}
     * 
     * @return
     */
    public DataSourceDefine getDataSourceDefine() {
        return mDataDefine;
    }

    public void retrieveDataAsync(IDataRetrieveListener detailDataRetrieveListener, boolean bForce) {
        getDataLayer().retrieveDataAsync(getDetailListener(detailDataRetrieveListener), bForce);
    }

    /**
     * Blocks on retrieveData, passing bForce through. An SdkException is logged and rethrown
     * wrapped in DaoException, and the T is read from the "base" entry of the returned map.
     */
    public T get(boolean bForce) throws DaoException {
        Map<String, IDataResult> result = null;
        try {
            result = getDataLayer().retrieveData(bForce);
        } catch (SdkException e) {
            Logger.w(TAG, "get:" + e.getMessage());
            throw new DaoException(e);
        }
        return result.get(DATASOURCE_NAME).getPojo(mTClass);
    }

    /**
     * Same as get(false).
     */
    public T get() throws DaoException {
        Map<String, IDataResult> result = null;
        try {
            result = getDataLayer().retrieveData(false);
        } catch (SdkException e) {
            Logger.w(TAG, "get:" + e.getMessage());
            throw new DaoException(e);
        }
        return result.get(DATASOURCE_NAME).getPojo(mTClass);
    }

    protected IDataLayer.IDataLayerRetrieveListener getDetailListener(
            IDataRetrieveListener<T> detailDataRetrieveListener) {
        // Because the listener is created once and its callback is replaced on every call,
        // overlapping async retrievals all report to the listener passed most recently.
        if (mDetailListener == null) {
            mDetailListener = new InnerDetailListener<T>(detailDataRetrieveListener, mTClass);
        }
        mDetailListener.setCallBackListener(detailDataRetrieveListener);
        return mDetailListener;
    }

    public void setOptions(Map<String, Object> options) {
        getDataLayer().setOptions(options);
    }

    public static class InnerDetailListener<T> implements IDataLayer.IDataLayerRetrieveListener {

        private IDataRetrieveListener<T> mCallBackListener;
        private Class<T> mTClass;

        public InnerDetailListener(IDataRetrieveListener<T> callBackListener, Class<T> tClass) {
            this.mCallBackListener = callBackListener;
            this.mTClass = tClass;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setCallBackListener(IDataRetrieveListener<T> callBackListener) {
            this.mCallBackListener = callBackListener;
        }

        @Override
        public void allDone() {

        }

        @Override
        public void onCacheDataRetrieve(IDataSource ds, IDataResult data, boolean bFromCache,
                SdkException e) {
            // The item is built on the calling thread before any posting, so the Runnable only
            // delivers an already mapped value.
            final T item = makeDetailDataSet(ds);
            final boolean fromCache = bFromCache;
            Handler looper = mCallBackListener.getCallBackLooperHandler();
            // With no Handler the callback runs synchronously on whatever thread the data layer
            // notifies from.
            if (looper != null) {
                looper.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        doOnCacheDataRetrieve(item, fromCache);
                    }
                });
            } else {
                doOnCacheDataRetrieve(item, fromCache);
            }
        }

        private void doOnCacheDataRetrieve(T item, boolean bFromCache){
            mCallBackListener.onCacheDataRetrieve(item, bFromCache);
        }

        private void doOnServerDataRetrieve(T item){
            mCallBackListener.onServerDataRetrieve(item);
        }

        private void doDone(){
            mCallBackListener.done();
        }

        private void doOnException(Exception e){
            mCallBackListener.onException(e);
        }

        @Override
        public void onServerDataRetrieve(IDataSource ds, IDataResult data, SdkException e) {
            Handler looper = mCallBackListener.getCallBackLooperHandler();
            // Only this error code is passed to onException; any other outcome, with or without an
            // exception, is treated as data and delivered through onServerDataRetrieve.
            if (e != null && e.getCode() == 21) {
                if (looper != null) {
                    looper.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            doOnException(new DaoException(e));
                        }
                    });
                } else {
                    doOnException(new DaoException(e));
                }
            } else {
                // Switches the source to its refreshed result first when one exists, so
                // makeDetailDataSet reads that result rather than the earlier one.
                if (ds.hasRefreshResult()) {
                    ds.useRefreshResult();
                }
                final T item = makeDetailDataSet(ds);
                if (looper != null) {
                    looper.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            doOnServerDataRetrieve(item);
                        }
                    });
                } else {
                    doOnServerDataRetrieve(item);
                }
            }
        }

        @Override
        public void done(IDataSource ds) {
            // Posted through the same Handler as the data callbacks, so done is queued after items
            // posted earlier on that Handler.
            Handler looper = mCallBackListener.getCallBackLooperHandler();
            if (looper != null) {
                looper.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        doDone();
                    }
                });
            } else {
                doDone();
            }

        }

        /**
         * Advances the result cursor once and maps that row, so only the first row of a multi-row
         * result becomes the item.
         */
        private T makeDetailDataSet(IDataSource ds) {
            IDataResult datas = ds.allResult();
            datas.next();
            return datas.getPojo(mTClass);
        }
    }
}
