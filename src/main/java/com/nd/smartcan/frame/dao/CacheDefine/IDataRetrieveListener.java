package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

/**
 * Gets the object of a detail data source: first the cached copy, then the server's, then done;
 * a failure instead. The calls come through the handler when one is given.
 */
public interface IDataRetrieveListener<T> {

    /** The handler the calls are posted to; null to be called on the data layer's thread. */
    Handler getCallBackLooperHandler();

    void onCacheDataRetrieve(T data, boolean isFromCache);

    void onServerDataRetrieve(T data);

    void done();

    void onException(Exception e);
}
