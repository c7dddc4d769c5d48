package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import java.io.Serializable;
import java.util.List;

/**
 * One alarm (a firing of a remind for its receiver) as the remind server sends it; times in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AlarmBean implements Serializable {

    @JsonProperty("alarm_id")
    private String alarmID;
    @JsonProperty("remind_id")
    private String remindID;
    @JsonProperty("biz_code")
    private String bizCode;
    @JsonProperty("sender")
    private long sender;
    @JsonProperty("receiver")
    private long receiver;
    @JsonProperty("title")
    private String title;
    @JsonProperty("status")
    private String status;
    @JsonProperty("create_time")
    private long createTime;
    @JsonProperty("update_time")
    private long updateTime;
    @JsonProperty("remind_time")
    private long remindTime;
    @JsonProperty("remind_type")
    private List<String> remindType;
    @JsonProperty("contents")
    private List<BaseAlarmContent> contents;
    @JsonProperty("strategies")
    private List<BaseRemindStrategy> strategies;

    public String getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(String pAlarmID) {
        alarmID = pAlarmID;
    }

    public String getRemindID() {
        return remindID;
    }

    public void setRemindID(String pRemindID) {
        remindID = pRemindID;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String pBizCode) {
        bizCode = pBizCode;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long pSender) {
        sender = pSender;
    }

    public long getReceiver() {
        return receiver;
    }

    public void setReceiver(long pReceiver) {
        receiver = pReceiver;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String pTitle) {
        title = pTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String pStatus) {
        status = pStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long pCreateTime) {
        createTime = pCreateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long pUpdateTime) {
        updateTime = pUpdateTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long pRemindTime) {
        remindTime = pRemindTime;
    }

    public List<String> getRemindType() {
        return remindType;
    }

    public void setRemindType(List<String> pRemindType) {
        remindType = pRemindType;
    }

    public List<BaseAlarmContent> getContents() {
        return contents;
    }

    public void setContents(List<BaseAlarmContent> pContents) {
        contents = pContents;
    }

    public List<BaseRemindStrategy> getStrategies() {
        return strategies;
    }

    public void setStrategies(List<BaseRemindStrategy> pStrategies) {
        strategies = pStrategies;
    }
}
