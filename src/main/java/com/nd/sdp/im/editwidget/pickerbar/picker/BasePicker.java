package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One button of a picker bar: it inflates its layout and takes its own clicks.
 */
public abstract class BasePicker extends LinearLayout implements View.OnClickListener {

    public BasePicker(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        setOnClickListener(this);
    }

    @LayoutRes
    protected abstract int getLayoutId();
}
