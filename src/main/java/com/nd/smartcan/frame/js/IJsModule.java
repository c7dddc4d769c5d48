package com.nd.smartcan.frame.js;

/**
 * A module of native methods offered to pages under its entry name.
 */
public interface IJsModule {

    String getEntryName();
}
