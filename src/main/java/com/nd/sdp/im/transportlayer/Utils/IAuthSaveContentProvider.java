package com.nd.sdp.im.transportlayer.Utils;

/**
 * Keeps the client information the login sends (app version, device name, network type).
 */
public interface IAuthSaveContentProvider {
	void saveClientInfo(String appVersion, String deviceName, String networkType);
}
