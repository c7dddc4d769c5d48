package com.nd.smartcan.appfactory.js;

/**
 * A detail widget's data source of the script (light app) engine.
 */
public interface IDetailDataSource {
}
