package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * What the goods checked in the cart come to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShoppingCartSelectedGoods implements Serializable {

    @JsonProperty("settlement_amount")
    private float settlementAmount;
    @JsonProperty("display_settlement_amount")
    private String displaySettlementAmount;

    public float getSettlementAmount() {
        return settlementAmount;
    }

    public void setSettlementAmount(float settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public String getDisplaySettlementAmount() {
        return displaySettlementAmount;
    }

    public void setDisplaySettlementAmount(String displaySettlementAmount) {
        this.displaySettlementAmount = displaySettlementAmount;
    }
}
