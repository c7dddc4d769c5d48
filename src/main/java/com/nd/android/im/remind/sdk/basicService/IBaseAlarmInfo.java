package com.nd.android.im.remind.sdk.basicService;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.enumConst.RemindType;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * What an alarm and a remind request both tell: the business, the title, who sent it to whom,
 * its times, how it reminds, its contents and its strategies.
 */
public interface IBaseAlarmInfo {

    String getBizCode();

    String getTitle();

    long getSender();

    Observable<IUser> getSenderInfo();

    long getReceiver();

    Observable<IUser> getReceiverInfo();

    Date getCreateTime();

    Date getUpdateTime();

    Date getRemindTime();

    boolean isCyclic();

    List<RemindType> getRemindType();

    List<AlarmContentText> getContentText();

    List<BaseAlarmContent> getContentOthers();

    List<BaseRemindStrategy> getStrategies();
}
