package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remind requests last read from the server, by id.
 */
public class RemindRequestCache {

    private static final RemindRequestCache sInstance = new RemindRequestCache();

    private final Map<String, IRemindRequest> mRequests = new ConcurrentHashMap<>();

    public static RemindRequestCache getInstance() {
        return sInstance;
    }

    public void setRequestList(List<IRemindRequest> pRequests) {
        mRequests.clear();
        for (IRemindRequest request : pRequests) {
            addRequest(request);
        }
    }

    public void addRequest(IRemindRequest pRequest) {
        mRequests.put(pRequest.getRemindID(), pRequest);
    }
}
