/*
 * Decides whether an update found by the check may go on to be shown. Each rejection reports a
 * reason to the listener and stops: no URLs, a download already running, a patch merge in
 * progress, the same version already handled, an unforced update postponed to a later time, or a
 * forced update while the main container activity is not on top. On the way it queues deletion of
 * old .patch and .apk files on AppUpdate's executor. A request that passes every test records its
 * version code in AppUpdate and continues the chain.
 */
package com.nd.android.common.update.interceptor;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.download.DownloadEntityMgr;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.File;

public class ShouldShowUIInterceptor implements UpdateInterceptor {
    private static final String TAG = ShouldShowUIInterceptor.class.getSimpleName();

    public ShouldShowUIInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void intercept(final Chain chain) {
        Logger.d(TAG, "intercept: this is ShouldShowUIInterceptor");

        if (chain == null) {
            Logger.w(TAG, "chain is null");
            return;
        }

        UpdateRequest request = chain.request();
        if (request == null) {
            Logger.w(TAG, "request is null");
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
        boolean isUserTriggered = request.isUserTriggerd();
        String url = versionInfo.getDownloadUrl();
        String patchUrl = versionInfo.getPatchDownloadUrl();

        // 检查url是否合理
        String fileLocalPath = ToolsUtil.getLocalFilePath(context, versionInfo, false);
        String patchLocalPath = ToolsUtil.getLocalFilePath(context, versionInfo, true);
        if (TextUtils.isEmpty(patchUrl) && TextUtils.isEmpty(url)) {
            Logger.w(TAG, "no download url and patch url.");
            listener.onAppUpdateFailed("NO_DOWNLOAD_URL", "NO_DOWNLOAD_URL");
            return;
        }

        // 如果 下载地址一样，并且本地地址一样认为是已经在下载了,就终止interceptor
        if ((!TextUtils.isEmpty(url) && DownloadEntityMgr.instance().isDownloading(url, fileLocalPath))
                || (!TextUtils.isEmpty(patchUrl) && DownloadEntityMgr.instance().isDownloading(patchUrl, patchLocalPath))) {
            listener.onAppUpdateFailed("HAVE_DOWNING", "HAVE_DOWNING");
            return;
        }
        // 当有增量包，并且增量包正在合并是时候需要停掉这次拦截器
        if (!TextUtils.isEmpty(patchUrl) && DownloadEntityMgr.instance().isPatching(patchUrl, patchLocalPath)) {
            listener.onAppUpdateFailed("HAVE_PATCHING", "HAVE_PATCHING");
            return;
        }

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        int currentCode = StringUtils.toInt(versionInfo.getVersionCode());
        // The same version code was already let through by an earlier request. Unless this is a
        // multi-check or a forced update, it is shown again only if the show_dialog_next_time flag
        // is set.
        if (AppUpdate.instance().getmCheckCode() == currentCode && !request.isMultiCheck() &&
                !versionInfo.isForceUpdate()) {
            boolean hasSettedAlarm = sharedPreferencesUtil.getBoolean
                    ("show_dialog_next_time", false);
            if (!hasSettedAlarm) {
                Logger.d(TAG, "it's not time to showDialog");
                listener.onAppUpdateFailed("OTHER_ERROR", "it's not time to showDialog");
                return;
            }
            // The flag is used up, so the next request for this same version is blocked again
            // until something sets it.
            sharedPreferencesUtil.putBoolean("show_dialog_next_time", false);
        }

        if (request.getCheckUpdateState() == ChainState.CheckUpdateState.NEED_UNFORCE_UPDATE) {
            if (!isUserTriggered) {
                // A stored time of 0 means no postponement, so any current time passes; only
                // automatic checks are held back.
                long nextUpdateTimeMillis = sharedPreferencesUtil.getLong("next_update_timeMillis", 0L);
                if (System.currentTimeMillis() < nextUpdateTimeMillis) {
                    Logger.d(TAG, "currentTimeMillis() < nextUpdateTimeMillis");
                    listener.onAppUpdateFailed("OTHER_ERROR", "currentTimeMillis() < nextUpdateTimeMillis");
                    return;
                }
            }
        }
        // 删除旧版本包
        AppUpdate.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Files are matched by extension, and only bare file names are excluded, which
                // keeps the current version's APK and patch.
                ToolsUtil.deleteDirSubFiles(ToolsUtil.getDownloadPath(context), new String[] {".patch",  ".apk"},
                        new String[] {
                                // 保留当前版本的文件（仅文件名，不含路径）
                                new File(ToolsUtil.getLocalFilePath(context, versionInfo, false)).getName(),
                                new File(ToolsUtil.getLocalFilePath(context, versionInfo, true)).getName()

                        });
            }
        });

        if (donotShowUpdateDlg(context, isUserTriggered, request.getMainContainerActivityName(),
                request.getCheckUpdateState())) {
            Logger.d(TAG, "阻止二级界面中显示强制升级对话框，并还原更新阈值");
            // A negative last tick makes the next isExpire in ShouldCheckInterceptor true, so the
            // forced update is checked again on the next trigger.
            AppUpdate.instance().setmLastTick(-AppUpdate.instance().getExpireTime());
            listener.onAppUpdateFailed("OTHER_ERROR", "阻止二级界面中显示强制升级对话框");
            return;
        }
        // Recorded only on success; it is the value compared against at 458.
        AppUpdate.instance().setmCheckCode(currentCode);
        chain.execute(request);
    }

    /**
     * Returns true only for a forced update that the user did not trigger while another activity
     * than clsName is on top. A null context, a missing service, empty names or any exception
     * return false, which lets the dialog show.
     */
    public boolean donotShowUpdateDlg(Context context, boolean isUserTriggered, String clsName,
                                      ChainState.CheckUpdateState update_state) {
        boolean result;
        try {
            if (context == null || context.getApplicationContext() == null) {
                return false;
            }
            String currentActivity;
            ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager == null) {
                result = false;
            } else {
                // Reads the first entry of the running-task list; an empty list throws and falls
                // into the catch block, giving false.
                ActivityManager.RunningTaskInfo mTaskInfo = mActivityManager.getRunningTasks(1).get(0);
                currentActivity = mTaskInfo.topActivity.getClassName();

                if (TextUtils.isEmpty(currentActivity) || TextUtils.isEmpty(clsName)) {
                    result = false;
                } else {
                    result = !currentActivity.equals(clsName) && !isUserTriggered && update_state == ChainState.CheckUpdateState.NEED_FORCE_UPDATE;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "获取当前Activity出错 ");
            result = false;
        }
        return result;
    }


    private void deleteOldDir(final Context context, final String[] ext, final String[] excludefileNames) {
        AppUpdate.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Runs on AppUpdate's executor and deletes .patch and .apk files in the download
                // directory whose names are not in excludefileNames.
                ToolsUtil.deleteDirSubFiles(ToolsUtil.getDownloadPath(context), new String[] {".patch", ".apk"},
                        excludefileNames);
            }
        });
    }
}
