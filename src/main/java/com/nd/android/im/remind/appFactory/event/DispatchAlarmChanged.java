package com.nd.android.im.remind.appFactory.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The notice of a changed alarm (the content of the update_alarm event): which alarm of which
 * business, and its new status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchAlarmChanged implements Serializable {

    @JsonProperty("biz_code")
    private String bizCode;
    @JsonProperty("alarm_id")
    private String alarmID;
    @JsonProperty("status")
    private String status;

    public String getBizCode() {
        return bizCode;
    }

    public String getAlarmID() {
        return alarmID;
    }

    public String getStatus() {
        return status;
    }
}
