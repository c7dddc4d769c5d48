/*
 * Process-wide holder of network facts for log reports: the carrier from the SIM, DNS and IP
 * values parsed from a JSON response body, and the current connection kind. init caches the
 * carrier, and buildCcihUrlForDns builds a probe URL with a fresh random host name. parserResponse
 * stores dns and ip from a body, and the getters return the cached values. startMonitior and
 * stopMonitior register and unregister the receiver for connectivity broadcasts.
 */
package com.nd.log.logreport.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.log.logreport.model.NetworkType;
import com.nd.log.logreport.util.NetworkUtil;
import com.nd.log.logreport.util.SimUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NetMonitor extends BroadcastReceiver {

	private static NetMonitor sNetMonitor;
	
	private boolean isMonitorStart;
	
	private String netwroktype;
	
	private String dns;
	
	private String ip;
	
	private String carrier;
	
	/**
	 * Created lazily on the first call and shared afterwards, so the cached values and the
	 * registration flag belong to one instance.
	 */
	public static NetMonitor getInstance() {
		if (sNetMonitor == null) {
			sNetMonitor = new NetMonitor();
		}
		
		return sNetMonitor;
	}
	
	private NetMonitor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * getCarrier returns null until this has run.
	 */
	public void init(Context context) {
		carrier = SimUtil.getCarrier(context);
	}
	
	public void parserResponse(String body) {
		try {
			JSONObject rootObj = new JSONObject(body);
			// optString yields an empty string for a missing key; malformed JSON is caught and
			// leaves the previous dns and ip unchanged.
			dns = rootObj.optString("dns");
			ip = rootObj.optString("ip");	
		} catch(JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	public String buildCcihUrlForDns() {
		StringBuilder sb = new StringBuilder();
		String clar4 = "";
		// The char 'a' as an int; adding a random 0..25 gives one lowercase letter from 'a' to
		// 'z'.
		int staticKey = "a".charAt(0);
		long currentTime = new Date().getTime();
		for (int i = 0; i < 4; i++) {
			int randKey = (int) Math.floor(Math.random() * 26);
			char tmpchar = (char) (randKey + staticKey);
			clar4 = clar4 + String.valueOf(tmpchar);
		}
		// Four random letters followed by the current epoch milliseconds. This goes into both the
		// host name and the randhost parameter, so each call produces a different host.
		String sign = clar4 + currentTime;
		sb.append("http://").append(sign).append(".trace.term.chinacache.com/getdns.php?randhost=")
				.append(sign).append(".trace.term.chinacache.com");
		return sb.toString();
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
		}

	}

	public void startMonitior(Context context) {
		if (!isMonitorStart) {
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			try {
				context.registerReceiver(this, intentFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set whether or not registration threw, so later calls never try to register again.
			isMonitorStart = true;
		}
	}

	public void stopMonitior(Context context) {
		isMonitorStart = false;
		try {
			// Unregistering when not registered throws IllegalArgumentException, which is caught
			// and printed.
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getNewWorkType(Context context) {
		NetworkType type =  NetworkUtil.getConnectivityStatus(context);
		String netWrokTypeStr =  "none";
		// Any other status, including no connection, yields "none".
		if(type==NetworkType.TypeMobile) {
			netWrokTypeStr = "mobile";
		}else if(type==NetworkType.TypeWifi) {
			netWrokTypeStr = "wifi";
		}
		return netWrokTypeStr;
	}
	
	/**
	 * Ignores the context and returns the value cached by init.
	 */
	public String getCarrier(Context context) {
		return carrier;
	}
	
	public String getDns(){
		return dns;
	}
	public String getIp(){
		return ip;
	}
}
