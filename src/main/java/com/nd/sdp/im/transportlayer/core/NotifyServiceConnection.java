/*
 * Binds to a notification service and forwards notification actions to the remote operator that
 * its binder provides. While the service is bound, enqueue gives each action the current operator
 * and runs it on a cached thread pool. While it is not bound, actions wait in a blocking queue. On
 * connection, a single-thread executor starts a drain task that takes the queued actions one at a
 * time, in arrival order, and runs them. On disconnection that thread is interrupted, and the
 * service is bound again unless the shared preferences record a normal shutdown.
 */
package com.nd.sdp.im.transportlayer.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通知Service绑定
 *
 */
public class NotifyServiceConnection implements ServiceConnection, ICoreLayerNotificationOperatorProxy {
    private Context context;
    /**
     * connected and notificationOperator are volatile because binder callbacks and callers of
     * enqueue can run on different threads.
     */
    private volatile boolean connected = false;
    /**
     * The same queue is shared with each drain task, so actions added while disconnected stay here
     * until a drain task takes them or clearDelayedActions discards them.
     */
    private BlockingQueue<BaseNotificationAction> pendingActions = new LinkedBlockingQueue<>();
    private volatile ICoreLayerNotificationOperator notificationOperator;
    private ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    public NotifyServiceConnection(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.context = context;
    }

    /**输入通知被连接时*/
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("NotifyServiceConnection", "onNotifyServiceConnected");
        notificationOperator = ICoreLayerNotificationOperator.Stub.asInterface(service);
        connected = true;

        // shutdownNow in onServiceDisconnected leaves this executor unable to accept tasks, so a
        // reconnect needs a fresh executor before the drain task can be submitted.
        if (singleExecutor.isShutdown()) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.execute(new doActionsDelayedTask(pendingActions, notificationOperator));
    }

    /**输入通知 连接断开时*/
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("NotifyServiceConnection", "onNotifyServiceDisconnected");
        connected = false;
        notificationOperator = null;
        // shutdownNow interrupts the drain thread blocked in take(), which ends its loop.
        singleExecutor.shutdownNow();

        boolean isNormalShutdown = CoreSharePrefUtils.getInstance(context).isNormalShutdown();

        if (!isNormalShutdown) {
            Intent intent = AppUtils.genNotifyServiceIntent(context);
            // Passing this object as the connection means a successful rebind arrives back in
            // onServiceConnected.
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void enqueue(BaseNotificationAction action) {
        // The volatile field is read once, so the null check and setNotificationOperator see the
        // same operator even if a disconnect clears the field in between.
        ICoreLayerNotificationOperator operator = notificationOperator;
        if (connected && operator != null) {
            action.setNotificationOperator(operator);
            cachedExecutor.execute(action);
        } else {
            pendingActions.add(action);
        }
    }

    @Override
    public void clearDelayedActions() {
        pendingActions.clear();
    }

    /**
     * 延迟执行要DoAction
     */
    private static class doActionsDelayedTask implements  Runnable {
        private BlockingQueue<BaseNotificationAction> actionQueue;
        private ICoreLayerNotificationOperator notificationOperator;

        doActionsDelayedTask(BlockingQueue<BaseNotificationAction> actionsDelayed, ICoreLayerNotificationOperator notificationOperator) {
            if (actionsDelayed == null) {
                throw new IllegalArgumentException("actionsDelayed == null");
            }

            if (notificationOperator == null) {
                throw new IllegalArgumentException("notificationOperator == null");
            }

            this.actionQueue = actionsDelayed;
            this.notificationOperator = notificationOperator;
        }

        /**
         * take() blocks, so this thread also picks up actions queued after the connection. It runs
         * each action itself, one at a time. Only an interrupt ends the loop, either through the
         * flag check or through the InterruptedException thrown by take.
         */
        @Override
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    BaseNotificationAction action = actionQueue.take();
                    action.setNotificationOperator(notificationOperator);
                    action.run();
                }


            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
