package com.nd.android.smartcan.datacollection.help;

/**
 * One collected event: the trace it belongs to, its name, its type ("start", "stop" or
 * "method"), its extra text and when it happened.
 */
public class EventInfo {

    private final String mTraceName;
    private final String mEventName;
    private final String mType;
    private final String mExtendInfo;
    private final long mCurrentTimeMillis;

    public EventInfo(String traceName, String eventName, String type, String extendInfo, long currentTimeMillis) {
        mTraceName = traceName;
        mEventName = eventName;
        mType = type;
        mExtendInfo = extendInfo;
        mCurrentTimeMillis = currentTimeMillis;
    }

    public String getTraceName() {
        return mTraceName;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getType() {
        return mType;
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public long getCurrentTimeMillis() {
        return mCurrentTimeMillis;
    }
}
