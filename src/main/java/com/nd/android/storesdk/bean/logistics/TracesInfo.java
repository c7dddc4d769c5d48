/*
 * Carries one tracking event of a shipment as an element of LogisticsInfo's "traces" list: when it
 * was accepted, at which station, and a remark, each read by Jackson from its snake_case key.
 */
package com.nd.android.storesdk.bean.logistics;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class TracesInfo implements Serializable {

    /**
     * Kept as the raw JSON string, and nothing here parses it into a date, so any sorting or
     * formatting is up to the caller.
     */
    @JsonProperty("accept_time")
    private String mAcceptTime;

    @JsonProperty("accept_station")
    private String mAcceptStation;

    @JsonProperty("remark")
    private String mRemark;

    public TracesInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAcceptTime() {
        return mAcceptTime;
    }

    public void setAcceptTime(String pAcceptTime) {
        this.mAcceptTime = pAcceptTime;
    }

    public String getAcceptStation() {
        return mAcceptStation;
    }

    public void setAcceptStation(String pAcceptStation) {
        this.mAcceptStation = pAcceptStation;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String pRemark) {
        this.mRemark = pRemark;
    }

}
