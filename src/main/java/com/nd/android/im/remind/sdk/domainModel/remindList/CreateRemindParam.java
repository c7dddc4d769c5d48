package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;

import java.util.List;

/**
 * What a new remind is made of: its business and the business's order number, sender and
 * receiver, modalities (RemindType values), title, contents and strategies.
 */
public class CreateRemindParam {

    private String mBizCode;
    private String mBizOrderNo;
    private long mSender;
    private long mRecver;
    private List<String> mModalities;
    private String mTitle;
    private List<BaseAlarmContent> mContents;
    private List<BaseRemindStrategy> mStrategies;

    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    public String getBizOrderNo() {
        return mBizOrderNo;
    }

    public void setBizOrderNo(String pBizOrderNo) {
        mBizOrderNo = pBizOrderNo;
    }

    public long getSender() {
        return mSender;
    }

    public void setSender(long pSender) {
        mSender = pSender;
    }

    public long getRecver() {
        return mRecver;
    }

    public void setRecver(long pRecver) {
        mRecver = pRecver;
    }

    public List<String> getModalities() {
        return mModalities;
    }

    public void setModalities(List<String> pModalities) {
        mModalities = pModalities;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public List<BaseAlarmContent> getContents() {
        return mContents;
    }

    public void setContents(List<BaseAlarmContent> pContents) {
        mContents = pContents;
    }

    public List<BaseRemindStrategy> getStrategies() {
        return mStrategies;
    }

    public void setStrategies(List<BaseRemindStrategy> pStrategies) {
        mStrategies = pStrategies;
    }
}
