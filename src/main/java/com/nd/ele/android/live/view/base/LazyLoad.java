package com.nd.ele.android.live.view.base;

/**
 * The key the live component publishes its lazy setup under (LazyInitManager); its pages wait
 * on it.
 */
public interface LazyLoad {
    String DEFAULT_COMPONENT_KEY = "com.nd.sdp.component.ele-live";
}
