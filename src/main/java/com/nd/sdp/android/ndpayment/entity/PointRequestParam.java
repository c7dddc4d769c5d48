package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.commons.util.security.MD5;

/** An order paid with a user's points, signed with a one-time key of the wallet server. */
public class PointRequestParam {
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("point_name")
    private String point_name;
    @JsonProperty("order_id")
    private String order_id;
    @JsonProperty("sign")
    private String sign;

    public PointRequestParam(String uid, String point_name, String order_id) {
        this.uid = uid;
        this.point_name = point_name;
        this.order_id = order_id;
    }

    /** Signs the request: MD5(uid + point_name + order_id + key). */
    public String getSign(String dynamicKey) {
        sign = MD5.getMD5(uid + point_name + order_id + dynamicKey);
        return sign;
    }
}
