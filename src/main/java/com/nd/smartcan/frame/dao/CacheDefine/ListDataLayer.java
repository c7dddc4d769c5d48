/*
 * Wraps one named data source, built from a DataSourceDefine, in a lazily created IDataLayer and
 * turns its results into lists of T, either synchronously (retrieveData, nextPage) or through
 * callbacks (retrieveDataAsync, nextPageAsync). The constructor stamps the define with the api, a
 * "cacheProxy" type and "list" mode. The first getDataLayer call converts that define into a map
 * with Jackson and registers it under the name "base". Asynchronous calls share one
 * InnerListListener that takes the latest callback and builds each list either from every
 * accumulated result or from the current result only. It posts each notification to the callback's
 * Handler when one is supplied.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>列表数据层</strong><br/>
 * 用于处理api为列表时候的操作（拉取，翻页）
 *
 * @param <T> Pojo类型
 */
@SuppressWarnings({"JavaDoc", "unchecked"})
public class ListDataLayer<T> {
    public ListDataLayer(Api api, DataSourceDefine dataSourceDefine, Class<T> clazz) {
        mDataDefine = dataSourceDefine;
        mTClass = clazz;
        // setPrivateField reads mDataDefine, so it must run after the assignment above.
        setPrivateField(api);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Created on first use by getDataLayer; every public method goes through that getter rather
    // than reading this field.
    private IDataLayer mDataLayer;
    private DataSourceDefine mDataDefine;
    private Class<T> mTClass;

    private static final String TAG = "ListDataLayer";
    private static final String STRING_TYPE = "java.lang.String";
    // Name of the only data source registered on the layer, and the key used to find it again in
    // nextPage, nextPageAsync and retrieveData.
    protected static final String DATASOURCE_NAME = "base";

    private ObjectMapper mObjectMapper = new ObjectMapper();
    // One listener instance is reused by every asynchronous call on this object; it is created by
    // the first getListListener call.
    private InnerListListener mListListener;

    /**
     * 获取IDataLayer实例
     */
    public IDataLayer getDataLayer() {
        // Only the first call builds the layer and registers the define, so changes made to
        // mDataDefine after that point do not reach the data layer.
        if (mDataLayer == null) {
            mDataLayer = new DataLayerBase();
            mDataLayer.addDataSource(DATASOURCE_NAME, getMapFormDataSourceDefine(mDataDefine));
        }
        return mDataLayer;
    }

    /**
     * 获取DataSourceDefine的map结构
     */
    private Map<String, Object> getMapFormDataSourceDefine(DataSourceDefine dataDefine) {
        try {
            // The define is written to JSON text and read back as a generic Map, giving the data
            // layer plain keys and values instead of the POJO.
            ObjectMapperHelper.buildObjectMapper(mObjectMapper);
            String str = mObjectMapper.writeValueAsString(dataDefine);
            return mObjectMapper.readValue(str, Map.class);
        } catch (JsonProcessingException e) {
            Logger.w(TAG, "getMapFormDataSourceDefine" + e.getMessage());
        } catch (IOException e) {
            Logger.w(TAG, "getMapFormDataSourceDefine" + e.getMessage());
        }
        // Reached only after a serialization failure has been logged; the data source is then
        // registered with an empty map.
        return new HashMap<String, Object>();
    }

    /**
     * 设置必要的字段
     */
    private void setPrivateField(Api api) {
        // With a null define the error is only logged and the api is not stored anywhere.
        if (mDataDefine == null) {
            Logger.e(this.getClass(), "DataLayer define error");
        } else {
            mDataDefine.setApiId(api);
            mDataDefine.setType("cacheProxy");
            mDataDefine.setMode("list");
        }
    }

    /**
     * 为这个DataSource重置数据
     */
    public void reset() {
        getDataLayer().reset();
    }

    /**
     * 设置参数
     */
    public void applyParam(Map<String, Object> extParam) {
        getDataLayer().applyParam(extParam);
    }

    public void setOptions(Map<String, Object> options) {
        getDataLayer().setOptions(options);
    }

    /**
     * 异步方式获取数据
     */
    public void retrieveDataAsync(IListDataRetrieveListener<T> callback, boolean refresh) {
        // The refresh flag is passed on unchanged; results arrive through the shared
        // InnerListListener, now pointing at this callback.
        getDataLayer().retrieveDataAsync(getListListener(callback), refresh);
    }

    public void nextPageAsync(IListDataRetrieveListener<T> listener) {
        // Paging goes to the named data source directly rather than through the layer.
        getDataLayer().dataSourceForName(DATASOURCE_NAME).nextPageAsync(getListListener(listener));
    }

    // include is forwarded to the data source's nextPage. A null result or a null item list yields
    // an empty list. An SdkException is wrapped in a DaoException, and a JSONException becomes a
    // DaoException with code 100 and the same message.
    public List<T> nextPage(boolean include) throws DaoException {
        List<T> ret = new ArrayList<>();

        try {
            IDataResult dataResult = getDataLayer().dataSourceForName(DATASOURCE_NAME).nextPage(include);
            if (dataResult == null) {
                return ret;
            }
            List<IDataObject> iDataObjects = dataResult.allItems();
            if (iDataObjects == null) {
                return ret;
            }
            // move the pointer before the first item
            dataResult.moveTo(-1);
            for (IDataObject iDataObject : iDataObjects) {
                dataResult.next();
                Map<String, Object> resultMap = iDataObject.resultMap();
                // processT is called with the whole result for each item. The result is advanced
                // once per item; for non-String T, the POJO comes from its current position.
                ret.add(processT(resultMap, dataResult));
            }

            return ret;
        } catch (SdkException e) {
            Logger.w(TAG, "nextPage" + e.getMessage());
            throw new DaoException(e);
        } catch (JSONException e) {
            Logger.w(TAG, "nextPage" + e.getMessage());
            throw new DaoException(100, e.getMessage());
        }
    }

    // Only a T whose class name is exactly java.lang.String takes the first branch. In that branch
    // the item's map is rendered as JSON object text, one string per item. Any other T is read as
    // a POJO from the result's current pointer position, and the map is not used.
    private T processT(Map<String, Object> map, IDataResult iDataResult)
            throws JSONException {
        if (mTClass.getName().equals(STRING_TYPE)) {
            //noinspection deprecation
            JSONObject jObj = JsonUtils.map2jsonObj(map);
            return (T) jObj.toString();
        } else {
            return iDataResult.getPojo(mTClass);
        }
    }


    public DataSourceDefine getDataSourceDefine() {
        return mDataDefine;
    }

    // Each next() call advances the "base" result by one item, and the POJO at that position is
    // appended, so the list keeps the result's order. An SdkException is wrapped in a
    // DaoException.
    public List<T> retrieveData(boolean refresh) throws DaoException {
        try {
            Map<String, IDataResult> dataResultMap = getDataLayer().retrieveData(refresh);
            IDataResult result = dataResultMap.get(DATASOURCE_NAME);
            ArrayList<T> ts = new ArrayList<>();
            while (result.next()) {
                // Fetching the entry from the map again returns the same result object that next()
                // is advancing.
                T t = dataResultMap.get(DATASOURCE_NAME).getPojo(mTClass);
                ts.add(t);
            }
            return ts;
        } catch (SdkException e) {
            Logger.w(TAG, "retrieveData" + e.getMessage());
            throw new DaoException(e);
        }
    }

    /**
     * 获取返回数据的监听
     */
    public IDataLayer.IDataLayerRetrieveListener getListListener(
            IListDataRetrieveListener<T> iCallback) {
        // The callback is replaced on every call. A request that is still running on the shared
        // listener therefore reports to whichever callback was set most recently.
        if (mListListener == null) {
            mListListener = new InnerListListener<>(iCallback, mTClass);
        }
        mListListener.setCallBackListener(iCallback);
        return mListListener;
    }

    public static class InnerListListener<T> implements IDataLayer.IDataLayerRetrieveListener {
        private IListDataRetrieveListener<T> mCallBackListener;
        /**
         * Models gathered across pages in merge mode; makeListDataSet locks on this list while it
         * clears or fills it.
         */
        private List<T> mModelList = new ArrayList<>();
        private Class<T> mTClass;
        /**
         * Set true only by a server exception with code 21, so the following done() sends no done
         * callback; each retrieve callback first resets it to false.
         */
        private boolean isError = false;

        public InnerListListener(IListDataRetrieveListener<T> callBackListener, Class<T> clazz) {
            mCallBackListener = callBackListener;
            mTClass = clazz;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setCallBackListener(IListDataRetrieveListener<T> callBackListener) {
            mCallBackListener = callBackListener;
        }

        @Override
        public void allDone() {
        }

        /**
         * Merging is on by default. It is turned off only when the "_maf_merge_previous_data"
         * option's string form equals "false" exactly, so a value of "false" or Boolean.FALSE
         * disables it but "FALSE" does not.
         */
        private boolean mergePrevious(IDataSource s) {
            boolean will_merge = true;
            Map<String, Object> ops = s.getOptions();
            if (ops != null) {
                Object v = ops.get("_maf_merge_previous_data");
                if (v != null && v.toString().equals("false")) {
                    will_merge = false;
                }
            }
            return will_merge;
        }

        @Override
        public void onCacheDataRetrieve(final IDataSource s, final IDataResult dr,
                                        final boolean isLast, SdkException exception) {
            isError = false;
            final List<T> retList;
            final Map<String, Object> global;

            // Merge mode builds the list and global map from the source's accumulated allResult.
            // Otherwise only the result passed into this callback is used.
            boolean isMerge = mergePrevious(s);
            Log.d("ListDataLayer", "[onCacheDataRetrieve] isMerge:" + isMerge);

            if (isMerge) {
                retList = makeListDataSet(s);
            } else {
                retList = makeListDataSetFromDataResult(dr);
            }
            if (isMerge) {
                global = s.allResult().getGlobal();
            } else {
                global = getGlobalFromDataResult(dr);
            }
            // With a Handler, delivery is posted to that handler's thread; without one, the
            // callback runs on the thread that invoked this listener.
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null) {
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        mCallBackListener.onCacheDataRetrieve(retList, global, isLast);
                    }
                });
            } else {
                mCallBackListener.onCacheDataRetrieve(retList, global, isLast);
            }
        }

        @Override
        public void onServerDataRetrieve(final IDataSource s, final IDataResult dr, final SdkException e) {
            isError = false;
            final List<T> retList;
            final Map<String, Object> global;

            Handler handler = mCallBackListener.getCallBackLooperHandler();
            // An exception with code 21 is reported through onException and no data is delivered.
            // Any other exception, including a non-null one with another code, falls through to
            // the data path and is not passed on.
            if (e != null && e.getCode() == 21) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            mCallBackListener.onException(new DaoException(e));
                        }
                    });
                } else {
                    mCallBackListener.onException(new DaoException(e));
                }

                isError = true;
            } else {
                boolean isMerge = mergePrevious(s);
                Log.d("ListDataLayer", "isMerge:" + isMerge);
                if (isMerge) {
                    // In merge mode a pending refresh result is adopted before the list is built,
                    // so the merged list reflects the refreshed data.
                    if (s.hasRefreshResult()) {
                        Log.d("ListDataLayer", "useRefreshResult");
                        s.useRefreshResult();
                    }
                }

                if (isMerge) {
                    retList = makeListDataSet(s);
                } else {
                    retList = makeListDataSetFromDataResult(dr);
                }
                if (isMerge) {
                    global = s.allResult().getGlobal();
                } else {
                    global = getGlobalFromDataResult(dr);
                }
                if (handler != null) {
                    handler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            mCallBackListener.onServerDataRetrieve(retList, global);
                        }
                    });
                } else {
                    mCallBackListener.onServerDataRetrieve(retList, global);
                }
            }
        }

        @Override
        public void done(final IDataSource dataSource) {
            // After a code-21 error reported above, the done notification is dropped.
            if (!isError) {
                Handler handler = mCallBackListener.getCallBackLooperHandler();
                if (handler != null) {
                    handler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            mCallBackListener.done();
                        }
                    });
                } else {
                    mCallBackListener.done();
                }
            }
        }

        /**
         * A null result gives an empty map rather than null, so callbacks always receive a map
         * object.
         */
        private Map<String, Object> getGlobalFromDataResult(final IDataResult dr) {
            Map<String, Object> retMap = new HashMap<>();
            if (dr == null) {
                Log.d("ListDataLayer", "[getGlobalFromDataResult] dr is null");
            } else {
                retMap = dr.getGlobal();
            }
            return retMap;
        }

        /**
         * Null or empty results produce an empty list. Null POJOs are left out, so the list can be
         * shorter than dr.count().
         */
        private List<T> makeListDataSetFromDataResult(final IDataResult dr) {
            List<T> retList = new ArrayList<>();
            if (dr == null || dr.count() <= 0) {
                Log.d("ListDataLayer", "[makeListDataSetFromDataResult] dr is null");
            } else {
                // move the pointer before the first item
                dr.moveTo(-1);
                do {
                    T model = dr.getPojo(mTClass);
                    if (model != null) {
                        retList.add(model);
                    }
                } while (dr.next());
            }
            return retList;
        }

        /**
         * If the accumulated result's pointer is at its beginning, the saved models are cleared
         * and rebuilt from the start. Otherwise only the items after the pointer are appended. For
         * example, a first page of 3 items followed by a page of 2 yields a returned list of 5. A
         * new list is returned each time, so callbacks never hold the list that later pages
         * change.
         */
        private List<T> makeListDataSet(IDataSource s) {
            synchronized (mModelList) {
                List<T> listModel = new ArrayList<>();
                IDataResult dc = s.allResult();
                if (dc.isPointerAtBegin()) {
                    mModelList.clear();
                }
                while (dc.next()) {
                    // A missing dictionary is only logged; getPojo is still called and its result,
                    // even if null, is added.
                    if (dc.resultDictionary() == null) {
                        Logger.i(this.getClass(), "dataResult.resultDictionary()为空");
                    }
                    T model = dc.getPojo(mTClass);
                    mModelList.add(model);
                }
                if (!mModelList.isEmpty()) {
                    listModel.addAll(mModelList);
                }
                return listModel;
            }
        }
    }

}
