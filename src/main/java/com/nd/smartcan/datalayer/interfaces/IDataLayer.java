package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.Map;

/**
 * 数据层：一组按名字登记的数据源
 */
public interface IDataLayer {

    /** 数据层的异步回调：各数据源的回调，全部数据源done之后allDone */
    interface IDataLayerRetrieveListener extends IDataSource.IDataSourceRetrieveListener {
        void allDone();
    }

    /** 按描述（type: cacheProxy/db 等）建立数据源并以name登记 */
    void addDataSource(String name, Map<String, Object> define);

    IDataSource dataSourceForName(String name);

    /** 各数据源取第一页，结果按数据源名字 */
    Map<String, IDataResult> retrieveData(boolean forceRequest) throws SdkException;

    void retrieveDataAsync(IDataLayerRetrieveListener listener, boolean forceRequest);

    /** 绑定各数据源地址/语句中的${key} */
    void bindParam(String key, Object value);

    void applyParam(Map<String, Object> param);

    void setOptions(Map<String, Object> options);

    void reset();
}
