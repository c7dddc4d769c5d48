/*
 * Carries a yes/no purchase check read from JSON, together with a text reason. Jackson fills both
 * fields through their annotated keys, and the accessors only assign and return.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class GoodsSkuAvailableToBuyResult implements Serializable{
    private static final long serialVersionUID = -3754788764082780443L;

    /**
     * A primitive boolean, so a response without this key reads as false.
     */
    @JsonProperty("available_to_buy")
    private boolean availableToBuy;

    @JsonProperty("fail_reason")
    private String failReason;

    public GoodsSkuAvailableToBuyResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isAvailableToBuy() {
        return availableToBuy;
    }

    public void setAvailableToBuy(boolean availableToBuy) {
        this.availableToBuy = availableToBuy;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
