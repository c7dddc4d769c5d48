/*
 * Runs an app-update package download through CommonDownService and reports its progress and
 * status to the observers held by DownloadObsManager. A local ACTION_FORCE_UPDATE broadcast
 * reaches UIBroadcastReceiver, which picks the URL and file path and calls download. download
 * checks the network on the AppUpdate executor and posts the result to DownloadHandler, which
 * calls executeDownload on the handler's thread. executeDownload stops the previous task,
 * registers a receiver filtered on the new task id and orders the service to create the task; the
 * receiver passes each status broadcast to a matching handle method. The singleton's current URL,
 * local path and receiver are shared by all these steps, and rigisterUIEventBroadCast must run
 * first, since the handler is only created when the UI receiver gets an event.
 */
package com.nd.android.common.update.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.exception.ExcLevel;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;

import java.io.File;
import java.io.Serializable;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    public static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Sent to the service under key_broadcast_time with every create order.
     */
    public static final long mDownloadSpaceTick = 1000L;
    /**
     * Volatile so the double-checked locking in instance publishes a fully built object; destroy
     * sets it to null, which DownloadHandler checks before acting.
     */
    private static volatile DownloadManager mInstance;
    public static final String MSG_LocalPath = "localFilePath";
    /**
     * The only what value DownloadHandler acts on; destroy removes pending messages of this kind.
     */
    private static final int MSG_NETWORK_CHECKED = 10424;

    /**
     * Keys of the Bundle built in download and read back in DownloadHandler; the local-path key is
     * the same string as MSG_LocalPath.
     */
    private static final String RETRYMSG_LoclalPath = "localFilePath";
    public static final String RETRYMSG_URL = "remoteUrl";
    private static final String RETRYMSG_NETSTATE = "netstate";
    private static final String RETRYMSG_VERSIONINFO = "versionInfo";

    private DownloadManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock keeps two threads from both creating one. After destroy, the next call
     * builds a new instance with empty state.
     */
    public static DownloadManager instance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }


    private LocalBroadcastManager mLocalBroadcastManager;
    private UIBroadcastReceiver mUIReceiver;

    /**
     * Registers the UI event receiver on the local broadcast manager once per instance; later
     * calls only refresh mLocalBroadcastManager. Must be called before any UI event can start a
     * download.
     */
    public void rigisterUIEventBroadCast(Context context) {
        Logger.d(TAG, "注册广播接收器 ， 接收UI发送来的下载事件 ， rigisterUIEventBroadCast");

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter eventFilter = new IntentFilter("com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE");

        if (mUIReceiver == null) {
            mUIReceiver = new UIBroadcastReceiver();
            mLocalBroadcastManager.registerReceiver(mUIReceiver, eventFilter);
        }
    }

    // 资源清理
    public void destroy(Context context) {
        // Orders the service to remove the current task while mURL and mLocalFilePath still hold
        // its values; clearing them first would build a different task id.
        removeDownload(context, mURL, mLocalFilePath);
        unregisterReceiver(context);

        if (mLocalBroadcastManager != null) {
            if (mUIReceiver != null) {
                mLocalBroadcastManager.unregisterReceiver(mUIReceiver);
            }
        }

        // Dropping pending network-check messages and nulling the handler means a check still
        // running on the executor finds no handler and posts nothing.
        if (downloadHandler != null) {
            downloadHandler.removeMessages(MSG_NETWORK_CHECKED);
            downloadHandler = null;
        }

        if (mURL != null) {
            mURL = null;
        }

        if (mLocalFilePath != null) {
            mLocalFilePath = null;
        }

        // Clearing the singleton makes DownloadHandler ignore later messages and lets instance()
        // build a fresh manager.
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * Created lazily by UIBroadcastReceiver on the thread that receives the UI event; while it is
     * null, download still checks the network but posts no result.
     */
    private DownloadHandler downloadHandler;

    /**
     * Entry point for starting or restarting a download. Empty arguments are only logged here;
     * DownloadHandler rejects them later and reports DOWNLOAD_FAILED. If AppUpdate has no update
     * URL, nothing is checked and no status is reported.
     */
    public void download(final Context context, final IVersionInfo versionInfo, final String url, final String localFilePath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localFilePath)) {
            Logger.e(TAG, "url or localFile is empty");
        }

        final String updateUrl = ToolsUtil.getUpdateUrl(AppUpdate.instance().getContext());
        if (!TextUtils.isEmpty(updateUrl)) {
            AppUpdate.instance().getExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Runs on the executor so the network probe against the update URL stays off
                    // the calling thread; its result travels with the request in a Bundle.
                    boolean state = ToolsUtil.checkNetwork(updateUrl);

                    // Read into a local once because destroy can null the field on another thread
                    // between the check and the use.
                    DownloadHandler handler = downloadHandler;
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_NETWORK_CHECKED;
                        // The context goes in msg.obj since a Bundle cannot carry it; versionInfo
                        // goes in the Bundle as a Serializable.
                        msg.obj = context;

                        Bundle data = new Bundle();
                        data.putString(RETRYMSG_URL, url);
                        data.putString(RETRYMSG_LoclalPath, localFilePath);
                        data.putBoolean(RETRYMSG_NETSTATE, state);
                        data.putSerializable(RETRYMSG_VERSIONINFO, versionInfo);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * State of the current task: together they form the task id and the receiver's action. Empty
     * means no task yet, which makes UIBroadcastReceiver choose a fresh URL and path.
     */
    private String mURL = "";
    private String mLocalFilePath = "";

    /**
     * Switches the manager to a new task. Both branches do the same steps in the same order: stop
     * the old task under the old URL and path, store the new ones, drop the old receiver, register
     * one for the new task id, then start the service. The stop must come before the assignment
     * because the task id is derived from those fields, and the receiver is registered before the
     * service starts so its first broadcasts have a listener.
     */
    private void executeDownload(Context context, IVersionInfo versionInfo, String url, String localFilePath) {

        // A null versionInfo is rejected here because the failure handling later calls its
        // methods.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localFilePath) || versionInfo == null) {
            Logger.w(TAG, "url or localFile is empty");
        } else {
            if (TextUtils.equals(mURL, versionInfo.getPatchDownloadUrl())
                    || TextUtils.equals(mURL, versionInfo.getDownloadUrl())) {
                // 取消先前任务
                cancelDownload(context, mURL, mLocalFilePath);

                mURL = url;
                mLocalFilePath = localFilePath;
                unregisterReceiver(context);
                registerDefaultDownload(context, versionInfo);
                startDownloadService(context);
            } else {
                // 取消先前任务
                cancelDownload(context, mURL, mLocalFilePath);

                mURL = url;
                mLocalFilePath = localFilePath;
                unregisterReceiver(context);
                registerDefaultDownload(context, versionInfo);
                startDownloadService(context);
            }
        }
    }


    /**
     * Sends a create order built from the current mURL and mLocalFilePath, so it must follow their
     * assignment; the task id sent is the same one the status receiver filters on.
     */
    private void startDownloadService(Context context) {
        Intent orderIntent = new Intent(context, CommonDownService.class);
        orderIntent.putExtra("key_remote_down_url", mURL);
        orderIntent.putExtra("key_remote_down_file_path", mLocalFilePath);
        orderIntent.putExtra("key_down_order_task_id",
                CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath));
        orderIntent.putExtra("key_is_down_in_not_wifi", false);

        orderIntent.putExtra("key_down_order_code",
                "value_order_code_status_create");
        orderIntent.putExtra("key_broadcast_time", mDownloadSpaceTick);
        context.startService(orderIntent);
    }

    /**
     * Sends a stop order for the task identified by the given URL and path; with a null context no
     * order is sent.
     */
    private void cancelDownload(Context context, String url, String localPath) {
        if (context != null) {
            Intent orderIntent = new Intent(context, CommonDownService.class);
            orderIntent.putExtra("key_down_order_task_id",
                    CommonDownServiceUtils.generateTaskId(url, localPath));
            orderIntent.putExtra("key_down_order_code",
                    "value_order_code_status_stop");
            context.startService(orderIntent);
        }
    }

    /**
     * Like cancelDownload but with the remove order code; used before restarting a failed task and
     * on destroy.
     */
    private void removeDownload(Context context, String url, String localPath) {
        if (context != null) {
            Intent orderIntent = new Intent(context, CommonDownService.class);
            orderIntent.putExtra("key_down_order_task_id",
                    CommonDownServiceUtils.generateTaskId(url, localPath));
            orderIntent.putExtra("key_down_order_code",
                    "value_order_code_status_remove");
            context.startService(orderIntent);
        }
    }

    /**
     * Receiver for the current task's status broadcasts; at most one is held at a time, and
     * unregisterReceiver clears it.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Does nothing when there is no receiver or no context, so repeated calls have no effect.
     */
    private void unregisterReceiver(Context context) {
        if (mReceiver != null && context != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * Builds the status receiver for the task id of the current mURL and mLocalFilePath, so those
     * fields must be set first. If context is null the receiver is kept in mReceiver but never
     * registered.
     */
    private void registerDefaultDownload(final Context context, final IVersionInfo versionInfo) {
        // 各种注册 广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath));

        mReceiver = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context con, Intent intent) {
                // The action is compared again with the id of the current fields, so a broadcast
                // that arrives after the manager moved to another task is dropped.
                if (intent == null || intent.getAction() == null ||
                        !intent.getAction().equals(CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath))) {
                    Logger.w(TAG, "invalid broadcast");
                    return;
                }

                CommonDownServiceConstant.DOWNLOAD_STATUS downloadStatus = (CommonDownServiceConstant.DOWNLOAD_STATUS)
                        intent.getSerializableExtra("broadcast_download_status");
                if (downloadStatus != null) {
                    switch (downloadStatus) {
                        case BEGIN:
                            // 开始下载
                            handleDownloadBegin(intent);
                            break;
                        case DOWNLOADING:
                            // 下载中
                            handleDownloading(intent);
                            break;
                        // Both pause kinds are reported to observers the same way, as
                        // DOWNLOAD_PAUSE.
                        case MANUAL_PAUSE:
                            // 下载暂停
                            handleDownloadPause(intent, context);
                            break;
                        case AUTO_PAUSE:
                            // 下载重置
                            handleDownloadPause(intent, context);
                            break;
                        case FINISH:
                            // 下载完成
                            handleDownloadFinish(intent, context);
                            break;
                        case FAIL:
                            // 下载失败
                            handleDownloadFail(intent, context, versionInfo);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        if (context != null) {
            context.registerReceiver(mReceiver, intentFilter);
        } else {
            Logger.e(TAG, "registerDefaultDownload :  context is null");
        }
    }

    /**
     * Reports DOWNLOAD_BEGIN with the broadcast's remote URL; DownloadHandler already sent one
     * DOWNLOAD_BEGIN before the task was created, so observers can see it twice.
     */
    private void handleDownloadBegin(Intent intent) {
        if (intent == null) {
            Logger.i(TAG, "handleDownloadBegin error, intent or mProgressBar is null ");
            return;
        }

        String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");

        Map<String, Object> extra = new HashMap<>();
        extra.put("remoteUrl", remoteUrl);
        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_BEGIN, extra);
    }

    private void handleDownloading(Intent intent) {
        if (intent == null) {
            Logger.i(TAG, "handleDownloading error, intent is null ");
            return;
        }

        // Without extras, progress defaults to 0 and the total to 100.
        long progress = intent.getLongExtra("broadcast_long_progress", 0);
        long max = intent.getLongExtra("broadcast_long_total", 100);
        String remmoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");

        // A progress beyond the total is reported as an exception with code 1012, and handling
        // then continues below.
        if (progress > max) {
            // 进度超过总量，上报异常
            Map<String, Object> extra = new HashMap<>();
            extra.put("module", "sdp-common-update");
            extra.put("remoteUrl", remmoteUrl);
            extra.put("localFilePath", mLocalFilePath);
            ExceptionUtils.uploadException("maincomponentgradle", 1012, new Exception(), ExcLevel.ERROR, null, extra);
        }
        // Progress for a URL other than the current task is reported as DOWNLOAD_FAILED instead of
        // as progress.
        if (!TextUtils.equals(remmoteUrl, mURL)) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("remoteUrl", remmoteUrl);
            notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extra);

            Logger.e(TAG, "remmoteUrl is not equal to mUrl");
        } else {
            // Multiplying before dividing keeps integer precision: 2500 of 10000 gives 250000 /
            // 10000 = 25.
            int percent = (int) (progress * 100 / max);
            notifyObsProgress(percent);
        }
    }

    /**
     * Chooses between giving up and restarting. Without Wi-Fi the failure is reported and, for a
     * forced update, the task is stopped; the receiver stays registered on that path. Otherwise
     * the exception carried in the broadcast picks the retry.
     */
    private void handleDownloadFail(Intent intent, final Context context, final IVersionInfo versionInfo) {
        if (intent == null) {
            Logger.i(TAG, "handleDownloadFail error, intent is null ");
            return;
        }

        String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");
        Map<String, Object> extra = new HashMap<>();
        extra.put("remoteUrl", remoteUrl);

        if (!ToolsUtil.isWifiConnected(context)) {
            Logger.i(TAG, "此时wifi已断开， 设置状态为失败");
            notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extra);

            // 强制更新， wifi断开取消下载
            if (versionInfo.isForceUpdate() ) {
                cancelDownload(context, mURL, mLocalFilePath);
            }

            return;
        }

        Serializable exceptionExtra = intent.getSerializableExtra("broadcast_bool_exception_msg");
         if (exceptionExtra != null && exceptionExtra instanceof Exception) {
            Exception ex = (Exception) exceptionExtra;
            // A socket error restarts the same task at once, but only if Wi-Fi is still connected;
            // the remove order drops the old task before download posts a new network check.
            if (ex instanceof SocketException ) {
                Logger.e(TAG, "这个异常是 " + ex);
                // wifi 重新下载一遍
                if (ToolsUtil.isWifiConnected(context)) {
                    Logger.d(TAG, "wifi 网络下 ， 重新下载");
                    removeDownload(context, mURL, mLocalFilePath);
                    download(context, versionInfo, mURL, mLocalFilePath);
                }
            } else if (ex instanceof UnknownHostException) {
                Logger.w(TAG, "这个异常是 " + ex);
                Logger.d(TAG, "这里延时重新发起下载请求");
                Handler handler = new Handler(context.getMainLooper());//保证在主线程中执行
                handler.postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // 取消和重启下载
                        removeDownload(context, mURL, mLocalFilePath);
                        download(context, versionInfo, mURL, mLocalFilePath);
                    }
                }, 1000);//1秒后执行
            } else {
                // Any other exception restarts with the full package URL and its path, so a
                // failing patch download falls back to the full package.
                final String url = versionInfo.getDownloadUrl();
                final String filePath = ToolsUtil.getLocalFilePath(context, versionInfo, false);
                download(context, versionInfo, url, filePath);
            }
        } else {
            // With no exception in the broadcast the download is treated as finally failed:
            // observers are told, the task is stopped and the receiver dropped.
            Logger.w(TAG, "下载失败 ");
            notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extra);
            cancelDownload(context, mURL, mLocalFilePath);
            unregisterReceiver(context);
        }
    }

    /**
     * Needs both intent and context; otherwise only a warning is logged and observers hear
     * nothing.
     */
    private void handleDownloadPause(Intent intent, Context context) {
        if (intent != null && context != null) {
            String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");
            Map<String, Object> extra = new HashMap<>();
            extra.put("remoteUrl", remoteUrl);
            notifyObsStatus(ChainState.DownStatus.DOWNLOAD_PAUSE, extra);

        } else {
            Logger.w(TAG, "handleDownloadFinish error, intent is null ");
        }
    }

    /**
     * Confirms the file exists before reporting success; a missing file is reported as
     * DOWNLOAD_FAILED and leaves the receiver registered.
     */
    private void handleDownloadFinish(Intent intent, Context context) {
        if (intent == null || context == null) {
            Logger.w(TAG, "handleDownloadFinish error, intent is null ");
            return;
        }

        String remoteUrl = intent.getStringExtra("broadcast_string_key_remote_url");
        String localPath = intent.getStringExtra("broadcast_string_local_path");

        Map<String, Object> extra = new HashMap<>();
        extra.put("remoteUrl", remoteUrl);

        // An exception from the check, such as the NullPointerException File throws for a null
        // path, is only logged, and the download is still reported as finished.
        try {
            File ff = new File(localPath);
            if (!ff.exists()) {
                Logger.w(TAG, "download finished , but failed , local file isn't exist");
                notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extra);
                return;
            }
        } catch (Exception e) {
            Logger.w(TAG, "check file exist error " + e.getMessage());
        }

        // Progress 100 is sent before the FINISH status, and the receiver is unregistered last.
        notifyObsProgress(100);
        notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FINISH, extra);
        unregisterReceiver(context);
    }

    /**
     * Sends the percent to every observer DownloadObsManager returns; a null or empty list means
     * nothing is sent.
     */
    private void notifyObsProgress(int percent) {
        List<IDownProgressObserver> observerList = DownloadObsManager.getInstance().getAllObservers();

        if (observerList != null && !observerList.isEmpty()) {
            for (IDownProgressObserver observer : observerList) {
                observer.updateProgress(percent);
            }
        }
    }

    /**
     * Same fan-out as notifyObsProgress, for status changes with their extra map.
     */
    private void notifyObsStatus(ChainState.DownStatus downStatus, Map<String, Object> extra) {
        List<IDownProgressObserver> observerList = DownloadObsManager.getInstance().getAllObservers();

        if (observerList != null && !observerList.isEmpty()) {
            for (IDownProgressObserver observer : observerList) {
                observer.updateDownloadStatus(downStatus, extra);
            }
        }
    }

    /**
     * Turns UI clicks carried by the local force-update broadcast into download calls, and creates
     * downloadHandler on first use.
     */
    class UIBroadcastReceiver extends BroadcastReceiver {
        UIBroadcastReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null ||
                    TextUtils.isEmpty(intent.getAction()) ||
                    !TextUtils.equals(intent.getAction(), "com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE")) {
                return;
            }

            String event = intent.getStringExtra("ui_click_event");
            IVersionInfo versionInfo = (IVersionInfo) intent.getSerializableExtra(".EXTRA_VERSION_INFO");
            // Events without version info are ignored, so the handler is not created for them.
            if (versionInfo == null) {
                return;
            }

            if (downloadHandler == null) {
                downloadHandler = new DownloadHandler();
            }

            // A retry uses the full package URL and path, ignoring any patch and the current task.
            if (TextUtils.equals(event, "retryDownload")) {
                final String url = versionInfo.getDownloadUrl();
                final String filePath = ToolsUtil.getLocalFilePath(context, versionInfo, false);
                download(context, versionInfo, url, filePath);
            } else {
                // With no current task a new URL is chosen; otherwise the current task's URL and
                // path are requested again.
                if (TextUtils.isEmpty(mURL) && TextUtils.isEmpty(mLocalFilePath)) {
                    // 有增量包时优先使用增量包，否则使用全量包
                    String url = versionInfo.getPatchDownloadUrl();
                    String filePath;
                    if (TextUtils.isEmpty(url)) {
                        url = versionInfo.getDownloadUrl();
                        filePath = ToolsUtil.getLocalFilePath(context, versionInfo, false);
                    } else {
                        // The path is requested with true for the patch download and with false
                        // for the full package.
                        filePath = ToolsUtil.getLocalFilePath(context, versionInfo, true);
                    }

                    download(context, versionInfo, url, filePath);
                } else {
                    download(context, versionInfo, mURL, mLocalFilePath);
                }
            }
        }
    }

    /**
     * Receives network-check results on the thread that created it and starts the task only when
     * the network was reachable.
     */
    private class DownloadHandler extends Handler {
        private DownloadHandler() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after destroy are ignored.
            if (mInstance == null) {
                Logger.w(TAG, "DownloadManager destroyed , exit");
                return;
            }

            if (msg != null && msg.what == MSG_NETWORK_CHECKED && msg.getData() != null) {
                String remoteUrl = msg.getData().getString(RETRYMSG_URL);
                String localPath = msg.getData().getString(RETRYMSG_LoclalPath);
                boolean netstate = msg.getData().getBoolean(RETRYMSG_NETSTATE);
                IVersionInfo versionInfo = (IVersionInfo) msg.getData().getSerializable(RETRYMSG_VERSIONINFO);
                Context context = null;
                if (msg.obj instanceof Context) {
                    context = (Context) msg.obj;
                }

                Map<String, Object> extra = new HashMap<>();
                extra.put("remoteUrl", remoteUrl);
                // Any missing value ends the request as DOWNLOAD_FAILED without touching the
                // current task.
                if (TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(localPath) || context == null || versionInfo == null) {
                    LogHandler.e(TAG, "url 或 localFilePath is null ");
                    notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extra);
                    return;
                }

                if (netstate) {
                    // 网络可用
                    Logger.i(TAG, "NETWORK_CHECKED 网络可用");
                    notifyObsStatus(ChainState.DownStatus.DOWNLOAD_BEGIN, extra);
                    executeDownload(context, versionInfo, remoteUrl, localPath);
                } else {

                    Logger.w(TAG, "NETWORK_CHECKED 网络不可用");
                    // The failure carries a localized network-unavailable message under
                    // DownloadFailedResult.
                    extra.put("DownloadFailedResult", context.getString(R.string.common_update_network_unavailable));
                    notifyObsStatus(ChainState.DownStatus.DOWNLOAD_FAILED, extra);
                }
            }
        }
    }
}
