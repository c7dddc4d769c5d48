/*
 * Collects network context for error reports: connection type, SIM carrier, and a DNS server and
 * IP address returned by a remote lookup. init must come first; it starts the lookup on a
 * background thread and caches the carrier. getDns and getIp stay null until a response is parsed,
 * and getCarrier returns null before init.
 */
package com.nd.hy.android.error.log.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.log.logreport.model.NetworkType;
import com.nd.hy.android.error.log.util.HttpUtil;
import com.nd.log.logreport.util.NetworkUtil;
import com.nd.hy.android.error.log.util.SimUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetMonitor extends BroadcastReceiver {

	private boolean     isMonitorStart;
	private String      netwroktype;
	private String      carrier;
	private String      dns;
	private String      ip;

	/**
	 * Counts failed lookups across retries and is never reset, so one instance makes at most four
	 * requests in total.
	 */
	private int tryCount;


	public void init(Activity activity) {
		requestDns();
		carrier  = SimUtil.getCarrier(activity);
	}

	private void requestDns() {
		String url = buildCcihUrlForDns();
		Observable.just(url)
		.subscribeOn(Schedulers.newThread())
		.map(new Func1<String, String>() {

			@Override
			public String call(String url) {
				return HttpUtil.getInstance().get(url);
			}
		})
		.subscribe(new Action1<String>() {

			@Override
			public void call(String result) {
				if (result != null) {
					parserResponse(result);
				} else {
					// The check runs before the increment: failures seen with tryCount 0, 1 and 2
					// each start another request, and the fourth failure stops.
					if (tryCount < 3) {
						requestDns();
					}
					tryCount++;
				}
			}
		});
	}

	public void parserResponse(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			// optString yields an empty string for a missing key instead of throwing; only
			// unparsable content leaves dns and ip unchanged.
			dns = jsonObject.optString("dns");
			ip  = jsonObject.optString("ip");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins four random lowercase letters to the current time in milliseconds, e.g. "kqzb" and
	 * 12345 give the label kqzb12345, so each call uses a new random hostname that is also passed
	 * as the randhost parameter.
	 */
	public String buildCcihUrlForDns() {
		StringBuilder builder = new StringBuilder();
		String ip = "";
		int letter_int = "a".charAt(0);
		long time = new Date().getTime();//获取当前时间毫秒数
		for (int i = 0; i < 4; i++) {
			int t = (int) Math.floor(Math.random() * 26);
			char chr = (char) (t + letter_int) ;
			ip += String.valueOf(chr);
		}

		String param = ip + time;
		builder.append("http://").append(param).append(".trace.term.chinacache.com/getdns.php?randhost=").append(param).append(".trace.term.chinacache.com");
		return builder.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

		}
	}

	public void startMonitor(Context context) {
		if (!isMonitorStart) {
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			try {
				context.registerReceiver(this, intentFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isMonitorStart = true;
		}
	}

	public void stopMonitor(Context context) {
		this.isMonitorStart = false;
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any type other than mobile or Wi-Fi, including no connection, reports "none".
	 */
	public String getNewWorkType(Activity activity) {
		NetworkType type = NetworkUtil.getConnectivityStatus(activity);
		String netStuates = "none"; 
		if (type == NetworkType.TypeMobile) {
			netStuates = "mobile";
		} else if (type == NetworkType.TypeWifi) {
			netStuates = "wifi";
		} 
		return netStuates;
	}

	public String getCarrier(Activity activity) {
		return carrier;
	}

	public String getDns() {
		return dns;
	}

	public String getIp() {
		return ip;
	}

}
