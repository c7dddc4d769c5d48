/*
 * Contract for supplying login credentials and client details. Setters fill them, clearData resets
 * them and isAuthArgumentValid reports whether the credentials are usable.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

public interface ILoginInfoProvider {
    public long getUserID();

    public String getAccessToken();

    public String getMac();

    public String getNonce();

    public boolean isHeaderSwitch();

    boolean isEncryptTransport();

    void setEncryptTransport(boolean enable);

    public String getDeviceName();

    public String getAppVersion();

    public String getAppId();

    public int getUcVersion();

    public String getAuthId();

    public String getNetworkType();

    public void setClientInfoData(String appVersion, String deviceName, String netWorkType, String appId, int ucVersion, String authId);

    /**
     * The default implementation stores this last flag as its header switch.
     */
    public void setAuthSourceData(long userID, String accessToken, String mac, String nonce, boolean isAgreeCipher);

    public void clearData();

    public boolean isAuthArgumentValid();
}
