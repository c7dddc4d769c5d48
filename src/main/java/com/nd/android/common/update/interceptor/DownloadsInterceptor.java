/*
 * Acts as the download step of the update chain: when version info and context are present, it
 * checks that storage is writable and that no finished apk already exists. It then registers the
 * UI event receiver through which downloads are started. It also adds an observer that, on the
 * first finished download, unregisters itself and passes the same request unchanged to the next
 * interceptor. Until that event arrives the chain waits, so a download that never finishes leaves
 * the chain stopped here.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;

import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadManager;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 下载拦截器
 */
public class DownloadsInterceptor implements UpdateInterceptor {

    /**
     * Also used as the observer key, so the removeObserver call inside the callback must use the
     * same value.
     */
    private static String TAG = DownloadsInterceptor.class.getSimpleName();

    @Override
    public void intercept(final Chain chain) {
        Logger.d ( TAG, "intercept: this is DownloadsInterceptor" );
        if (chain == null) {
            Logger.w ( TAG, "chain is null" );
            return;
        }
        final UpdateRequest request = chain.request();
        if (request == null) {
            Logger.w ( TAG, "request is empty" );
            return;
        }
        IAppUpdateListener listener = request.getAppUpdateListener();
        if (listener == null) {
            Logger.w ( TAG, "listener is null" );

            return;
        }
        IVersionInfo versionInfo = request.getVersionInfo();
        Context context = request.getContext();
        // If version info or context is missing, the storage checks and receiver registration are
        // skipped but the observer is still added.
        if (versionInfo != null && context != null) {
            if (!ToolsUtil.isSdCanWrite()) {
                Logger.w ( TAG, "isSdCanWrite is false" );
                listener.onAppUpdateFailed("FILE_ERROR", "sdcard can not write");
                return;
            }

            String localeApkFilePath = ToolsUtil.getLocalFilePath(context, versionInfo, false);
            // An existing full apk ends the chain with FILE_ERROR instead of downloading it again.
            if (ToolsUtil.isUpdateFileExist(localeApkFilePath, versionInfo, false)) {
                Logger.d ( TAG, "apk exist , end interceptor" );
                listener.onAppUpdateFailed("FILE_ERROR", "apk already exists");
                return;
            }

            /** 注册UI消息*/
            DownloadManager.instance().rigisterUIEventBroadCast(context);
        }

        // 添加下载过程中的观察者

            DownloadObsManager.getInstance().addObserver(TAG, new IDownProgressObserver() {
                @Override
                public void updateDownloadStatus( ChainState.DownStatus updateState,Map<String, Object> map ) {
                    if( updateState == ChainState.DownStatus.DOWNLOAD_FINISH )
                    {
                        // Removing the observer before executing makes the chain continue at most
                        // once for this registration.
                        DownloadObsManager.getInstance().removeObserver( TAG );
                        if( map != null )
                        {
                            String urlpath = (String)map.get( "remoteUrl"  );
                        }

                        chain.execute(request);
                    }
                }
                @Override
                public void updateProgress( int downloadProgress ) {
                }
            });
    }
}
