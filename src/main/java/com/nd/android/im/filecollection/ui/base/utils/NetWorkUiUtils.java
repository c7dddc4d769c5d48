/*
 * Reports whether the device has a usable network by asking the system ConnectivityManager for the
 * active network.
 */
package com.nd.android.im.filecollection.ui.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 网络工具类
 *
 */

public class NetWorkUiUtils {

    public NetWorkUiUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取网络是否有效
     * @param context
     * @return
     */
    public static boolean isNetWorkAvailable(Context context){

        boolean result = false;

        // A null context or no active network both give false instead of an exception.
        if (context != null) {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                result = networkInfo.isAvailable();
            }

        }
        return result;

    }
}
