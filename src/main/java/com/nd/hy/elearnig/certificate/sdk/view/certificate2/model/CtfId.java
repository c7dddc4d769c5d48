/*
 * Holds a single id bound by Jackson from the JSON field id.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @name 获取证书Id
 */

public class CtfId {
    @JsonProperty("id")
    public String id;
}
