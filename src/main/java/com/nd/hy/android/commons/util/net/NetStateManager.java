package com.nd.hy.android.commons.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's connection (none, wifi, mobile) and the listeners told when it changes; the
 * connectivity broadcast is watched while a listener is registered.
 */
public final class NetStateManager {

    public enum NetState {
        NOWAY, WIFI, MOBILE
    }

    private static final List<OnNetStateChangedListener> sListeners = new ArrayList<>();
    private static BroadcastReceiver sReceiver;

    private NetStateManager() {
    }

    public static NetState getNetState() {
        Context context = AppContextUtil.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NOWAY;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }

    public static boolean onNet() {
        return getNetState() != NetState.NOWAY;
    }

    /** Asks the system directly, without the application's state. */
    public static boolean onNet2() {
        return NetUtil.isNetworkAvailable(AppContextUtil.getContext());
    }

    public static synchronized void registerNetStateChangedListener(OnNetStateChangedListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
        if (sReceiver == null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetState state = getNetState();
                    List<OnNetStateChangedListener> listeners;
                    synchronized (NetStateManager.class) {
                        listeners = new ArrayList<>(sListeners);
                    }
                    for (OnNetStateChangedListener l : listeners) {
                        l.onNetStateChange(state);
                    }
                }
            };
            AppContextUtil.getContext().registerReceiver(sReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterNetStateChangedListener(OnNetStateChangedListener listener) {
        sListeners.remove(listener);
        if (sListeners.isEmpty() && sReceiver != null) {
            AppContextUtil.getContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }
}
