package com.nd.sdp.android.common.ui.timepicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.ICorrelateViewPresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.impl.LunarPresenter;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.util.Calendar;
import java.util.List;

/**
 * 农历View: lunar year, month and day wheels.
 */
@SuppressLint("ViewConstructor")
public class DateOfLunarView extends LinearLayout implements ITextWheelView {

    private final LunarPresenter mPresenter;
    private final WheelView mYearWheelView;
    private final WheelView mMonthWheelView;
    private final WheelView mDayWheelView;

    public DateOfLunarView(Context context, PickerConfig config, final OnLunarDateChangedListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_year_month_day, this, true);
        mYearWheelView = (WheelView) findViewById(R.id.wv_year);
        mMonthWheelView = (WheelView) findViewById(R.id.wv_month_of_year);
        mDayWheelView = (WheelView) findViewById(R.id.wv_day_of_month);
        mYearWheelView.setTag(Calendar.YEAR);
        mMonthWheelView.setTag(Calendar.MONTH);
        mDayWheelView.setTag(Calendar.DAY_OF_MONTH);
        mPresenter = new LunarPresenter(this, config);
        OnWheelChangedListener changed = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mPresenter.onChanged((int) wheel.getTag(), newValue);
                if (listener != null) {
                    listener.onLunarDateChanged((ChineseCalendar) mPresenter.getDateResult());
                }
            }
        };
        mYearWheelView.addChangingListener(changed);
        mMonthWheelView.addChangingListener(changed);
        mDayWheelView.addChangingListener(changed);
        mPresenter.init();
    }

    @Override
    public void onChanged(int field, List<String> lunarDutyArray, int curItemIndex) {
        WheelView view = field == Calendar.YEAR ? mYearWheelView : field == Calendar.MONTH ? mMonthWheelView : mDayWheelView;
        TimePickerViewHelper.initOneWheelView(getContext(), view, lunarDutyArray, curItemIndex);
    }

    public ICorrelateViewPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public TimePickerResult getDateResult() {
        ChineseCalendar calendar = (ChineseCalendar) mPresenter.getDateResult();
        TimePickerResult result = new TimePickerResult();
        result.setLunarCalendar(calendar);
        result.setResultString(calendar.getChinese(ChineseCalendar.CHINESE_YEAR)
                + calendar.getChinese(ChineseCalendar.CHINESE_MONTH) + calendar.getChinese(ChineseCalendar.CHINESE_DATE));
        return result;
    }

    interface OnLunarDateChangedListener {

        void onLunarDateChanged(ChineseCalendar curCalendar);
    }
}
