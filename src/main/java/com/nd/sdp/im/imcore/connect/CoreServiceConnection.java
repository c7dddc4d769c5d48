/*
 * Bridges callers to the remote core service. While bound, actions get the AIDL operator and run
 * on a cached thread pool; while unbound, they wait in a queue. On connect, a single-thread drain
 * task feeds queued actions in order to the new operator. On disconnect that task is cancelled and
 * the service is bound again. Connect, disconnect and enqueue share the object's lock, so each
 * action is either queued or dispatched against a consistent connected flag.
 */
package com.nd.sdp.im.imcore.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.nd.sdp.im.imcore.operator.BaseCoreAction;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.core.CoreService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class CoreServiceConnection implements ServiceConnection, IMCoreOperatorProxy {
    /**
     * Written only together with operator, under the object's lock.
     */
    private boolean connected = false;
    private ICoreLayerOperator operator;
    private Context context;
    /**
     * Actions submitted while disconnected; capacity is Integer.MAX_VALUE, so add practically
     * never throws.
     */
    private BlockingQueue<BaseCoreAction> delayedActions = new LinkedBlockingQueue<>();
    /**
     * Runs actions in parallel while connected, so their submission order is not kept.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One thread, so queued actions run one at a time in queue order.
     */
    private ExecutorService delayedExecutor = Executors.newSingleThreadExecutor();
    /**
     * Kept so disconnect can interrupt the drain task blocked in take().
     */
    private Future<?> drainTask;

    public CoreServiceConnection(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("CoreServiceConnection", "onCoreServiceConnected");
        synchronized (this) {
            /* 将远程Service对象转成本地操作接口*/
            operator = ICoreLayerOperator.Stub.asInterface(iBinder);
            // Setting connected inside the lock before the drain starts means enqueue can't slip
            // an action into the queue after this point.
            connected = true;
            //处理之前延时执行的任务
            drainTask = delayedExecutor.submit(new doActionsDelayedTask(delayedActions, operator));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.i("CoreServiceConnection", "onCoreServiceDisconnected");
        synchronized (this) {
            if (drainTask != null) {
                // cancel(true) interrupts the thread waiting in take(), ending the drain loop;
                // actions left in the queue stay for the next connection's drain task.
                drainTask.cancel(true);
                drainTask = null;
            }
            connected = false;
            operator = null;
        }
        //在失去与远程Service的连接的情况下，尝试在本地再调用起远程Service
        CoreService.bind(context, this);
    }

    /**
     * Binds each drained action to the operator captured at connect time and keeps that operator
     * until it is interrupted.
     */
    private static class doActionsDelayedTask implements Runnable {
        private BlockingQueue<BaseCoreAction> actions;
        private ICoreLayerOperator coreLayerOperator;

        doActionsDelayedTask(BlockingQueue<BaseCoreAction> actions, ICoreLayerOperator coreLayerOperator) {
            if (actions == null) {
                throw new IllegalArgumentException("actionsDelayed == null");
            }
            if (coreLayerOperator == null) {
                throw new IllegalArgumentException("coreLayerOperator == null");
            }
            this.actions = actions;
            this.coreLayerOperator = coreLayerOperator;
        }

        @Override
        public void run() {
            try {
                // take() blocks on an empty queue; an unchecked exception from an action also ends
                // the loop, leaving later actions queued.
                while (!Thread.currentThread().isInterrupted()) {
                    BaseCoreAction action = actions.take();
                    action.setCoreLayerOperator(coreLayerOperator);
                    action.run();
                }
            } catch (InterruptedException e) {
                // The interrupt is consumed here, which ends this drain task for good.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void enqueue(BaseCoreAction action) {
        synchronized (this) {
            if (connected) {
                action.setCoreLayerOperator(operator);
                executor.execute(action);
            } else {
                //如果取不到运输层Service对象， 或者运输层Service对象已经取消连接，则延时执行action
                delayedActions.add(action);
            }
        }
    }

    @Override
    public void execute(BaseCoreAction action) {
        if (connected) {
            action.setCoreLayerOperator(operator);
            // 如果有连接在不做队列
            action.run();
        }
    }

    @Override
    public void clearDelayedActions() {
        delayedActions.clear();
    }

    @Override
    public ICoreLayerOperator getCoreLayerOperator() {
        return operator;
    }
}
