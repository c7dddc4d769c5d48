/*
 * Holds one shipment's carrier name and code, tracking number, status code and ordered list of
 * trace events, which Jackson fills from the snake_case keys named in each @JsonProperty. Callers
 * read the trace list through getTracesInfos and should call hasTraceInfo first, because the list
 * stays null when the JSON has no "traces" key.
 */
package com.nd.android.storesdk.bean.logistics;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class LogisticsInfo implements Serializable {

    @JsonProperty("shipper_name")
    private String mShipperName;

    @JsonProperty("shipper_code")
    private String mShipperCode;

    @JsonProperty("logistic_code")
    private String mLogisticCode;

    /**
     * Stays 0 when the JSON omits "status", because it is a primitive int.
     */
    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("traces")
    private List<TracesInfo> mTracesInfos;

    public LogisticsInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getShipperName() {
        return mShipperName;
    }

    public void setShipperName(String pShipperName) {
        this.mShipperName = pShipperName;
    }

    public String getShipperCode() {
        return mShipperCode;
    }

    public void setShipperCode(String pShipperCode) {
        this.mShipperCode = pShipperCode;
    }

    public String getLogisticCode() {
        return mLogisticCode;
    }

    public void setLogisticCode(String pLogisticCode) {
        this.mLogisticCode = pLogisticCode;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int pStatus) {
        this.mStatus = pStatus;
    }

    public List<TracesInfo> getTracesInfos() {
        return mTracesInfos;
    }

    public void setTracesInfos(List<TracesInfo> pTracesInfos) {
        this.mTracesInfos = pTracesInfos;
    }

    /**
     * True only for a non-null, non-empty list: null gives false, an empty list gives false, and a
     * list holding one TracesInfo gives true.
     */
    public boolean hasTraceInfo() {
        return mTracesInfos != null && !mTracesInfos.isEmpty();
    }
}
