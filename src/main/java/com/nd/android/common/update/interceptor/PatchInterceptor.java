/*
 * Drives the patch step of the update interceptor chain by trying to rebuild the full APK from a
 * downloaded patch before any other interceptor runs. intercept validates the request, ends the
 * whole update flow if the full APK is already on disk, and hands the request to the next
 * interceptor when there is no patch file. Otherwise it tells every progress observer PATCHING and
 * calls patch. patch merges on AppUpdate's executor while a patch entity is registered in
 * DownloadEntityMgr, which ShouldShowUIInterceptor queries through isPatching. The callback then
 * either reports PATCH_SUCCESS and stops the flow, or reports PATCH_FAIL, deletes the output and
 * continues the chain.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.download.DownloadEntityMgr;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.IPatch;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadManager;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatchInterceptor implements UpdateInterceptor, IPatch {
    private static String TAG = PatchInterceptor.class.getSimpleName();

    public PatchInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void intercept(final Chain chain) {
        Logger.d(TAG, "intercept: this is PatchInterceptor");

        // A null chain, request or listener returns silently, so nothing downstream runs and no
        // failure is reported; from versionInfo onward, failures go to the listener.
        if (chain == null) {
            Logger.w(TAG, "chain is null");
            return;
        }

        final UpdateRequest request = chain.request();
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

        // 如果存在的话，终止全局拦截器
        final String localApkFilePath = ToolsUtil.getLocalFilePath(context, versionInfo, false);
        // The false flag selects the full-APK path and the true flag at 79 selects the patch path.
        // A finished APK makes patching pointless, so the flow ends here, reported to the listener
        // as FILE_ERROR.
        if (ToolsUtil.isUpdateFileExist(localApkFilePath, versionInfo, false)) {
            stopInterceptor(context);
            Logger.d(TAG, "apk exist, interceptor end");
            listener.onAppUpdateFailed("FILE_ERROR", "apk already exists");
            return;
        }

        // 合并apk
        String localPatchFilePath = ToolsUtil.getLocalFilePath(context, versionInfo, true);
        if (!ToolsUtil.isUpdateFileExist(localPatchFilePath, versionInfo, true)) {
            Logger.d(TAG, "增量包不存在 ， 进入下一个拦截器");
            chain.execute(request);
            return;
        }

        // Sent on the calling thread, before the merge is queued, so observers learn of patching
        // even if the executor is slow to start it.
        notifyObsStatus(ChainState.DownStatus.PATCHING, null);

        patch(context, versionInfo, new IPatchCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void sendResult(String newPath) {
                // This runs on the executor thread inside patch's Runnable, so the observer calls
                // and chain.execute in both branches run there too. A merge that threw arrives
                // here as a null path.
                if (ToolsUtil.isUpdateFileExist(newPath, versionInfo, false)) {
                    // 如果合并成功,就直接跳过后面的
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("newApkPath", newPath);
                    // Observers get the merged file under the "newApkPath" key; stopInterceptor
                    // afterwards drops them, so this is the last status they receive.
                    notifyObsStatus(ChainState.DownStatus.PATCH_SUCCESS, map);
                    stopInterceptor(context);
                    Logger.d(TAG, "apk 合并成功 ， 终止拦截器链 ");
                } else {
                    // 如果合并失败,就进入下一个拦截器
                    Logger.d(TAG, "apk 合并失败 ，进入下一个拦截器");
                    notifyObsStatus(ChainState.DownStatus.PATCH_FAIL, null);
                    // Removes a partial or invalid merge output so a later check does not mistake
                    // it for a usable file; null or empty paths are ignored.
                    deleteErrorFile(newPath);
                    chain.execute(request);
                }
            }
        });
    }

    /**
     * Ends the update flow for every interceptor: it destroys the download manager and removes all
     * progress observers, including the one RetryInterceptor registers.
     */
    private void stopInterceptor(Context context) {
        DownloadManager.instance().destroy(context);
        DownloadObsManager.getInstance().removeAll();
    }


    @Override
    public void patch(final Context context, final IVersionInfo info, final IPatchCallBack callBack) {
        final String localePatchFilePath = ToolsUtil.getLocalFilePath(context, info, true);
        AppUpdate.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                Logger.d(TAG, "开始在工作线程里面patch增量包------------- ");
                try {
                    // Registering before the merge lets other code see the patch as in progress;
                    // the finally block at 147 unregisters it even when the merge or the callback
                    // throws.
                    DownloadEntityMgr.instance().addPatchEntity(info.getPatchDownloadUrl(), localePatchFilePath);
                    String patchPath;
                    // A merge exception becomes a null path so the callback still runs and can
                    // fall back to the next interceptor.
                    try {
                        patchPath = ToolsUtil.patch(context, info);
                    } catch (Exception e) {
                        Logger.w(TAG, "patch merge failed " + e.getMessage());
                        patchPath = null;
                    }
                    callBack.sendResult(patchPath);
                } catch (Exception e) {
                    Logger.w(TAG, "patch occurs an error " + e.getMessage());
                } finally {
                    DownloadEntityMgr.instance().removePatchEntity(info.getPatchDownloadUrl(), localePatchFilePath);
                }
            }
        });
    }

    @Override
    public void notifyObsStatus(ChainState.DownStatus status, Map<String, Object> map) {
        // A null or empty observer list makes this a no-op. The map is null for PATCHING and
        // PATCH_FAIL.
        List<IDownProgressObserver> observerList = DownloadObsManager.getInstance().getAllObservers();
        if (observerList != null && !observerList.isEmpty()) {
            for (IDownProgressObserver obs : observerList) {
                obs.updateDownloadStatus(status, map);
            }
        }
    }


    @Override
    public void deleteErrorFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    // The boolean result of delete is ignored; only a thrown exception is logged.
                    file.delete();
                }
            } catch (Exception e) {
                Logger.w(TAG, "deleteErrorFile occurs an error " + e.getMessage());
            }
        }
    }
}
