package com.nd.smartcan.frame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the network connection and tells the registered listeners when it comes or goes.
 */
public final class NetWorkMonitor {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /** Told when the connection comes (true) or goes (false). */
    public interface INetWorkStatusChangeListener {
        void onNetWorkChange(boolean connection);
    }

    private static final NetWorkMonitor INSTANCE = new NetWorkMonitor();

    private final List<INetWorkStatusChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver mReceiver;
    private Boolean mLastConnected;

    private NetWorkMonitor() {
    }

    public static NetWorkMonitor instance() {
        return INSTANCE;
    }

    public synchronized void registerNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        Context context = AppContextUtils.getContext();
        if (mReceiver == null && context != null) {
            mLastConnected = getCurrentType() != TYPE_NONE;
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    onConnectivityChanged();
                }
            };
            context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unRegisterNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mReceiver != null) {
            Context context = AppContextUtils.getContext();
            if (context != null) {
                context.unregisterReceiver(mReceiver);
            }
            mReceiver = null;
        }
    }

    void onConnectivityChanged() {
        boolean connected = getCurrentType() != TYPE_NONE;
        synchronized (this) {
            if (mLastConnected != null && mLastConnected == connected) {
                return;
            }
            mLastConnected = connected;
        }
        for (INetWorkStatusChangeListener listener : mListeners) {
            listener.onNetWorkChange(connected);
        }
    }

    /** {@link #TYPE_WIFI}, {@link #TYPE_MOBILE} or {@link #TYPE_NONE}. */
    public int getCurrentType() {
        Context context = AppContextUtils.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
