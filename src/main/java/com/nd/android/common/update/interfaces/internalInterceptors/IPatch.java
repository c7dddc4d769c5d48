package com.nd.android.common.update.interfaces.internalInterceptors;

import android.content.Context;

import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IVersionInfo;

import java.util.Map;

/**
 * Builds the new package from a downloaded patch.
 */
public interface IPatch {

    void patch(Context context, IVersionInfo info, IPatchCallBack callBack);

    void notifyObsStatus(ChainState.DownStatus status, Map<String, Object> map);

    void deleteErrorFile(String path);

    interface IPatchCallBack {
        void sendResult(String newPath);
    }
}
