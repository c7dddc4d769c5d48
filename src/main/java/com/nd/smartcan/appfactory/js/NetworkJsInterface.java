package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The network state for web pages ("sdp.network" in the js bridge).
 */
public class NetworkJsInterface {

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        Context context = AppFactory.instance().getApplicationContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
