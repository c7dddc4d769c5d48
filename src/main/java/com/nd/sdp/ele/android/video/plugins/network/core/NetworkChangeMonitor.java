package com.nd.sdp.ele.android.video.plugins.network.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners the kind of connection each time it changes, between {@link #start} and
 * {@link #stop}.
 */
public final class NetworkChangeMonitor extends BroadcastReceiver {

    private static final NetworkChangeMonitor INSTANCE = new NetworkChangeMonitor();

    private final List<OnNetworkChangeListener> mListeners = new ArrayList<>();
    private boolean mStarted;
    private NetworkType mNetworkType;

    private NetworkChangeMonitor() {
    }

    public static NetworkChangeMonitor get() {
        return INSTANCE;
    }

    public void addNetWorkChangeListener(OnNetworkChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeNetWorkChangeListener(OnNetworkChangeListener listener) {
        mListeners.remove(listener);
    }

    public void start(Context context) {
        if (!mStarted) {
            mStarted = true;
            mNetworkType = NetworkUtil.getConnectivityStatus(context);
            context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stop(Context context) {
        if (mStarted) {
            mStarted = false;
            context.getApplicationContext().unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType type = NetworkUtil.getConnectivityStatus(context);
        if (type != mNetworkType) {
            mNetworkType = type;
            for (OnNetworkChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onChange(type);
            }
        }
    }
}
