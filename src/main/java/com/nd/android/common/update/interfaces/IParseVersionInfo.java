package com.nd.android.common.update.interfaces;

/**
 * Where the version check asks, and how its answer is read.
 */
public interface IParseVersionInfo {

    String getUrl();

    IVersionEntity json2pojo(String json);
}
