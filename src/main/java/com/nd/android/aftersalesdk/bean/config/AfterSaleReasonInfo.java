package com.nd.android.aftersalesdk.bean.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The reasons a buyer may give for an after-sale request, one text with a separator between them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AfterSaleReasonInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("reasons")
    private String reasons;

    public String getReasons() {
        return reasons;
    }
}
