package com.nd.hy.android.sdp.qa.view.model.vip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * One of a user's marks from the VIP service: its source and level, drawn as its filter says.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Info implements Serializable {

    @JsonProperty("source_type")
    private String sourceType;

    @JsonProperty("value")
    private String value;

    @JsonProperty("filter")
    private Filter filter;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * The mark of this level, or null when the level is empty.
     */
    public VipParams getVipParams() {
        return filter == null ? null : filter.getVipParam(value);
    }

}
