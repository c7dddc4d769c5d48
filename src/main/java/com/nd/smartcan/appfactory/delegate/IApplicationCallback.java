package com.nd.smartcan.appfactory.delegate;

/**
 * The application's life cycle, handed on to components (AppFactory.registerApplicationCallback).
 */
public interface IApplicationCallback {

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
