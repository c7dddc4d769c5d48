package com.nd.android.coresdk.business.ip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Where an IP address is, as the location service answers: the address and its place name. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IpLocationInfo {
    @JsonProperty("ip")
    private String ip;
    @JsonProperty("address")
    private String address;

    public String getIp() {
        return ip;
    }

    public String getAddress() {
        return address;
    }
}
