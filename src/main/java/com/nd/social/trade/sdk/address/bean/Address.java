/*
 * Describes one delivery address as a Serializable bean mapped to JSON under snake_case keys. It
 * holds the owning user, consignee, mobile, three levels of area code and name, a free-text
 * address and a default flag. Each field gets its key from its own annotation, and each accessor
 * reads or writes one field unchanged.
 */
package com.nd.social.trade.sdk.address.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Address implements Serializable{
    @JsonProperty(value = "id")
    private String id;
    @JsonProperty(value = "user_id")
    private String user_id;
    @JsonProperty(value = "consignee")
    private String consignee;
    @JsonProperty(value = "mobile")
    private String mobile;
    /**
     * Area codes are int, so a key missing from the JSON leaves 0, which cannot be told apart from
     * a real code 0.
     */
    @JsonProperty(value = "area_code1")
    private int area_code1;
    @JsonProperty(value = "area_code2")
    private int area_code2;
    @JsonProperty(value = "area_code3")
    private int area_code3;
    @JsonProperty(value = "area_name1")
    private String area_name1;
    @JsonProperty(value = "area_name2")
    private String area_name2;
    @JsonProperty(value = "area_name3")
    private String area_name3;
    @JsonProperty(value = "address")
    private String address;
    /**
     * Starts as false, so an address built with the no-argument constructor or parsed from JSON
     * without is_default is not marked as the default.
     */
    @JsonProperty(value = "is_default")
    private boolean is_default = false;

    public Address() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessor names copy the underscored field names, so the key user_id pairs with getUser_id
     * and setUser_id.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    /**
     * The mobile number is a String, so leading zeros and formatting stay exactly as received.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getArea_code1() {
        return area_code1;
    }

    public void setArea_code1(int area_code1) {
        this.area_code1 = area_code1;
    }

    public int getArea_code2() {
        return area_code2;
    }

    public void setArea_code2(int area_code2) {
        this.area_code2 = area_code2;
    }

    public int getArea_code3() {
        return area_code3;
    }

    public void setArea_code3(int area_code3) {
        this.area_code3 = area_code3;
    }

    public String getArea_name1() {
        return area_name1;
    }

    public void setArea_name1(String area_name1) {
        this.area_name1 = area_name1;
    }

    public String getArea_name2() {
        return area_name2;
    }

    public void setArea_name2(String area_name2) {
        this.area_name2 = area_name2;
    }

    public String getArea_name3() {
        return area_name3;
    }

    public void setArea_name3(String area_name3) {
        this.area_name3 = area_name3;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns false unless setIs_default(true) ran or the JSON carried true.
     */
    public boolean getIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
}
