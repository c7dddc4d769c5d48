package com.nd.sdp.liveplay.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.nd.sdp.liveplay.common.network.event.ConnectivityChanged;
import com.nd.sdp.liveplay.common.network.event.WifiSignalStrengthChanged;

/**
 * Watches the system's connectivity and Wi-Fi signal broadcasts while registered, and posts a
 * ConnectivityChanged or WifiSignalStrengthChanged to the bus for each.
 */
public class NetworkEvents {

    /** Where the events go. */
    public interface BusWrapper {
        void register(Object object);

        void unregister(Object object);

        void post(Object event);
    }

    private final Context context;
    private final BusWrapper bus;
    private final NetworkChecker checker;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
                bus.post(new WifiSignalStrengthChanged());
            } else {
                bus.post(new ConnectivityChanged(checker.getConnectivityStatus(context)));
            }
        }
    };

    public NetworkEvents(Context context, BusWrapper busWrapper) {
        this.context = context.getApplicationContext();
        this.bus = busWrapper;
        this.checker = new NetworkChecker(this.context);
    }

    public void register() {
        bus.register(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        bus.unregister(this);
        context.unregisterReceiver(receiver);
    }
}
