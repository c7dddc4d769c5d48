package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The pick-up point an order is taken from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderSelfTakeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    private String title;

    @JsonProperty("address")
    private String address;

    @JsonProperty("draw_time")
    private long drawTime;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("phone_no")
    private String phoneNo;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
