package com.nd.android.im.remind.ui.view.widget.alarmDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;

/**
 * A page of the alarm dialog: a business's view of one alarm. The business's view provider names
 * the class, which the dialog makes through its (Context) constructor.
 */
public abstract class AlarmPagerItemView_Base extends FrameLayout {

    protected BaseReceiveAlarm mAlarm;

    public AlarmPagerItemView_Base(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /** Shows the alarm, the unreadIndex-th of the unreadCount alarms of the dialog. */
    public void setData(BaseReceiveAlarm rAlarm, int unreadCount, int unreadIndex) {
        mAlarm = rAlarm;
    }
}
