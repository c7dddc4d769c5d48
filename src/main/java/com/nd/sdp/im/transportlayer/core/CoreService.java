/*
 * Android service that hosts the IM channel core: it hands bound clients a CoreLayerOperatorBinder
 * and keeps the connection in step with network state. onCreate builds the binder, fetches the
 * shared managers and installs the crash handler. It then listens for connectivity and
 * user-present broadcasts, goes foreground on older API levels, and schedules the periodic job
 * unless the last shutdown was marked normal. That normal-shutdown flag is written by the binder's
 * startIM and stopIM. onDestroy reads it again to decide between cancelling jobs and starting the
 * service anew.
 */
package com.nd.sdp.im.transportlayer.core;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.innnerManager.DefaultNotificationOperator;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/**
 * 通道核心服务，包含进程间的通讯机制
 */
public class CoreService extends Service {

    private static final String TAG = "CoreService";

    private CoreSharePrefUtils sharePrefUtils;

    private ICoreLayerOperator.Stub binder;

    private ITransportLayerManager transportManager;
    private ILoginInfoProvider loginInfoProvider;

    /**
     * Created with the service, registered in onCreate and unregistered in onDestroy, always the
     * same instance.
     */
    private BroadcastReceiver connectivityReceiver = new CoreServiceBroadcastReceiver();

    private class CoreServiceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();

            Log.d(TAG, "CoreServiceBroadcastReceiver receive action " + action);
            // Network changes and the user-present broadcast lead to the same check of network and
            // connection state.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    || action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
                // A null network type is treated as no network being available.
                IMNetwokType networkType = TransportNetWorkUtils.getCurrentNetworkType(context);

                // Only a connectivity broadcast with no network stops a live connection; the early
                // return skips the restart check below.
                if (networkType == null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && transportManager.isConnected()) {
                    //断网处理
                    transportManager.stopIM();
                    return;
                }

                // With a disconnected channel and a network present, a restart is requested only
                // when the login provider reports a user id above zero; with no network it is only
                // logged.
                if (transportManager.getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
                    if (networkType == null) {
                        TransportLogUtils.UploadLogW(TAG, "network not available");
                    } else {
                        if (loginInfoProvider.getUserID() > 0) {
                            TransportLayerFactory.getInstance().getNotificationOperator().onNeedRestartIM();
                        }
                    }
                }
            }
        }
    }

    /**
     * 绑定coreService，返回ICoreLayerOperator
     */
    public static void bind(Context context, ServiceConnection serviceConnection) {
        if (context != null && serviceConnection != null) {
            Intent intent = new Intent(context, CoreService.class);
            // BIND_AUTO_CREATE creates the service if it is not running, so binding alone triggers
            // onCreate.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 解绑核心服务
     */
    public static void unBind(Context context, ServiceConnection serviceConnection) {
        if (context != null && serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
    }

    public static void stop(Context context) {
        if (context  != null) {
            Intent stopIntent = new Intent(context, CoreService.class);
            context.stopService(stopIntent);
        }
    }

    public static void start(Context context) {
        if (context != null) {
            Intent startIntent = new Intent(context, CoreService.class);
            context.startService(startIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");

        // init must run first, because start5KeepAlive reads sharePrefUtils, which init assigns.
        init();

        registerConnectivityReceiver();

        startForegroundSafely();

        start5KeepAlive();

        setupNotificationChannel();
    }

    private void init() {
        this.binder = new CoreLayerOperatorBinder(this);

        sharePrefUtils = CoreSharePrefUtils.getInstance(this);

        this.loginInfoProvider = TransportLayerInnerFactory.getInstance()
                .getLoginInfoProvider();

        this.transportManager = TransportLayerFactory.getInstance()
                .getTransportManager();

        CrashHandler.getInstance().init();
    }

    private void registerConnectivityReceiver() {
        IntentFilter  filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(connectivityReceiver, filter);
    }

    private void startForegroundSafely() {
        // API 25 and above skip the foreground call. API 18 to 24 go foreground with notification
        // id 666, then start InnerService at once and again after 2 seconds. Below API 18 the
        // service only goes foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            //api >= 25
            Log.i(TAG, "Not Set Service Foreground in " + Build.VERSION.SDK_INT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //api >= 18
            startForeground(666, new Notification());
            InnerService.actionStart(this);
            startDelayedInnerService();
        } else {
            //api < 18
            startForeground(666, new Notification());
        }
    }

    private void startDelayedInnerService() {
        Log.i(TAG, "startDelayedInnerService");
        // new Handler() uses the looper of the calling thread; called from onCreate, the delayed
        // start runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InnerService.actionStart(CoreService.this);
            }
        }, 2000);
    }

    private void start5KeepAlive() {
        // A false flag, as left by startIM, schedules job 1002 through JobSchedulerOperator; a
        // true flag, as written by stopIM, schedules nothing.
        boolean isNormalShutdown = sharePrefUtils.isNormalShutdown();

        Log.i(TAG, "onCreate normalShutdown:" + isNormalShutdown);

        if (!isNormalShutdown) {
            Log.i(TAG, "onCreate start JobScheduler");

            JobSchedulerOperator.scheduleJob(this, 1002);
        } else {
            Log.i(TAG, "onCreate start not start Schedule ");
        }
    }

    /**
     * Runs on every create, and the binder's startIM calls the same setup again.
     */
    private void setupNotificationChannel() {
        //暴露notify channel，需要先初始化notify channel
        ((DefaultNotificationOperator) TransportLayerFactory.getInstance().getNotificationOperator()).setupNotificationChannel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        // Every bind receives the one binder built in init, so all clients share its state.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterConnectivityReceiver();

        // A true flag, set by stopIM, cancels every job this app has scheduled; a false flag
        // starts the service again right away, so it comes back after being destroyed while IM was
        // running.
        boolean isNormalShutdown = sharePrefUtils.isNormalShutdown();
        Log.i(TAG, "onDestroy:" + isNormalShutdown);
        if (isNormalShutdown) {
            JobSchedulerOperator.cancelAllJob(this);
        } else {
            start(this);
        }
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }


    /**
     * 以与 CoreService 相同的通知ID调用 startForeground，随后立即停止自身
     */
    public static class InnerService extends Service {


        public static void actionStart(Context context) {
            context.startService(new Intent(context, InnerService.class));
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Each start command goes foreground and then stops the service within the same call.
            startForeground(666, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
