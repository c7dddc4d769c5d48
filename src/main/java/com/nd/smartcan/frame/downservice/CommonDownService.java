package com.nd.smartcan.frame.downservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files for the app (e.g. the update package). Orders come as intents
 * ("key_remote_down_url", "key_remote_down_file_path", "key_down_order_task_id",
 * "key_down_order_code": create / pause / stop / remove, "key_is_down_in_not_wifi",
 * "key_broadcast_time": the least time between progress broadcasts, ms); each task's state is
 * broadcast with the task id as action. Tasks pause when the network goes or turns to mobile
 * data (unless allowed there) and go on when it allows.
 */
public class CommonDownService extends Service {

    private static final int MSG_BROADCAST = 100;

    private final Map<String, DownBean> mTaskMap = new ConcurrentHashMap<>();
    private final Map<String, Long> mLastProgress = new ConcurrentHashMap<>();
    private volatile long mBroadcastTime;
    private Handler mHandler;
    private BroadcastReceiver mNetworkReceiver;

    private final IDataProcessListener mListener = new IDataProcessListener() {
        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            DownBean bean = mTaskMap.get(CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath));
            if (bean != null) {
                CommonDownServiceHelper.sendBeginBroadCast(bean, mHandler, null);
            }
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress,
                                     long total) {
            String taskId = CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath);
            DownBean bean = mTaskMap.get(taskId);
            if (bean == null) {
                return;
            }
            long now = System.currentTimeMillis();
            Long last = mLastProgress.get(taskId);
            if (last != null && now - last < mBroadcastTime && progress < total) {
                return;
            }
            mLastProgress.put(taskId, now);
            Intent intent = status(bean, CommonDownServiceConstant.DOWNLOAD_STATUS.DOWNLOADING);
            intent.putExtra("broadcast_long_progress", progress);
            intent.putExtra("broadcast_long_total", total);
            post(intent);
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            String taskId = CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath);
            DownBean bean = mTaskMap.remove(taskId);
            mLastProgress.remove(taskId);
            if (bean != null) {
                bean.setStatus(DownBean.DOWN_STATUS.FINISH);
                post(status(bean, CommonDownServiceConstant.DOWNLOAD_STATUS.FINISH));
            }
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            String taskId = CommonDownServiceHelper.generateTaskId(remoteUrl, localFilePath);
            DownBean bean = mTaskMap.get(taskId);
            mLastProgress.remove(taskId);
            if (bean == null || bean.getStatus() != DownBean.DOWN_STATUS.DOWNING) {
                // a pause or stop ends the transfer too; that is no failure
                return;
            }
            mTaskMap.remove(taskId);
            bean.setStatus(DownBean.DOWN_STATUS.FAIL);
            Intent intent = status(bean, CommonDownServiceConstant.DOWNLOAD_STATUS.FAIL);
            intent.putExtra("broadcast_bool_exception_msg", e);
            post(intent);
        }
    };

    private static Intent status(DownBean bean, CommonDownServiceConstant.DOWNLOAD_STATUS status) {
        Intent intent = CommonDownServiceHelper.getNewIntent(bean);
        intent.putExtra("broadcast_download_status", status);
        return intent;
    }

    private void post(Intent intent) {
        Message msg = mHandler.obtainMessage(MSG_BROADCAST, intent);
        msg.sendToTarget();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppContextUtils.getContext() == null) {
            AppContextUtils.init(this);
        }
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_BROADCAST && msg.obj instanceof Intent) {
                    sendBroadcast((Intent) msg.obj);
                }
            }
        };
        CommonDownServiceHelper.initializeDown(this);
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetworkChanged();
            }
        };
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            long time = intent.getLongExtra("key_broadcast_time", -1);
            if (time >= 0) {
                mBroadcastTime = time;
            }
            CommonDownServiceHelper.dealWithOrder(intent, mTaskMap, mListener, mHandler, null,
                    DataProcessOptions.createSimpleDownOption());
        }
        return START_NOT_STICKY;
    }

    void onNetworkChanged() {
        switch (NetWorkMonitor.instance().getCurrentType()) {
            case NetWorkMonitor.TYPE_WIFI:
                CommonDownServiceHelper.dealWifi(mTaskMap, mListener, mHandler, null,
                        DataProcessOptions.createSimpleDownOption());
                break;
            case NetWorkMonitor.TYPE_MOBILE:
                CommonDownServiceHelper.dealMobile(mTaskMap, mListener, mHandler, null,
                        DataProcessOptions.createSimpleDownOption());
                break;
            default:
                CommonDownServiceHelper.dealNetworkUnused(mTaskMap, mHandler, null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }
        for (DownBean bean : mTaskMap.values()) {
            CommonDownServiceHelper.stopTask(bean);
        }
        mTaskMap.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
