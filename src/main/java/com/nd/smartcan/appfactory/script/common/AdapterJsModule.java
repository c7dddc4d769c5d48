package com.nd.smartcan.appfactory.script.common;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * Registers an object that is not itself an IJsModule under an entry name; calls are made on the
 * wrapped object.
 */
public class AdapterJsModule implements IJsModule {

    private final String mEntryName;

    private final Object mWantRegisterModule;

    public AdapterJsModule(String entryName, Object wantRegisterModule) {
        mEntryName = entryName;
        mWantRegisterModule = wantRegisterModule;
    }

    @Override
    public String getEntryName() {
        return mEntryName;
    }

    public Object getWantRegisterModule() {
        return mWantRegisterModule;
    }
}
