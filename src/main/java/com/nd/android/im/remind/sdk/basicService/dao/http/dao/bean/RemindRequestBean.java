package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A request to remind the current user (a remind that waits for its receiver's consent), as the remind server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class RemindRequestBean implements Serializable {

    @JsonProperty("remind_id")
    private String remindID;
    @JsonProperty("auth_status")
    private String authStatus;
    @JsonProperty("biz_code")
    private String bizCode;
    @JsonProperty("sender")
    private long sender;
    @JsonProperty("receiver")
    private long receiver;
    @JsonProperty("title")
    private String title;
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

    public String getRemindID() {
        return remindID;
    }

    public void setRemindID(String pRemindID) {
        remindID = pRemindID;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String pAuthStatus) {
        authStatus = pAuthStatus;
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

    /** The text contents among the contents. */
    public List<AlarmContentText> getContentText() {
        List<AlarmContentText> texts = new ArrayList<>();
        if (contents != null) {
            for (BaseAlarmContent content : contents) {
                if (content instanceof AlarmContentText) {
                    texts.add((AlarmContentText) content);
                }
            }
        }
        return texts;
    }

    /** The contents other than text. */
    public List<BaseAlarmContent> getContentOthers() {
        List<BaseAlarmContent> others = new ArrayList<>();
        if (contents != null) {
            for (BaseAlarmContent content : contents) {
                if (!(content instanceof AlarmContentText)) {
                    others.add(content);
                }
            }
        }
        return others;
    }
}
