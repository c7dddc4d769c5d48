package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The address of a trace point (the JSON that a trace's address holds): province, city and the rest.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressInfo implements Serializable {
    @JsonProperty("province")
    private String province;
    @JsonProperty("city")
    private String city;
    @JsonProperty("detail")
    private String detail;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDetail() {
        return detail;
    }
}
