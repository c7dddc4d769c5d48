package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * An alarm read from the server's alarm data.
 */
public class BaseAlarm implements IAlarm, Serializable {

    protected AlarmBean mData;

    public BaseAlarm() {
        mData = new AlarmBean();
    }

    public BaseAlarm(AlarmBean pData) {
        mData = pData;
    }

    public AlarmBean getData() {
        return mData;
    }

    @Override
    public String getAlarmID() {
        return mData.getAlarmID();
    }

    @Override
    public String getRemindID() {
        return mData.getRemindID();
    }

    @Override
    public String getStatus() {
        return mData.getStatus();
    }

    @Override
    public String getBizCode() {
        return mData.getBizCode();
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    @Override
    public long getSender() {
        return mData.getSender();
    }

    @Override
    public Observable<IUser> getSenderInfo() {
        return UserCenterUtils.getUserInfo(getSender());
    }

    @Override
    public long getReceiver() {
        return mData.getReceiver();
    }

    @Override
    public Observable<IUser> getReceiverInfo() {
        return UserCenterUtils.getUserInfo(getReceiver());
    }

    @Override
    public Date getCreateTime() {
        return new Date(mData.getCreateTime());
    }

    @Override
    public Date getUpdateTime() {
        return new Date(mData.getUpdateTime());
    }

    @Override
    public Date getRemindTime() {
        return new Date(mData.getRemindTime());
    }

    /** Cyclic when its first strategy is a cyclic time strategy. */
    @Override
    public boolean isCyclic() {
        List<BaseRemindStrategy> strategies = getStrategies();
        return strategies != null && !strategies.isEmpty() && strategies.get(0) instanceof RemindStrategyTime
                && ((RemindStrategyTime) strategies.get(0)).getIsCyclic() == 1;
    }

    @Override
    public List<RemindType> getRemindType() {
        List<RemindType> list = new ArrayList<>();
        if (mData.getRemindType() != null) {
            for (String type : mData.getRemindType()) {
                RemindType remindType = RemindType.getType(type);
                if (remindType != null) {
                    list.add(remindType);
                }
            }
        }
        return list;
    }

    @Override
    public List<AlarmContentText> getContentText() {
        List<AlarmContentText> texts = new ArrayList<>();
        if (mData.getContents() != null) {
            for (BaseAlarmContent content : mData.getContents()) {
                if (content instanceof AlarmContentText) {
                    texts.add((AlarmContentText) content);
                }
            }
        }
        return texts;
    }

    @Override
    public List<BaseAlarmContent> getContentOthers() {
        List<BaseAlarmContent> others = new ArrayList<>();
        if (mData.getContents() != null) {
            for (BaseAlarmContent content : mData.getContents()) {
                if (!(content instanceof AlarmContentText)) {
                    others.add(content);
                }
            }
        }
        return others;
    }

    @Override
    public List<BaseRemindStrategy> getStrategies() {
        return mData.getStrategies();
    }
}
