package com.nd.sdp.android.common.downloader.jswrapper.pojo;

/**
 * The download events sent to JS, by the names JS reads.
 */
public enum EventType {
    PROGRESS("progress"),
    PAUSE("pause"),
    COMPLETE("complete"),
    CANCEL("cancel"),
    ERROR("error");

    private final String mName;

    EventType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
