/*
 * Base class for notifications sent across processes. Each subclass keeps its arguments from
 * construction, gets the remote operator through setNotificationOperator, and makes one remote
 * call in doAction when run. enqueue routes the action through the default notification operator's
 * proxy, which either runs it at once or holds it until the service connects.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.innnerManager.DefaultNotificationOperator;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public abstract class BaseNotificationAction implements Runnable {
    protected Context mContext;
    protected ILoginInfoProvider mLoginInfoProvider;
    protected ICoreLayerNotificationOperator mNotificationOperator;

    /**
     * Construction throws if the factories do not yet provide the app context or the login info
     * provider, so actions can be created only after both are set up.
     */
    public BaseNotificationAction() {
        mContext = TransportLayerFactory.getInstance().getAppContext();
        mLoginInfoProvider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();

        if (mContext == null || mLoginInfoProvider == null) {
            throw new IllegalArgumentException("Context or LoginInfoProvider can not be null.");
        }
    }

    public void setNotificationOperator(ICoreLayerNotificationOperator notificationOperator) {
        if (notificationOperator == null) {
            throw new IllegalArgumentException("notificationOperator == null");
        }
        mNotificationOperator = notificationOperator;
    }

    @Override
    public void run() {
        // An action run before an operator was set is logged as a warning and dropped instead of
        // throwing.
        if (mNotificationOperator == null) {
            Log.w("BaseNotificationAction", "notify " + getClass().getSimpleName() + " failed illegal notificationOperator == null");
        } else {
            Log.i("BaseNotificationAction", "notify " + getClass().getSimpleName());
            doAction();
        }
    }

    /**
     * 执行Action
     */
    abstract protected void doAction();

    /**
     * 入队延迟执行
     */
    public void enqueue() {
        // The cast requires the factory's notification operator to be a
        // DefaultNotificationOperator, because only that type exposes the proxy used here.
        DefaultNotificationOperator notificationOperator = (DefaultNotificationOperator)TransportLayerFactory.getInstance().getNotificationOperator();
        notificationOperator.getNotificationOperatorProxy().enqueue(this);
    }
}
