package com.nd.log.logreport.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.log.logreport.model.NetworkType;

/**
 * The kind of the active network connection.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static NetworkType getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.TypeNone;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.TypeWifi;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.TypeMobile;
        }
        return NetworkType.TypeNone;
    }
}
