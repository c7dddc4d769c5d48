/*
 * Holds the body of a pay request as a Jackson-mapped bean. Callers fill it through setters, and
 * each annotated private field is written under its own snake_case JSON key. Every String field
 * starts as "", so a field that is never set is sent as an empty string rather than null, unless a
 * setter is passed null.
 */
package com.nd.pbl.vipcomponent.upgrade.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SdkPayPostInfo {

    /**
     * Stays 0 unless setPay_way is called, because an int field cannot be absent.
     */
    @JsonProperty("pay_way")
    private int pay_way;

    /**
     * The "" default means a fresh instance serializes as "uid": "" rather than omitting the key
     * or sending null.
     */
    @JsonProperty("uid")
    private String uid = "";

    @JsonProperty("client_ip")
    private String client_ip = "";

    /**
     * Has no setter, so code outside this class cannot change it from 2. Only Jackson can write
     * it, through the annotated field, when reading JSON.
     */
    @JsonProperty("pay_source")
    private int pay_source = 2;

    @JsonProperty("channel")
    private String channel = "";

    @JsonProperty("good_id")
    private String good_id = "";

    @JsonProperty("upgrade_method")
    private String upgrade_method = "";

    @JsonProperty("dest_uid")
    private String dest_uid = "";

    @JsonProperty("message")
    private String message = "";

    /**
     * Nothing here computes this value; it goes out exactly as the caller set it, or "" if never
     * set.
     */
    @JsonProperty("sign")
    private String sign = "";

    @JsonProperty("net_pay")
    private String net_pay = "";

    public int getPay_way() {
        return pay_way;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    /**
     * The only accessor for pay_source, matching the fixed default above.
     */
    public int getPay_source() {
        return pay_source;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getUpgrade_method() {
        return upgrade_method;
    }

    public void setUpgrade_method(String upgrade_method) {
        this.upgrade_method = upgrade_method;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNet_pay() {
        return net_pay;
    }

    public void setNet_pay(String net_pay) {
        this.net_pay = net_pay;
    }

    public String getDest_uid() {
        return dest_uid;
    }

    public void setDest_uid(String dest_uid) {
        this.dest_uid = dest_uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
