/*
 * Stores push settings as entries of the map itself under fixed string keys, so the RTMP push URL,
 * display name and container view sit beside any other entries; subclasses decide when a
 * configuration is usable through isValid.
 */
package com.nd.sdp.livepush.common.core.config;

import android.view.ViewGroup;

import java.util.HashMap;

public abstract class VideoLivePushConfiguration extends HashMap<String, Object> {

    private final String VIDEO_LIVE_PUSH_URL = "VIDEO_LIVE_PUSH_URL";
    private final String VIDEO_LIVE_PUSH_NAME = "VIDEO_LIVE_PUSH_NAME";
    private final String VIDEO_LIVE_CONTAINER = "VIDEO_LIVE_CONTAINER";

    private ViewGroup container;
    private String name;
    public void setPushRtmp(String path){
        put(VIDEO_LIVE_PUSH_URL, path);
    }
    public String getPushURL(){
        // Returns null when no URL was set; a non-String value stored under the same key by a
        // direct put would make the cast throw ClassCastException.
        return containsKey(VIDEO_LIVE_PUSH_URL)?(String) get(VIDEO_LIVE_PUSH_URL):null;
    }

    public String getName() {
        return containsKey(VIDEO_LIVE_PUSH_NAME)?(String) get(VIDEO_LIVE_PUSH_NAME):null;
    }

    public void setName(String name) {
        put(VIDEO_LIVE_PUSH_NAME, name);
    }

    public abstract boolean isValid();

    public ViewGroup getContainer() {
        return containsKey(VIDEO_LIVE_CONTAINER)?(ViewGroup) get(VIDEO_LIVE_CONTAINER):null;
    }

    public void setContainer(ViewGroup container) {
        put(VIDEO_LIVE_CONTAINER, container);
    }
}
