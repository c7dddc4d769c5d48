package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import java.io.Serializable;
import java.util.List;

/**
 * The body that creates a remind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CreateRemindBean implements Serializable {

    @JsonProperty("biz_code")
    private String bizCode;
    @JsonProperty("biz_order_no")
    private String bizOrderNo;
    @JsonProperty("sender")
    private long sender;
    @JsonProperty("receiver")
    private long receiver;
    @JsonProperty("remind_type")
    private List<String> remindType;
    @JsonProperty("title")
    private String title;
    @JsonProperty("contents")
    private List<BaseAlarmContent> contents;
    @JsonProperty("strategies")
    private List<BaseRemindStrategy> strategies;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String pBizCode) {
        bizCode = pBizCode;
    }

    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public void setBizOrderNo(String pBizOrderNo) {
        bizOrderNo = pBizOrderNo;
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

    public List<String> getRemindType() {
        return remindType;
    }

    public void setRemindType(List<String> pRemindType) {
        remindType = pRemindType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String pTitle) {
        title = pTitle;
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
