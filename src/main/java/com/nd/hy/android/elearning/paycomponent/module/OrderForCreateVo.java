package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * An order to make for a unit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderForCreateVo implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("context_id")
    private String contextId;
    @JsonProperty("pay_source")
    private int paySource;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public int getPaySource() {
        return paySource;
    }

    public void setPaySource(int paySource) {
        this.paySource = paySource;
    }
}
