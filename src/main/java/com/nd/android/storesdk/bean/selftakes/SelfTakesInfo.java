package com.nd.android.storesdk.bean.selftakes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A pick-up point of the shop.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfTakesInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("st_id")
    private String stId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("address")
    private String address;

    @JsonProperty("draw_time")
    private String drawTime;

    @JsonProperty("phone")
    private String phone;

    public String getStId() {
        return stId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getDrawTime() {
        return drawTime;
    }

    public String getPhone() {
        return phone;
    }
}
