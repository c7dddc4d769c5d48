package com.nd.android.storesdk.bean.delivery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The delivery of an order: the receiver, the address and the trace number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("delivery_type")
    private int deliveryType;

    @JsonProperty("consignee")
    private String consignee;

    @JsonProperty("mobile")
    private String mobile;

    @JsonProperty("address")
    private String address;

    @JsonProperty("delivery_trace")
    private String deliveryTrace;

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getDeliveryTrace() {
        return deliveryTrace;
    }

    @JsonProperty("delivery_trace_new")
    private String deliveryTraceNew;

    /** The waybill of the logistics service, when the delivery is traced there. */
    public String getDeliveryTraceNew() {
        return deliveryTraceNew;
    }
}
