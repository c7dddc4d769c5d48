package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.Map;

/**
 * 数据源：按页取数据（同步或异步），结果累积在allResult中
 */
public interface IDataSource {

    /** 异步取数据的回调：先给出缓存，再给出服务端数据，最后done */
    interface IDataSourceRetrieveListener {
        void onCacheDataRetrieve(IDataSource dataSource, IDataResult result, boolean isExpired, SdkException e);

        void onServerDataRetrieve(IDataSource dataSource, IDataResult result, SdkException e);

        void done(IDataSource dataSource);
    }

    /** 取完一页的回调 */
    interface IDataSourceComplete {
        void completion(IDataSource dataSource);
    }

    IDataResult retrieveData(boolean forceRequest) throws SdkException;

    void retrieveDataAsync(IDataSourceRetrieveListener listener, boolean forceRequest);

    IDataResult nextPage(boolean forceRequest) throws SdkException;

    void nextPageAsync(IDataSourceRetrieveListener listener);

    void nextPageWithCompletion(IDataSourceComplete completion);

    boolean haveNextPage();

    IDataResult result();

    IDataResult allResult();

    void addToAllResult(IDataResult result);

    int getLastPageCondition();

    void setLastPageCondition(int lastPageCondition);

    void setPageSize(int pageSize);

    int getPageSize();

    int getPage();

    void setAlias(Map<String, String> alias);

    void setActionField(Map<String, String> actionField);

    void bindArgument(String arg, Object value);

    void bindData(Map<String, String> dataMap, String... params);

    void setRawDefine(Map<String, Object> define);

    void applyParam(Map<String, Object> param);

    boolean hasRefreshResult();

    void useRefreshResult();

    boolean cacheExpire();

    void cancel();

    void reset();

    void setJsConvertorFile(String jsFile);

    String getJsConvertorFile();

    void setJsContext(Object context);

    Object getJsContext();

    void setOptions(Map<String, Object> options);

    Map<String, Object> getOptions();

    void clearOptions();
}
