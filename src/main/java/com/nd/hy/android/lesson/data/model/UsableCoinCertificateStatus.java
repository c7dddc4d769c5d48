package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Whether the user holds a coin certificate the course takes.
 */
public class UsableCoinCertificateStatus implements Serializable {

    @JsonProperty("has_usable_coin_cert")
    private boolean hasUsableCoinCert;

    public boolean isHasUsableCoinCert() {
        return hasUsableCoinCert;
    }

    public void setHasUsableCoinCert(boolean hasUsableCoinCert) {
        this.hasUsableCoinCert = hasUsableCoinCert;
    }
}
