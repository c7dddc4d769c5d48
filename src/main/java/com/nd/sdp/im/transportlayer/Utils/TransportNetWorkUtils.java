package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

/**
 * The network the device is on, or null with none.
 */
public final class TransportNetWorkUtils {
	private TransportNetWorkUtils() {
	}

	public static IMNetwokType getCurrentNetworkType(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? IMNetwokType.WIFI : IMNetwokType.UNKNOWN;
	}
}
