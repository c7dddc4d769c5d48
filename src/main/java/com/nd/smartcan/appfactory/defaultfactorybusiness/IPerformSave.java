package com.nd.smartcan.appfactory.defaultfactorybusiness;

/**
 * The store of the app's performance events; each start of the app has its own tag.
 */
public interface IPerformSave {

    String getCurrentTag();
}
