/*
 * Subset of a certificate record, bound by Jackson from JSON photo_url, description, name, id and
 * generate_status. It is Serializable, and status stays null when generate_status is absent.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @name 证书接口部分字段
 */

public class CertificateMini implements Serializable{
    @JsonProperty("photo_url")
    public String url;
    @JsonProperty("description")
    public String description;
    @JsonProperty("name")
    public String name;
    @JsonProperty("id")
    public String id;
    @JsonProperty("generate_status")
    public Integer status;
}
