/*
 * Connects a session by trying addresses in a fixed order: the address that last worked in this
 * instance, then every address the server name resolves to, then an address saved in shared
 * preferences. A resolved address that connects is cached in connectedAddress and saved with its
 * port. A saved address that fails is cleared from both. The method returns false on invalid
 * arguments or when every attempt fails; exceptions from each attempt are printed and swallowed.
 */
package com.nd.sdp.session.impl;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.BaseConnector;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.transport.log.TransportLog;
import com.nd.sdp.session.Session2;
import com.nd.sdp.session.SessionConnector;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RollRetrySessionConnector extends BaseConnector implements SessionConnector{
	private InetAddress connectedAddress = null;
	
	public RollRetrySessionConnector() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public boolean connect(Session2 session, String serverAddr, int port, int timeoutMilli) {
		boolean ret = true;
		if (TextUtils.isEmpty(serverAddr) || port <= 0 || timeoutMilli <= 0 || session == null) {
			ret = false;
		} else {
			TransportLog.logError("ServerAddr:"+serverAddr+" port:"+port);
			// The cached address is reused with the given port; if that fails, it is dropped
			// before resolving again.
			if (connectedAddress != null) {
				InetSocketAddress cachedSocketAddress = getSocketAddress(connectedAddress, port);
				try {
					if (session.connect(cachedSocketAddress)) {
						return ret;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			connectedAddress = null;
			long start = System.currentTimeMillis();
			InetAddress[] inetAddressArry = getServerIPAddrList(serverAddr);
			if (inetAddressArry != null && inetAddressArry.length > 0) {
				for (InetAddress address : inetAddressArry) {
					try {
						if (session.connect(getSocketAddress(address, port))) {
							connectedAddress = address;
							saveAddress(connectedAddress.getHostAddress(), port);
							return ret;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
				// Reached only when no resolved address connected.
				if (!connectWithSavedAddress(session)) {
					ret = false;
				}
			} else {
				if (!connectWithSavedAddress(session)) {
					ret = false;
				}
			}

			
		}
		return ret;
	}
	
	private CoreSharePrefUtils getSharePrefUtils() {
		return CoreSharePrefUtils.getInstance(TransportLayerFactory.getInstance().getAppContext());
	}

	/**
	 * An empty saved IP or a port of zero or less means nothing is saved, so no attempt is made.
	 */
	private boolean connectWithSavedAddress(Session2 session) {
		boolean ret = false;
		String ip = getSharePrefUtils().getVerifyServerIp();
		int port = getSharePrefUtils().getVerifyServerPort();
		if (TextUtils.isEmpty(ip) || port <= 0) {
			
		} else {
			TransportLogUtils.TestE("RollRetryTrantorSessionConnector", "connectWithSavedIPAndPort IP:"+ip + " Port:"+port);
			try {
				InetAddress addr = InetAddress.getByName(ip);
				if (session.connect(getSocketAddress(addr, port))) {
					connectedAddress = addr;
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing stores an empty IP and port 0, which the check above treats as nothing
			// saved.
			connectedAddress = null;
			saveAddress("", 0);
		}
		return ret;
	}
	
	private void saveAddress(String address, int port) {
		TransportLogUtils.TestE("RollRetryTrantorSessionConnector", "saveAvailableIPAddressToFile IP:"+address + " Port:" + port);
		getSharePrefUtils().saveVerifyServerIp(address);
		getSharePrefUtils().saveVerifyServerPort(port);
	}

}
