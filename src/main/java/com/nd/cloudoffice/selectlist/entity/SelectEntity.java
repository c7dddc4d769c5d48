package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry to choose (a customer, contact, business or contract), its owner and customer, and
 * whether it is chosen.
 */
public class SelectEntity {
    private String name;
    private String ownerName;
    private String customerName;
    private boolean selected;

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "ownerName")
    public String getOwnerName() {
        return ownerName;
    }

    @JSONField(name = "ownerName")
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    @JSONField(name = "customerName")
    public String getCustomerName() {
        return customerName;
    }

    @JSONField(name = "customerName")
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
