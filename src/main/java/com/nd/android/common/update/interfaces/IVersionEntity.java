package com.nd.android.common.update.interfaces;

/**
 * The update server's answer: a result code and message, and the version info when there is one.
 */
public interface IVersionEntity {

    String getCode();

    String getMsg();

    IVersionInfo getData();
}
