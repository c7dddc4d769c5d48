package com.nd.smartcan.appfactory.businessInterface;

/**
 * Which configuration folder (language) the assets are read from.
 */
public interface IGetAsertsStrategy {

    String getLocalConfig();
}
