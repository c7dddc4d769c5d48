/*
 * Runs an Android service that hands out an ICoreLayerNotificationOperator binder and, on some API
 * levels, enters the foreground. Static helpers start, bind, unbind and stop it from any Context,
 * ignoring a null context. On create it builds the binder first. On API 18 to 24 it then pairs
 * foreground mode with InnerService, which goes foreground under the same id 888 and stops itself.
 * InnerService is started at once and again after two seconds.
 */
package com.nd.sdp.im.imcore.connect;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;

public class NotifyService extends Service {

    private ICoreLayerNotificationOperator.Stub binder;

    public static void start(Context context) {
        if (context != null) {
            context.startService(new Intent(context, NotifyService.class));
        }
    }

    public static void bind(Context context, ServiceConnection connection) {
        if (context != null) {
           context.bindService(new Intent(context, NotifyService.class), connection, BIND_AUTO_CREATE);
        }
    }

    public static void unBind(Context context, ServiceConnection connection) {
        // unbindService must receive the same connection object that was passed to bind.
        if (context != null && connection != null) {
            context.unbindService(connection);
        }
    }

    public static void stop(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, NotifyService.class));
        }
    }

    public NotifyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onBind, so the binder field is set by the time onBind returns
        // it.
        initBinder();
        startForegroundIfNeeded();
    }

    private void initBinder() {
        this.binder = new NotifyServiceBinder();
    }

    private void startForegroundIfNeeded() {
        // From API 25 on, startForeground is never called and the service stays in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Log.i("NotifyService", "Not Set Service Foreground in " + Build.VERSION.SDK_INT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(888, new Notification());
            NotifyService.InnerService.actionStart(this);
            scheduleInnerService();
        } else {
            // Below API 18 only the foreground call is made, without InnerService.
            startForeground(888, new Notification());
        }
    }

    private void scheduleInnerService() {
        TransportLogUtils.UploadLogE("NotifyService", "startDelayedInnerService");
        // new Handler() uses the looper of the calling thread, the main thread here since onCreate
        // runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NotifyService.InnerService.actionStart(NotifyService.this);
            }
        }, 2000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("NotifyService", "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class InnerService extends Service {
        /**
         * Each call sends another start request; a running instance just gets another
         * onStartCommand.
         */
        public static void actionStart(Context context) {
            context.startService(new Intent(context, InnerService.class));
        }

        public InnerService() {
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(888, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Calling bindService on InnerService fails with UnsupportedOperationException; it is
            // only reached through startService.
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
