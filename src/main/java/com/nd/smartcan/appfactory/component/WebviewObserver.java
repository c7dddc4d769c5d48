package com.nd.smartcan.appfactory.component;

/**
 * Observer of an app-factory h5 page's life cycle, registered by page url.
 */
public interface WebviewObserver {

    void onCreate(String url);

    void onResume(String url);

    void onPause(String url);

    void onDestroy(String url);
}
