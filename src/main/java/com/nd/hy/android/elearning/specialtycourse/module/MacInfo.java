package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The MAC signature of a request (token, nonce, mac) as the security delegate computes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MacInfo implements Serializable {

    @JsonProperty("access_token")
    private String access_token;
    @JsonProperty("nonce")
    private String nonce;
    @JsonProperty("mac")
    private String mac;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
