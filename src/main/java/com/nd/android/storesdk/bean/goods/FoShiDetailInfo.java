package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A Buddha-shop goods in detail: a goods detail with the order form it asks for and the time of
 * the service it sells.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FoShiDetailInfo extends GoodsDetailInfo {

    private static final long serialVersionUID = 1L;

    @JsonProperty("form_id")
    private String formId;

    @JsonProperty("start_time")
    private long startTime;

    @JsonProperty("end_time")
    private long endTime;

    public String getFormId() {
        return formId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
