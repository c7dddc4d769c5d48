/*
 * Wraps the "items" array of an address list response; getList and setList read and write that one
 * field.
 */
package com.nd.social.trade.sdk.address.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 地址列表
 */
public class AddressList {
    @JsonProperty(value = "items")
    private List<Address> items;

    public AddressList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when the JSON had no "items" key.
     */
    public List<Address> getList() {
        return items;
    }

    public void setList(List<Address> list) {
        this.items = list;
    }
}
