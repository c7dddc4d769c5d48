/*
 * Holds the connection settings: server address and port, connect and login timeouts, heartbeat
 * interval, reconnect limits and the wait-connect span. Only the address and port are persisted.
 * The constructor loads them from CoreSharePrefUtils, and setServerAddrAndPort writes them back
 * when they change. Every other setting lives only in memory and starts from its field default on
 * each construction.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.imapp.fix.Hack;

public class SDPTransportConfigManager implements ITransportConfigManager {
	public static final int MAX_BUFFER_SIZE = 64 * 1024;
	/**
	 * Eight bytes, matching the layout SDPPacketHeader parses: a 2-byte flag, a 1-byte version, a
	 * 1-byte operation and a 4-byte content length.
	 */
	public static final int PACKETHEADLEN = 8;
	public static final int MAX_BUFFER_LIMIT = 256 * 1024;
	public static final int BUFFERSIZEEXCEED = -2;
	public static final int OFFLINEFLAG = -1;
	public static final int WAIT_TIMEOUT = 3000;

	private String serverAddr = "connect-host.example";
	private int serverPort = 22200;
    private long connectTimeout = 30000L;
	private int heartBeatInterval = 90;
	private int maxReconnectTimes = 3;
	private long reconnectInterval = 20000L;
	private long loginReqTimeOut = 20000L;
	/**
	 * Starts at WAIT_TIMEOUT (3000); the setter's parameter name gives the unit as milliseconds.
	 */
	private long waitConnectSpan = WAIT_TIMEOUT;
	private Context context = null;

	/**
	 * A null context is rejected because loadConfig needs it to reach shared preferences; the
	 * loaded address and port then replace the field defaults.
	 */
	public SDPTransportConfigManager(Context appContext) {
		if (appContext == null) {
			throw new IllegalArgumentException("Context can not be null");
		}
		this.context = appContext;
		loadConfig();
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void loadConfig() {
		CoreSharePrefUtils sharePref = CoreSharePrefUtils.getInstance(this.context);
		
		serverAddr = sharePref.getServerAddr();
		serverPort = sharePref.getServerPort();
	}
	
	@Override
	public void setServerAddrAndPort(String addr, int port) {
		// An unchanged pair, with the address compared ignoring case, returns early so shared
		// preferences are not rewritten; any real change updates both fields before saving.
		if (this.serverAddr.equalsIgnoreCase(addr) && this.serverPort == port) {
			return;
		}
		
		this.serverAddr = addr;
		this.serverPort = port;
		
		CoreSharePrefUtils sharePref = CoreSharePrefUtils.getInstance(this.context);
		sharePref.saveServerAddrAndPort(addr, port);
	}
	
	@Override
	public String getServerAddr() {
		return serverAddr;
	}
	
	@Override
	public int getServerPort() {
		return serverPort;
	}

	@Override
	public void setReconnectInterval(long timeinterval) {
		this.reconnectInterval = timeinterval;
	}

	@Override
	public long getReconnectInterval() {
		return this.reconnectInterval;
	}


	@Override
	public void setConnectTimeout(long connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	@Override
	public long getConnectTimout() {
		return connectTimeout;
	}

	@Override
	public void setHeartBeatInterval(int heartBeatInterval) {
		this.heartBeatInterval = heartBeatInterval;
	}

	@Override
	public int getHeartBeatInterval() {
		return heartBeatInterval;
	}

	@Override
	public void setMaxReconnectTimes(int maxTimes) {
		this.maxReconnectTimes = maxTimes;
	}

	@Override
	public int getMaxReconnectTimes() {
		return this.maxReconnectTimes;
	}

	@Override
	public void setLoginReqTimeOut(long timeout) {
		loginReqTimeOut = timeout;
	}

	@Override
	public long getLoginReqTimeOut() {
		return this.loginReqTimeOut;
	}

	@Override
	public long getWaitConnectSpan() {
		return this.waitConnectSpan;
	}

	@Override
	public void setWaitConnectSpan(long waitConnectSpanMSec) {
		this.waitConnectSpan = waitConnectSpanMSec;
	}

}
