package com.nd.android.smartcan.network;

/**
 * A client's TLS setting: the CA certificate (Base64 of its DER form) that its server certificates must
 * chain to, and the TLS protocol version.
 */
public class HttpExtendInfo {

    private final String mCA;
    private final String mVersion;

    public HttpExtendInfo(String CA, String version) {
        mCA = CA;
        mVersion = version;
    }

    public String getCA() {
        return mCA;
    }

    public String getVersion() {
        return mVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HttpExtendInfo)) {
            return false;
        }
        HttpExtendInfo other = (HttpExtendInfo) o;
        return String.valueOf(mCA).equals(String.valueOf(other.mCA))
                && String.valueOf(mVersion).equals(String.valueOf(other.mVersion));
    }

    @Override
    public int hashCode() {
        return String.valueOf(mCA).hashCode() * 31 + String.valueOf(mVersion).hashCode();
    }
}
