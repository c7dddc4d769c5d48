/*
 * Runs the light-app hot-fix pipeline in an IntentService, with the real work handed to the
 * AppFactory executor. The main-task intent runs the init pass: it renames the updating
 * components, verifies all components, then sets the static processStatus to FINISH. The
 * update-request intent runs the update pass, which is accepted only once processStatus is FINISH.
 * That pass fetches version info from the server, downloads it, renames and verifies again, and
 * gives the resulting component list to LightUpdateManager. Both passes hold mInitLock and block
 * on each async list task's monitor until it reports all finished, so their steps never
 * interleave.
 */
package com.nd.smartcan.appfactory.script.hotfix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppUriPrepareListener;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.hotfix.task.LightDownloadAsyncListTask;
import com.nd.smartcan.appfactory.script.hotfix.task.LightRenameAsyncListTask;
import com.nd.smartcan.appfactory.script.hotfix.task.LightVerifyComponentAsyncListTask;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.lightAppLog.ConfigLog;
import com.nd.smartcan.appfactory.utils.lightAppLog.LightAppLog;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class LightUpdateService extends IntentService {
    public static final String INIT_EVENT           = "start_update_request";
    public static final String LOGIN_EVENT          = "start_main_task";
    public static final String TAG                  = "LightUpdateService";

    /**
     * Starts at -1 and is overwritten by each accepted update request with the uid carried by the
     * intent, or 0 when none was sent.
     */
    private long uid = -1L;
    /**
     * Held for the whole of either pass. An update request that queues behind a running init pass
     * gets the lock only after FINISH is set, and so proceeds.
     */
    private final Object mInitLock                  = new Object();
    /**
     * Static, so it outlives the service instance. It starts at READY and is set to FINISH at the
     * end of the init pass, after which every later update request is accepted.
     */
    private static HotFixProcessStatus processStatus= HotFixProcessStatus.READY;

    private static final String ACTION_START_MAIN_TASK      = "com.nd.smartcan.appfactory.script.action.start_main_task";
    private static final String ACTION_START_UPDATE_REQUEST = "com.nd.smartcan.appfactory.script.action.start_update_request";

    private static final String PARAM_URI = "param_uri";
    private static final String PARAM_UID = "param_uid";

    /**
     * Static and overwritten on every prepareAppFile call, so only the most recent caller's
     * listener is kept.
     */
    private static LightAppUriPrepareListener mListener;

    /**
     * 包装启动Service的intent
     *
     * @param context
     * @param uri
     */
    public static void prepareAppFile(Context context, PageUri uri, LightAppUriPrepareListener listener) {
        Intent intent = new Intent(context, LightUpdateService.class);
        intent.putExtra(PARAM_URI, uri.toString());
        mListener = listener;
        context.startService(intent);
    }

    /**
     * 启动更新请求
     *
     * @param context 上下文
     * @param uid 用户标识，仅当uid>0时随intent传递
     */
    public static void startUpdateRequest(Context context, long uid) {
        Intent intent = new Intent(context, LightUpdateService.class);
        // Non-positive uids are not attached, and onHandleIntent then reads the missing extra as
        // 0.
        if(uid > 0L) {
            intent.putExtra(PARAM_UID, uid);
        }
        intent.setAction(ACTION_START_UPDATE_REQUEST);
        try {
            context.startService(intent);
        } catch(SecurityException e){
            ExceptionUtils.LogException(e);
        }
    }

    /**
     * 启动主任务，依次执行重命名和校验任务
     *
     * @param context 上下文
     */
    public static void starMainTask(Context context) {
        Intent intent = new Intent(context, LightUpdateService.class);
        intent.setAction(ACTION_START_MAIN_TASK);
        context.startService(intent);
    }

    public LightUpdateService() {
        super("LightUpdateService");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //先初始化日志配置
        ConfigLog.instance();
        if(intent != null) {
            String action = intent.getAction();
            // Dispatches on the intent action. A null intent, or an action matching neither
            // constant, does nothing beyond the log configuration.
            if(ACTION_START_MAIN_TASK.equals(action)) {
                handleStartMainTask();
            } else if(ACTION_START_UPDATE_REQUEST.equals(action)) {
                final long uid = intent.getLongExtra(PARAM_UID, 0);
                handleStartUpdateRequest(uid);
            }
        }
    }

    /**
     * Returns at once. The check and the server pass run later on the executor thread.
     */
    private void handleStartUpdateRequest(final long uid) {
        AppFactory.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                synchronized(mInitLock) {
                    // A request arriving before the init pass has finished is dropped, not queued,
                    // so the caller must send another request later.
                    if(processStatus == HotFixProcessStatus.FINISH) {
                        LightUpdateService.this.uid = uid;
                        Logger.i(TAG, "更新线程触发下载更新任务");
                        LightAppLog.i(LOGIN_EVENT, "更新线程触发下载更新任务");
                        updateLightComponentFromServer(LightUpdateService.this);
                    } else {
                        Logger.i(TAG, "初始化线程尚未结束, 跳过本次更新线程的检查更新请求.");
                    }
                }
            }
        });
    }

    /**
     * Rename must complete before verification starts, because verification reads the component
     * list the rename step leaves behind.
     */
    private void handleStartMainTask() {
        AppFactory.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                synchronized(mInitLock) {
                    Logger.i(TAG, "启动重命名任务");
                    LightAppLog.i(INIT_EVENT, "启动重命名任务");
                    LightAppFactory lightAppFactory = LightAppFactory.getInstance();
                    LightRenameAsyncListTask renameTask = new LightRenameAsyncListTask(LightUpdateService.this,
                            lightAppFactory.getLightUpdatingComponentList().getRaw());
                    renameTask.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
                    try {
                        // The isAllFinish check and wait share the task's own monitor, so a task
                        // that has already finished is never waited on. Otherwise only a notify on
                        // that task object wakes this thread.
                        synchronized(renameTask) {
                            if(!renameTask.isAllFinish()) {
                                renameTask.wait();
                            }
                        }
                    } catch(InterruptedException e) {
                        // An interrupt is only printed, and the pass continues to verification as
                        // if rename had finished.
                        e.printStackTrace();
                    }
                    Logger.i(TAG, "重命名任务结束");
                    LightAppLog.i(INIT_EVENT, "重命名任务结束");

                    Logger.i(TAG, "启动校验任务");
                    LightAppLog.i(INIT_EVENT, "启动校验任务");
                    LightVerifyComponentAsyncListTask verify = new LightVerifyComponentAsyncListTask(LightUpdateService.this,
                            lightAppFactory.getLightComponentList().getRaw());
                    verify.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
                    try {
                        synchronized(verify) {
                            if(!verify.isAllFinish()) {
                                verify.wait();
                            }
                        }
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.i(TAG, "校验任务完成");
                    LightAppLog.i(INIT_EVENT, "校验任务完成");

                    // Reached even if either wait was interrupted, so FINISH means the init pass
                    // ran to the end, not that every task succeeded.
                    processStatus = HotFixProcessStatus.FINISH;
                }
            }
        });
    }

    /***
     * 获取更新信息
     * @param context
     */
    private synchronized void updateLightComponentFromServer(Context context) {
        // Synchronized on the service instance as well as called under mInitLock. The context is
        // used only for the server request, while the tasks receive this service.
        Logger.i(TAG, "获取更新数据");
        LightAppLog.i("获取更新数据");

        List<LightVersionInfo> versionInfos = null;
        try {
            // Any of the three checked failures leaves versionInfos null, and the check below then
            // ends the pass.
            versionInfos = LightUpdateServiceHelper.getVersionInfoFromServer(context);
        } catch(JSONException e) {
            Logger.w(getClass(), "更新文件解析错误");
            LightAppLog.e("更新文件解析错误");
            e.printStackTrace();
        } catch(IOException e) {
            Logger.w(getClass(), "更新文件读取不到");
            LightAppLog.e("更新文件读取不到");
            e.printStackTrace();
        } catch(ResourceException e) {
            Logger.w(getClass(), "服务端资源错误");
            LightAppLog.e("服务端资源错误");
            e.printStackTrace();
        }

        //没有获取到数据,不会继续执行
        if(versionInfos == null || versionInfos.size() == 0) {
            Logger.w(TAG, "获取更新数据失败,退出");
            LightAppLog.e("获取更新数据失败, 退出");
            // The log is committed only on this early-exit path.
            LightAppLog.commit();
            return;
        }

        Logger.i(TAG, "启动下载任务");
        LightAppLog.i("启动下载任务");
        LightDownloadAsyncListTask downloadTask = new LightDownloadAsyncListTask(this, versionInfos);
        downloadTask.executeOnExecutor(LightAppFactory.getInstance().getLightTaskExecutor());
        try {
            synchronized(downloadTask) {
                // As with the rename and verify waits, wait() is only entered if the download task
                // has not already finished.
                if(!downloadTask.isAllFinish()) {
                    downloadTask.wait();
                }
            }
        } catch(InterruptedException e) {
            Logger.e(getClass(), "下载出错:" + e.getMessage());
            LightAppLog.e("下载出错:" + e.getMessage());
            e.printStackTrace();
        }
        Logger.i(TAG, "下载任务完成");
        LightAppLog.i("下载任务完成");

        Logger.i(TAG, "启动重命名任务");
        LightAppLog.i("启动重命名任务");
        LightAppFactory lightAppFactory = LightAppFactory.getInstance();
        // The updating-component list is read again after the download, so rename sees what the
        // download task produced.
        LightRenameAsyncListTask renameTask = new LightRenameAsyncListTask(this,
                lightAppFactory.getLightUpdatingComponentList().getRaw());
        renameTask.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
        try {
            synchronized(renameTask) {
                if(!renameTask.isAllFinish()) {
                    renameTask.wait();
                }
            }
        } catch(InterruptedException e) {
            Logger.e(getClass(), "重命名出错:" + e.getMessage());
            LightAppLog.e("LightUpdateService", "重命名出错:" + e.getMessage());
            e.printStackTrace();
        }
        Logger.i(TAG, "重命名任务结束");
        LightAppLog.i("重命名任务结束");

        Logger.i(TAG, "启动校验任务");
        LightAppLog.i("启动校验任务");
        LightVerifyComponentAsyncListTask verify = new LightVerifyComponentAsyncListTask(this,
                lightAppFactory.getLightComponentList().getRaw());
        verify.executeOnExecutor(lightAppFactory.getLightTaskExecutor());
        try {
            synchronized(verify) {
                if(!verify.isAllFinish()) {
                    verify.wait();
                }
            }
        } catch(InterruptedException e) {
            Logger.e(getClass(), "校验任务出错:" + e.getMessage());
            LightAppLog.e("校验任务出错:" + e.getMessage());
            e.printStackTrace();
        }
        Logger.i(TAG, "校验任务完成");
        LightAppLog.i("校验任务完成");

        // After verification, the full component list is given to the manager so it can act on
        // components the update left unused.
        List<LightComponent> list = LightAppFactory.getInstance().getLightComponentList().getAllComponents();
        LightUpdateManager.getInstance().updateWithUnusedComponent(list);
    }

    enum HotFixProcessStatus {
        READY,
        RENAME,
        VERIFY,
        DOWNLOAD,
        FINISH;

        HotFixProcessStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
