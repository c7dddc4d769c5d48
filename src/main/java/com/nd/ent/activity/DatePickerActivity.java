/*
 * Hosts a DatePicker in the root frame that BasePickerActivity passes to createPickerView, and
 * registers this activity as its date-change listener. Each change is logged, any click routed
 * here closes the screen, and onDestroy unregisters the listener.
 */
package com.nd.ent.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.ent.widget.DatePicker;
import com.nd.ent.widget.wheel.Util;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

public class DatePickerActivity extends BasePickerActivity implements DatePicker.OnDateChangeListener, View.OnClickListener {
    private static final String TAG = "DatePickerActivity";

    protected DatePicker mPicker;

    public DatePickerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void start(Context context) {
        // create intent
        Intent starter = new Intent(context, DatePickerActivity.class);

        // start activity
        context.startActivity(starter);
    }

    @Override
    protected void createPickerView(FrameLayout pRoot) {
        mPicker = new DatePicker(this);
        // The picker keeps a reference to this activity until onDestroy removes it.
        mPicker.addOnDateChangeListener(this);
        pRoot.addView(mPicker, Util.createSDPStandardParams(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPicker.removeOnDateChangeListener(this);
    }

    @Override
    public void onChange(Calendar pCalendar) {
        int year = pCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the log shows 0 for January and 11 for December.
        int month = pCalendar.get(Calendar.MONTH);
        int day = pCalendar.get(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "onChange: year=[" + year + "], month=[" + month + "], day=[" + day + "]");
    }

    @Override
    public void onClick(View view) {
        // Any view that uses this activity as its click listener closes the picker.
        finish();
    }
}
