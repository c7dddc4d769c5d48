package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import java.util.List;
import java.util.Map;

/**
 * Gets the items of a list data source with the list's global values: first the cached page,
 * then the server's, then done; a failure instead. The calls come through the handler when one
 * is given.
 */
public interface IListDataRetrieveListener<T> {

    /** The handler the calls are posted to; null to be called on the data layer's thread. */
    Handler getCallBackLooperHandler();

    void onCacheDataRetrieve(List<T> data, Map<String, Object> global, boolean isLast);

    void onServerDataRetrieve(List<T> data, Map<String, Object> global);

    void done();

    void onException(Exception e);
}
