package com.nd.ent;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The application context for the program's parts: the one the app factory's start keeps.
 */
public enum EntAppContext {
    instance;

    public Context getAppContext() {
        return AppContextUtils.getContext();
    }
}
