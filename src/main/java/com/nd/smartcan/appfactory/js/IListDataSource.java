package com.nd.smartcan.appfactory.js;

/**
 * A list widget's data source of the script (light app) engine.
 */
public interface IListDataSource {
}
