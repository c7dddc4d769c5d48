package com.nd.uc.authentication.service;

/**
 * Result of a token operation that the main process runs for another process; the same binder
 * interface as the account client's.
 */
public interface IUcCallback extends com.nd.smartcan.accountclient.service.IUcCallback {

    abstract class Stub extends com.nd.smartcan.accountclient.service.IUcCallback.Stub implements IUcCallback {
    }
}
