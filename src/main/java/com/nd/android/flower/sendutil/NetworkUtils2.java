/*
 * Reports whether an active network exists and is available. It returns false for a null context
 * or when no network is active.
 */
package com.nd.android.flower.sendutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2
{

	public static boolean isNetworkAvailable(Context context)
	{
	    if (context == null)
	         return false;
	    boolean flage = false;
	    ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(
	             Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = conManager.getActiveNetworkInfo();
	    if (info != null)
	    {
	    	flage = info.isAvailable();
	    }
	    return flage;
	}
}
