/*
 * Jackson-mapped group of privilege grants under one function_id. usePrivilege first matches
 * functionId here, then searches items by user function id.
 */
package com.nd.android.rewardcentersdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PrivilegeItem {
    @JsonProperty("function_id")
    private String functionId;
    /**
     * Each entry of the JSON "items" array becomes a PrivilegeIdItem.
     */
    @JsonProperty("items")
    private List<PrivilegeIdItem> items;

    public PrivilegeItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public List<PrivilegeIdItem> getItems() {
        return items;
    }

    public void setItems(List<PrivilegeIdItem> items) {
        this.items = items;
    }
}
