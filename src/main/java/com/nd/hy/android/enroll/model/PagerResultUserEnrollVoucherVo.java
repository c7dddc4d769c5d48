/*
 * Holds a paged reply of user enroll vouchers: total comes from the total key and the page entries
 * from items. A missing total reads 0; missing items stays null.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PagerResultUserEnrollVoucherVo {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<UcUserEnrollVoucherVo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UcUserEnrollVoucherVo> getItems() {
        return items;
    }

    public void setItems(List<UcUserEnrollVoucherVo> items) {
        this.items = items;
    }
}
