package com.nd.setting.module.setting.event.entity;

/**
 * The status of the items whose status event has this name changed: they fetch it again.
 */
public class StatusRefreshEvent {

    private final String mEventName;

    public StatusRefreshEvent(String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }
}
