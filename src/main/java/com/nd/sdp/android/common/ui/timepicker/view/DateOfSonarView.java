/*
 * Shows a horizontal row of three wheels (year, month, day) whose date is kept by a
 * SonarPresenter. The presenter fills each wheel by calling back onChanged with a Calendar field
 * and a range, and that method picks the wheel and rebuilds its adapter. User scrolls go the other
 * way: one shared wheel listener passes the wheel's tag (a Calendar field) and its current item
 * index to the presenter. It then reports the presenter's new date to the optional
 * OnSonarDateChangedListener. The wheel listeners are attached only while the view is on a window.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.ICorrelateViewPresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.ITimePickerPresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.impl.SonarPresenter;
import com.nd.sdp.android.common.ui.timepicker.util.TimePickerViewUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 公历View(年-月-日滚轮日期选择器View)
 *
 */
public class DateOfSonarView extends LinearLayout implements INumericWheelView {

    private Context mContext;

    private ITimePickerPresenter mPresenter;
    private WheelView mYearWheelView;
    private WheelView mMonthWheelView;
    private WheelView mDayWheelView;
    private String mMonthUnit;
    private String mDayUnit;

    private OnSonarDateChangedListener mListener;
    private OnWheelChangedListener mChangedListener;

    private DateOfSonarView(Context context) {
        super(context);
        // 热修复框架的占位引用,不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param config  配置项
     */
    public DateOfSonarView(Context context, PickerConfig config) {
        // No listener is passed here, so wheel moves update the presenter but notify nobody.
        // DateOfYearMonthView builds its inner view this way.
        this(context, config, null);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param config   配置项
     * @param listener 公历View变化监听器
     */
    public DateOfSonarView(Context context, PickerConfig config, OnSonarDateChangedListener listener) {
        this(context);
        setOrientation(HORIZONTAL);
        initParams(config, listener);
        initViews();
    }

    /**
     * 初始化参数
     *
     * @param config   配置项
     * @param listener 公历View变化监听器
     */
    private void initParams(PickerConfig config, OnSonarDateChangedListener listener) {
        mListener = listener;
        mContext = getContext();
        // The presenter is given this view and reaches the wheels only through the onChanged
        // callback, so the wheel fields must be set before mPresenter.init() runs in initViews.
        mPresenter = new SonarPresenter(this, config);
        Resources resource = mContext.getResources();
        mMonthUnit = resource.getString(R.string.nd_time_picker_month);
        mDayUnit = resource.getString(R.string.nd_time_picker_day);

        // One listener serves all three wheels and tells them apart by tag. The oldValue and
        // newValue arguments are not used.
        mChangedListener = new OnWheelChangedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The tag is unboxed to an int Calendar field, so a wheel with no tag would throw
                // NullPointerException here. getCurrentItem is the item index, not the number
                // shown on the wheel.
                mPresenter.onChanged((int) wheel.getTag(), wheel.getCurrentItem());
                if (mListener != null) {
                    // The listener is told only after the presenter has taken the change, so it
                    // receives the updated date.
                    mListener.onSonarDateChanged(mPresenter.getDateResult());
                }
            }
        };
    }

    /**
     * init view
     */
    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_year_month_day, this, true);

        mYearWheelView = (WheelView) findViewById(R.id.wv_year);
        mMonthWheelView = (WheelView) findViewById(R.id.wv_month_of_year);
        mDayWheelView = (WheelView) findViewById(R.id.wv_day_of_month);

        // These Calendar constants route changes in both directions: the wheel listener sends them
        // to the presenter, and the switch in onChanged maps them back to a wheel.
        mYearWheelView.setTag(Calendar.YEAR);
        mMonthWheelView.setTag(Calendar.MONTH);
        mDayWheelView.setTag(Calendar.DAY_OF_MONTH);

        TimePickerViewUtil.setViewTopMargin(mContext, mYearWheelView);
        TimePickerViewUtil.setViewTopMargin(mContext, mMonthWheelView);
        TimePickerViewUtil.setViewTopMargin(mContext, mDayWheelView);

        // Each wheel shows five rows at once.
        mYearWheelView.setVisibleItems(5);
        mMonthWheelView.setVisibleItems(5);
        mDayWheelView.setVisibleItems(5);

        // This must come last. init calls back onChanged, which needs the wheels found and tagged
        // and the month and day units loaded by initParams.
        mPresenter.init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on attach and removed on detach in pairs, so a view that is attached
        // again registers each listener once. While the view is detached, scrolls do not reach the
        // presenter.
        mYearWheelView.addChangingListener(mChangedListener);
        mMonthWheelView.addChangingListener(mChangedListener);
        mDayWheelView.addChangingListener(mChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mYearWheelView.removeChangingListener(mChangedListener);
        mMonthWheelView.removeChangingListener(mChangedListener);
        mDayWheelView.removeChangingListener(mChangedListener);
    }

    /**
     * 抽象化View
     *
     * @param field        field类型
     * @param start        开始时间
     * @param end          结束时间
     * @param dataList     数据List
     * @param curItemIndex 当前时间索引
     */
    @Override
    public void onChanged(int field, int start, int end, List<String> dataList, int curItemIndex) {
        WheelView tempView;
        String tempUnit;
        // Any field other than YEAR, MONTH or DAY_OF_MONTH falls back to the year wheel with no
        // unit. For example, MONTH fills the month wheel from start to end with mMonthUnit after
        // each number.
        switch (field) {
            case Calendar.YEAR:
                tempView = mYearWheelView;
                tempUnit = "";
                break;
            case Calendar.MONTH:
                tempView = mMonthWheelView;
                tempUnit = mMonthUnit;
                break;
            case Calendar.DAY_OF_MONTH:
                tempView = mDayWheelView;
                tempUnit = mDayUnit;
                break;
            default:
                tempView = mYearWheelView;
                tempUnit = "";
                break;
        }
        TimePickerViewHelper.initOneWheelView(mContext, tempView, start, end, curItemIndex, tempUnit);
    }

    /**
     * 实现接口的方法,用于得到选中的日期TimePickerResult
     *
     * @return TimePickerResult
     */
    @Override
    public TimePickerResult getDateResult() {
        // The presenter's result is used as a Calendar and formatted with the same resource
        // pattern and Locale.US as DateOfSonarLunarView.
        Calendar curCalendar = mPresenter.getDateResult();

        TimePickerResult timePickerResult = new TimePickerResult();
        timePickerResult.setSonarCalendar(curCalendar);
        timePickerResult.setResultString(new SimpleDateFormat(mContext.getResources().getString(R.string.nd_time_picker_format_two), Locale.US)
                .format(curCalendar.getTime()));

        return timePickerResult;
    }

    public ICorrelateViewPresenter getPresenter() {
        // Throws IllegalArgumentException when the presenter does not also implement
        // ICorrelateViewPresenter. DateOfSonarLunarView calls this during its own setup.
        if (!(mPresenter instanceof ICorrelateViewPresenter)) {
            throw new IllegalArgumentException("SonarView presenter isn't an ICorrelateViewPresenter.");
        }

        return (ICorrelateViewPresenter) mPresenter;
    }

    /**
     * 定义监听接口
     */
    interface OnSonarDateChangedListener {

        /**
         * 公历滑轮变化事件
         *
         * @param curCalendar Calendar
         */
        void onSonarDateChanged(Calendar curCalendar);
    }
}
