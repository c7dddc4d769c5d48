package com.nd.android.common.update.download;

import com.nd.android.common.update.interfaces.IUpdateDlgCustomBuilt;

/**
 * Holds the app's customisation of the update dialog; none is set by default.
 */
public enum DownSelfViewManager {
    INSTANCE;

    private IUpdateDlgCustomBuilt mUpdateDlgCustomBuilt;

    public IUpdateDlgCustomBuilt getUpdateDlgCustomBuilt() {
        return mUpdateDlgCustomBuilt;
    }
}
