package com.nd.smartcan.datalayer.db;

/**
 * 一个模块的缓存数据库：库名与模块名
 */
public interface IDbInfo {

    String getDbName();

    String getModuleName();
}
