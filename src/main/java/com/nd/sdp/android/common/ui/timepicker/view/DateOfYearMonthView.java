/*
 * Shows only the year and month by wrapping a DateOfSonarView, hiding its day wheel and moving the
 * margins of the two wheels that remain. The date still comes from the inner view's presenter,
 * which also keeps a day. getDateResult only replaces the result string with a year-month format
 * (format_three) and leaves the sonar calendar unchanged.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.util.TimePickerViewUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.wheelview.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 公历View(年-月滚轮日期选择器View)
 */
@SuppressLint("ViewConstructor")
public class DateOfYearMonthView extends LinearLayout implements IWheelView {

    private DateOfSonarView mSonarView;

    public DateOfYearMonthView(@NonNull Context context, PickerConfig config) {
        super(context);
        setGravity(Gravity.CENTER);
        initViews(context, config);
        // 热修复框架的占位引用,不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews(Context context, PickerConfig config) {
        // Built without a listener, because this wrapper redraws nothing when the wheels move.
        mSonarView = new DateOfSonarView(context, config);
        // Gives the inner view a fixed width from a dimension resource, since it now holds two
        // wheels instead of three.
        LayoutParams params = new LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.nd_time_picker_month_year_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        mSonarView.setLayoutParams(params);
        // These ids come from the view_year_month_day layout that DateOfSonarView inflates into
        // itself.
        WheelView yearWheelView = (WheelView) mSonarView.findViewById(R.id.wv_year);
        WheelView monthWheelView = (WheelView) mSonarView.findViewById(R.id.wv_month_of_year);
        WheelView dayWheelView = (WheelView) mSonarView.findViewById(R.id.wv_day_of_month);
        int sideMargin = (int) context.getResources().getDimension(R.dimen.nd_time_picker_side_padding);
        // The margins of the two remaining wheels are set so that a side gap separates year from
        // month and nothing sits to the right of the month wheel.
        TimePickerViewUtil.setViewRightMargin(yearWheelView, sideMargin);
        TimePickerViewUtil.setViewLeftMargin(monthWheelView, sideMargin);
        TimePickerViewUtil.setViewRightMargin(monthWheelView, 0);
        // GONE removes the day wheel from layout, but its listener and presenter field remain, so
        // the result calendar still carries a day.
        dayWheelView.setVisibility(GONE);
        addView(mSonarView);
    }

    @Override
    public TimePickerResult getDateResult() {
        TimePickerResult result = mSonarView.getDateResult();
        // A new formatter is built on each call with Locale.US. Only the string changes, and the
        // calendar object from the inner view is returned as is.
        result.setResultString(new SimpleDateFormat(getContext().getString(R.string.nd_time_picker_format_three), Locale.US)
                .format(result.getSonarCalendar().getTime()));
        return result;
    }
}
