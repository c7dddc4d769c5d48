package com.nd.android.common.update.interfaces.internalInterceptors;

import android.content.Context;

import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;

/**
 * Asks the update server for its version and compares it with the installed one.
 */
public interface ICheckVersion {

    void sendUpdateEvent(Context context, boolean needUpdate);

    void getRemoteVersion(IParseVersionInfo parseVersionInfo, IRemoteCallBack callBack);

    ChainState.CheckUpdateState checkVersionStatus(IVersionInfo versionInfo, int versionCode);

    int getAppVersionCode(Context context);

    interface IRemoteCallBack {
        void sendResult(IVersionEntity versionEntity);
    }
}
