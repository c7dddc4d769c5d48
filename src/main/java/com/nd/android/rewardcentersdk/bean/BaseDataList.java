/*
 * Generic Jackson-mapped wrapper whose mItems field receives the JSON "items" array. Subclasses
 * fix T so the array deserialises into concrete objects.
 */
package com.nd.android.rewardcentersdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BaseDataList<T extends Object> {
    @JsonProperty("items")
    private List<T> mItems;

    public BaseDataList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<T> getItems() {
        return mItems;
    }

    public void setItems(List<T> pItems) {
        mItems = pItems;
    }

}
