package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.logistics.TracesInfo;
import java.util.List;

/**
 * An order with its after-sale flag and delivery traces.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetail extends OrderSummary {

    private static final long serialVersionUID = 1L;

    @JsonProperty("after_sale_flag")
    private int aftersaleFlag;

    @JsonProperty("traces")
    private List<TracesInfo> tracesInfos;

    public int getAftersaleFlag() {
        return aftersaleFlag;
    }

    public void setAftersaleFlag(int aftersaleFlag) {
        this.aftersaleFlag = aftersaleFlag;
    }

    public List<TracesInfo> getTracesInfos() {
        return tracesInfos;
    }
    public boolean hasTraceInfo() {
        return tracesInfos != null && !tracesInfos.isEmpty();
    }
}
