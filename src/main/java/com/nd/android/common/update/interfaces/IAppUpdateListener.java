package com.nd.android.common.update.interfaces;

/**
 * Told how a version check ends: failed (including "no new version") or an installable package.
 */
public interface IAppUpdateListener {

    void onAppUpdateFailed(String errCode, String errMsg);

    void onAppUpdateSuccess(String apkPath);
}
