package com.nd.smartcan.appfactory.businessInterface.Operate;

/**
 * A page asked for through the app's url scheme, opened once the main page is ready.
 */
public interface IApfSchemeUri {

    void setSchemePage(String nextPage);

    String getSchemePage();

    void clear();
}
