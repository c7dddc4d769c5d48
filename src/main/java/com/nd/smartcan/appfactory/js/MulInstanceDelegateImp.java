package com.nd.smartcan.appfactory.js;

/**
 * Holds the instance made for AppFactory.newInstance.
 */
public class MulInstanceDelegateImp implements IMulInstanceDelegate {

    private final Object mInstance;

    public MulInstanceDelegateImp(Object instance) {
        mInstance = instance;
    }

    public Object getInstance() {
        return mInstance;
    }
}
