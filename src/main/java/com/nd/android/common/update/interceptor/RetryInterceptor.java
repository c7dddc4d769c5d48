/*
 * Acts as the last-resort download step of the update chain and starts a full APK download when no
 * usable APK exists. After the same validation as the other interceptors, it also requires a
 * writable SD card and a download URL, and ends the flow if the APK is already on disk. It starts
 * the download indirectly by sending a local FORCE_UPDATE broadcast that carries the version info
 * and a retryDownload click event. It then registers a progress observer under its TAG that waits
 * for DOWNLOAD_FINISH and stops the flow once the file exists. It never calls chain.execute, so
 * the request goes no further down the chain from here.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadManager;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Map;

public class RetryInterceptor implements UpdateInterceptor {
    private static final String TAG = RetryInterceptor.class.getSimpleName();

    public RetryInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void intercept(final Chain chain) {
        Logger.d(TAG, "intercept: this is RetryInterceptor");
        if (chain == null) {
            Logger.w(TAG, "chain is null");
            return;
        }

        UpdateRequest request = chain.request();
        if (request == null) {
            Logger.w(TAG, "request is empty");
            return;
        }

        final IAppUpdateListener listener = request.getAppUpdateListener();
        if (listener == null) {
            Logger.w(TAG, "listener is null");
            return;
        }

        final IVersionInfo versionInfo = request.getVersionInfo();
        if (versionInfo == null) {
            Logger.w(TAG, "versionInfo is null");
            listener.onAppUpdateFailed("OTHER_ERROR", "versionInfo is null");
            return;
        }

        final Context context = request.getContext();
        if (context == null) {
            Logger.w(TAG, "context is null");
            listener.onAppUpdateFailed("OTHER_ERROR", "context is null");
            return;
        }

        // Checked before the APK lookup because the download cannot be stored without a writable
        // card; this reports FILE_ERROR to the listener.
        if (!ToolsUtil.isSdCanWrite()) {
            Logger.w(TAG, "isSdCanWrite is false");
            listener.onAppUpdateFailed("FILE_ERROR", "sdcard can not write");
            return;
        }


        // 终止逻辑
        final String path = ToolsUtil.getLocalFilePath(context, versionInfo, false);
        if (ToolsUtil.isUpdateFileExist(path, versionInfo, false)) {// 文件已经存在了
            stopInterceptor(context);
            Logger.d(TAG, "apk exist , interceptor end");
            listener.onAppUpdateFailed("FILE_ERROR", "apk already exists");
            return;
        }

        String url = versionInfo.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG, "url is null");
            listener.onAppUpdateFailed("OTHER_ERROR", "url is null");
            return;
        }

        Logger.d(TAG, "RetryIntercept: call download ");
        // Whatever receives this action does the actual download; this class only asks for it and
        // then waits for the finish status through the observer below.
        Intent intent = new Intent("com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE");
        intent.putExtra("ui_click_event",
                "retryDownload");
        intent.putExtra(".EXTRA_VERSION_INFO", versionInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // 添加一个观察的
        DownloadObsManager.getInstance().addObserver(TAG, new IDownProgressObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void updateProgress(int percentage) {
            }

            @Override
            public void updateDownloadStatus(ChainState.DownStatus updateState, Map<String, Object> map) {
                // Progress ticks and all other statuses are ignored; only the finish event matters
                // here.
                if (updateState == ChainState.DownStatus.DOWNLOAD_FINISH) {
                    String path = ToolsUtil.getLocalFilePath(context, versionInfo, false);
                    // Removed before the file check, so it reacts to a single finish event; if the
                    // file is missing, the download manager is left running and nothing further is
                    // observed here.
                    DownloadObsManager.getInstance().removeObserver(TAG);
                    // 如果文件存在,就关闭拦截器链,退出
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        stopInterceptor(context);
                    } else {
                        Logger.w(TAG,"下载的文件不存在 ， 暂时不关闭下载器");
                    }
                }
            }
        });
    }


    private void stopInterceptor(Context context) {
        DownloadManager.instance().destroy(context);
        DownloadObsManager.getInstance().removeAll();
    }
}
