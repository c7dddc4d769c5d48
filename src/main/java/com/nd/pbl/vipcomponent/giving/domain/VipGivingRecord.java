/*
 * Holds one response of gift records mapped by Jackson from JSON: items are the records of this
 * page, and count is what the list uses as the total.
 */
package com.nd.pbl.vipcomponent.giving.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VipGivingRecord {

    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private VipGivingUserInfo[] items;

    public VipGivingUserInfo[] getItems() {
        return items;
    }

    public void setItems(VipGivingUserInfo[] items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
