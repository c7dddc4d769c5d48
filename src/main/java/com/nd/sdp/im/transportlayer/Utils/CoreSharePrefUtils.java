package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The transport's preferences: the IM server's address and port, the last address that was
 * verified to answer, whether the last stop was a normal one, and the client information of the
 * login.
 */
public final class CoreSharePrefUtils implements IAuthSaveContentProvider {
	private static final String NAME = "transport_core";
	private static final String SERVER_ADDR = "SERVER_ADDR";
	private static final String SERVER_PORT = "SERVER_PORT";
	private static final String VERIFY_SERVER_IP = "VERIFY_SERVER_IP";
	private static final String VERIFY_SERVER_PORT = "VERIFY_SERVER_PORT";
	private static final String IS_NORMAL_SHUTDOWN = "IS_NORMAL_SHUTDOWN";
	private static final String APP_VERSION = "APP_VERSION";
	private static final String DEVICE_NAME = "DEVICE_NAME";
	private static final String NETWORK_TYPE = "NETWORK_TYPE";

	private static CoreSharePrefUtils instance;

	private final SharedPreferences sharedPreferences;

	private CoreSharePrefUtils(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context can not be null");
		}
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized CoreSharePrefUtils getInstance(Context context) {
		if (instance == null) {
			instance = new CoreSharePrefUtils(context.getApplicationContext() == null ? context : context.getApplicationContext());
		}
		return instance;
	}

	public String getServerAddr() {
		return sharedPreferences.getString(SERVER_ADDR, "");
	}

	public int getServerPort() {
		return sharedPreferences.getInt(SERVER_PORT, 0);
	}

	public void saveServerAddrAndPort(String addr, int port) {
		sharedPreferences.edit().putString(SERVER_ADDR, addr).putInt(SERVER_PORT, port).commit();
	}

	public String getVerifyServerIp() {
		return sharedPreferences.getString(VERIFY_SERVER_IP, "");
	}

	public int getVerifyServerPort() {
		return sharedPreferences.getInt(VERIFY_SERVER_PORT, 0);
	}

	public void saveVerifyServerIp(String ip) {
		sharedPreferences.edit().putString(VERIFY_SERVER_IP, ip).commit();
	}

	public void saveVerifyServerPort(int port) {
		sharedPreferences.edit().putInt(VERIFY_SERVER_PORT, port).commit();
	}

	public boolean isNormalShutdown() {
		return sharedPreferences.getBoolean(IS_NORMAL_SHUTDOWN, false);
	}

	public void saveNormalShutdown(boolean value) {
		TransportLogUtils.I("saveNormalShutdown:" + value);
		sharedPreferences.edit().putBoolean(IS_NORMAL_SHUTDOWN, value).commit();
	}

	@Override
	public void saveClientInfo(String appVersion, String deviceName, String networkType) {
		sharedPreferences.edit().putString(APP_VERSION, appVersion).putString(DEVICE_NAME, deviceName)
				.putString(NETWORK_TYPE, networkType).commit();
	}
}
