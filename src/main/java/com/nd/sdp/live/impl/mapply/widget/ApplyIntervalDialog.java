package com.nd.sdp.live.impl.mapply.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * A choice among the values from begin to end by interval (the hours a live lasts), handed to the
 * listener as text when confirmed.
 */
public class ApplyIntervalDialog extends AlertDialog {

    public interface IClickListener {
        void onResult(String result);
    }

    private IClickListener listener;

    private ApplyIntervalDialog(Context context, float begin, float end, float interval) {
        super(context);
        int count = (int) ((end - begin) / interval) + 1;
        final String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            float v = begin + i * interval;
            values[i] = v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
        }
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(values);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(values[picker.getValue()]);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public static ApplyIntervalDialog newInstance(Context context, float begin, float end, float interval) {
        return new ApplyIntervalDialog(context, begin, end, interval);
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }
}
