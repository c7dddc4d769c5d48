package com.nd.android.react.wrapper.core.shell;

import android.app.Application;
import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Hands out the React Native instances of the pages: a page takes one with popNdReactInstance()
 * and keeps it for its life. The instances run in the application that AppContextUtils holds,
 * without React Native's developer tools.
 */
public final class NdReactInstanceManager {

    private static final NdReactInstanceManager INSTANCE = new NdReactInstanceManager();

    private NdReactInstanceManager() {
    }

    public static NdReactInstanceManager getInstance() {
        return INSTANCE;
    }

    public NdReactInstance popNdReactInstance() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            throw new IllegalStateException("no application context to run React Native in");
        }
        return new NdReactInstance((Application) context.getApplicationContext(), false);
    }
}
