package com.nd.sdp.android.common.ui.timepicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.ITimePickerPresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.impl.SonarPresenter;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month, day, hour and minute wheels side by side.
 */
@SuppressLint("ViewConstructor")
public class DateAndTimeView extends LinearLayout implements INumericWheelView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final int[] mFields;
    private final WheelView[] mWheels;
    private final String mFormat;
    private ITimePickerPresenter mPresenter;

    public DateAndTimeView(Context context, PickerConfig config) {
        this(context, config, FIELDS, context.getString(R.string.nd_time_picker_format_two) + " HH:mm");
    }

    DateAndTimeView(Context context, PickerConfig config, int[] fields, String format) {
        super(context);
        setOrientation(HORIZONTAL);
        mFields = fields;
        mFormat = format;
        mWheels = new WheelView[fields.length];
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mPresenter.onChanged((int) wheel.getTag(), newValue);
            }
        };
        for (int i = 0; i < fields.length; i++) {
            mWheels[i] = new WheelView(context);
            mWheels[i].setTag(fields[i]);
            mWheels[i].setVisibleItems(5);
            mWheels[i].addChangingListener(listener);
            addView(mWheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, fields[i] == Calendar.YEAR ? 3 : 2));
        }
        mPresenter = new SonarPresenter(this, config, fields);
        mPresenter.init();
    }

    @Override
    public void onChanged(int field, int start, int end, List<String> dataList, int curItemIndex) {
        for (int i = 0; i < mFields.length; i++) {
            if (mFields[i] == field) {
                String unit = field == Calendar.MONTH ? getContext().getString(R.string.nd_time_picker_month)
                        : field == Calendar.DAY_OF_MONTH ? getContext().getString(R.string.nd_time_picker_day) : "";
                TimePickerViewHelper.initOneWheelView(getContext(), mWheels[i], start, end, curItemIndex, unit);
            }
        }
    }

    @Override
    public TimePickerResult getDateResult() {
        Calendar calendar = mPresenter.getDateResult();
        TimePickerResult result = new TimePickerResult();
        result.setSonarCalendar(calendar);
        result.setResultString(new SimpleDateFormat(mFormat, Locale.US).format(calendar.getTime()));
        return result;
    }
}
