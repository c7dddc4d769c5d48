/*
 * Serializable bean that Jackson fills from the JSON keys order_form and tag_id. The mapping comes
 * from the annotations, so renaming the Java fields doesn't change the JSON.
 */
package com.nd.android.store.view.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class FoshiDetailAdditionInfo implements Serializable {
    @JsonProperty("order_form")
    private FoshiDetailAdditionOrderForm mOrderForm;
    @JsonProperty("tag_id")
    private String tagId;

    public FoshiDetailAdditionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FoshiDetailAdditionOrderForm getOrderForm() {
        return mOrderForm;
    }

    public void setOrderForm(FoshiDetailAdditionOrderForm orderForm) {
        mOrderForm = orderForm;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
