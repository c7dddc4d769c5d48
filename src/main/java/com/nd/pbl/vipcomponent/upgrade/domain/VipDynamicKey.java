package com.nd.pbl.vipcomponent.upgrade.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The one-time key a pay request is signed with (GET ${_url}/v0.1/vipmain/dynamickey). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipDynamicKey {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
