package com.nd.sdp.ele.android.video.plugins.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * The kind of the connection in use.
     */
    public static NetworkType getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.TypeNone;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.TypeWifi
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.TypeMobile : NetworkType.TypeNone;
    }
}
