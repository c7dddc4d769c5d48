/*
 * Wraps a date-time wheel inflated from a layout. setTime splits a millisecond timestamp into
 * fields for the wheel, and getTime reads the chosen value back from the wheel.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.android.weiboui.widget.vote.wheel.WheelMain;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

public class TimePickerView extends FrameLayout  {

    private WheelMain wheelMain;
    /**
     * Reused on every setTime call only to split timestamps into fields, so it holds no lasting
     * state.
     */
    private Calendar calendar;

    public TimePickerView(Context context) {
        super(context);
        calendar = Calendar.getInstance();
        initView(context);
        // Never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView(Context mContext){
        LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(R.layout.weibo_vote_time_picker_dialog, this);
		wheelMain = (WheelMain) v.findViewById(R.id.date_time_picker);
    }

    /**
     * Fields come from the default time zone. MONTH is zero-based, so March is passed as 2.
     * Seconds and milliseconds are dropped, since only year through minute reach the wheel.
     */
    public void setTime(long timeInMillis){
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMain.setDateTime(year, month, day, hour, minute);
    }

    public long getTime(){
        return wheelMain.getTime();
    }

}
