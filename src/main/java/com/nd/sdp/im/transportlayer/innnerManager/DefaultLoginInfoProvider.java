/*
 * Keeps the current login credentials and client details in memory and hands them out through
 * getters. Client info changes and clears are also written through the save-content provider given
 * at construction. setAuthSourceData replaces the credentials unconditionally, setClientInfoData
 * writes only when something differs, and clearData blanks everything and saves the empty client
 * info. isAuthArgumentValid checks that all credentials are present.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.IAuthSaveContentProvider;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultLoginInfoProvider implements ILoginInfoProvider {
	private long userId;
	private String accessToken;
	private String mac;
	private String nonce;
	/**
	 * Set from the isOn flag of setAuthSourceData and read by both isHeaderSwitch and
	 * isbHeaderSwitch.
	 */
	private boolean headerSwitch;
	private boolean encryptTransport;
	private String appVersion;
	private String deviceName;
	private String networkType;
	private String appId;
	private int ucVersion;
	private String authId;
	
	protected Context mContext;
	/**
	 * Receives appVersion, deviceName and networkType on every effective client info change and on
	 * clearData.
	 */
	protected IAuthSaveContentProvider mSaveContentProvider;
	/**
	 * Both arguments are required: a null context or provider throws IllegalArgumentException with
	 * an empty message, after the defaults above have been assigned.
	 */
	public DefaultLoginInfoProvider(Context context,
			IAuthSaveContentProvider saveContentProvider) {
		userId = 0;
		accessToken = "";
		mac = "";
		nonce = "";
		headerSwitch = false;
		encryptTransport = false;
		appVersion = "1.0";
		deviceName = "android";
		networkType = "WIFI";
		appId = "";
		ucVersion = 0;
		authId = "";
		mContext = null;
		mSaveContentProvider = null;
		if (context != null && saveContentProvider != null) {
			mContext = context;
			mSaveContentProvider = saveContentProvider;
		} else {
			throw new IllegalArgumentException("");
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public long getUserID() {
		return userId;
	}
	@Override
	public String getAccessToken() {
		return accessToken;
	}
	@Override
	public String getMac() {
		return mac;
	}
	@Override
	public String getNonce() {
		return nonce;
	}
	@Override
	public boolean isHeaderSwitch() {
		return headerSwitch;
	}
	@Override
	public String getDeviceName() {
		return deviceName;
	}
	@Override
	public String getNetworkType() {
		return networkType;
	}

	@Override
	public String getAppVersion() {
		return appVersion;
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public int getUcVersion() {
		return ucVersion;
	}

	@Override
	public String getAuthId() {
		return authId;
	}

	public boolean isbHeaderSwitch() {
		return headerSwitch;
	}

	@Override
    public boolean isEncryptTransport() {
        return encryptTransport;
    }

	/**
	 * 是否加密传输
	 */
	@Override
    public void setEncryptTransport(boolean encryptTransport) {
		if(this.encryptTransport != encryptTransport){
			this.encryptTransport = encryptTransport;
		}
    }

	@Override
	public void setClientInfoData(String appVersion, String deviceName,
			String networkType, String appId, int ucVersion, String authId) {
		// The update is skipped unless appVersion, deviceName or networkType differs, ignoring
		// case, or appId, ucVersion or authId differs. A null incoming value always counts as a
		// change, because equalsIgnoreCase(null) is false.
		if ((!(this.appVersion.equalsIgnoreCase(appVersion))) 
				|| ((!(this.deviceName.equalsIgnoreCase(deviceName)))) 
				|| ((!(this.networkType.equalsIgnoreCase(networkType))))
				|| !TextUtils.equals(this.appId, appId) || this.ucVersion != ucVersion
				|| !TextUtils.equals(this.authId, authId)) {
            // All six fields are replaced together, but only appVersion, deviceName and
            // networkType are passed on for saving.
            this.appVersion = appVersion;
            this.deviceName = deviceName;
            this.appId = appId;
            this.ucVersion = ucVersion;
            this.authId = authId;
            this.networkType = networkType;
            mSaveContentProvider.saveClientInfo(this.appVersion,
                    this.deviceName, this.networkType);
        }
	}

	@Override
	public void setAuthSourceData(long userId, String accessToken, String mac,
			String nonce, boolean isOn) {
		// Unlike client info, credentials are overwritten without comparison and are not passed to
		// the save provider.
		this.userId = userId;
        this.accessToken = accessToken;
        this.mac = mac;
        this.nonce = nonce;
        this.headerSwitch = isOn;
	}

	@Override
	public void clearData() {
		userId = 0;
		accessToken = "";
		mac = "";
		nonce = "";
        encryptTransport = false;
        headerSwitch = false;
        // Client strings become empty here, not the constructor defaults of 1.0, android and WIFI,
        // and these empty values are what gets saved.
        appVersion = "";
        deviceName = "";
        networkType = "";
        appId = "";
        ucVersion = 0;
        authId = "";
        mSaveContentProvider.saveClientInfo(appVersion,
                deviceName, networkType);
	}

	@Override
	public boolean isAuthArgumentValid() {
		// Valid only when the token, mac and nonce are non-empty and userId is positive; null
		// strings fail too. For example, userId 0 after clearData fails even with all strings set,
		// and logs a warning under tag TLAUTH.
		if((!TextUtils.isEmpty(accessToken))&&!TextUtils.isEmpty(mac)&&(!TextUtils.isEmpty(nonce))&&(userId>0)){
			return true;
		}else{
			Log.w("TLAUTH", "auth argument invalid");
			return false;
		}
	}
}
