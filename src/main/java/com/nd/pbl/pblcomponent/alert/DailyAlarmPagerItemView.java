package com.nd.pbl.pblcomponent.alert;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.sdk.dao.base.PblEnv;

/**
 * The daily alarm in the alarm dialog: its title; a tap opens the day's completion page (the
 * component's dailyPage).
 */
public class DailyAlarmPagerItemView extends AlarmPagerItemView_Base {

    public DailyAlarmPagerItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.starapp_life_alert_daily_pager_item;
    }

    @Override
    protected void initView() {
        findViewById(R.id.starapp_life_alert_daily_open).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                URLParam.goPage(v.getContext(), PblEnv.host("dailyPage", "cmp://com.nd.pbl.pblcomponent/task"));
            }
        });
    }

    @Override
    public void setData(BaseReceiveAlarm rAlarm, int unreadCount, int unreadIndex) {
        super.setData(rAlarm, unreadCount, unreadIndex);
        ((TextView) findViewById(R.id.starapp_life_alert_daily_title)).setText(R.string.starapp_life_alert_daily_title);
    }
}
