/*
 * Shows a TimePicker in the frame supplied by BasePickerActivity and listens for its changes. Any
 * click routed here finishes the activity, and onDestroy unregisters the listener added when the
 * view was built.
 */
package com.nd.ent.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.ent.widget.TimePicker;
import com.nd.ent.widget.wheel.Util;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

public class TimePickerActivity extends BasePickerActivity implements View.OnClickListener, TimePicker.OnTimeChangeListener {
    protected TimePicker mPicker;

    public TimePickerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void start(Context context) {
        // create intent
        Intent starter = new Intent(context, TimePickerActivity.class);

        // start activity
        context.startActivity(starter);
    }

    @Override
    protected void createPickerView(FrameLayout pRoot) {
        mPicker = new TimePicker(this);
        // The picker holds this activity as a listener until onDestroy removes it.
        mPicker.addOnDateChangeListener(this);
        pRoot.addView(mPicker, Util.createSDPStandardParams(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only after super.onDestroy, using the picker created in createPickerView.
        mPicker.removeOnDateChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onChange(Calendar pCalendar) {
    }
}
