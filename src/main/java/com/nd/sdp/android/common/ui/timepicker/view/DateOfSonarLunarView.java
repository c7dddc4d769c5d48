/*
 * Lays a radio group, a text line and two date pickers, the sonar one and the lunar one, in a
 * vertical column, and shows only the picker whose radio button is checked. When the radio choice
 * changes, the date of the picker being hidden is copied into the other picker through its
 * presenter, the visibility is swapped and the text line is redrawn. Both pickers report wheel
 * moves back here through their listener interfaces, and the text is redrawn only for the checked
 * side. getDateResult reads the visible picker and fills in both calendars plus one combined
 * string.
 */
package com.nd.sdp.android.common.ui.timepicker.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.presenter.ICorrelateViewPresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 农历公历日期选择View
 * Class DateOfSonarLunarView.
 */
public class DateOfSonarLunarView extends LinearLayout implements RadioGroup.OnCheckedChangeListener, DateOfSonarView.OnSonarDateChangedListener, DateOfLunarView.OnLunarDateChangedListener, IWheelView {

    private RadioGroup mSonarLunarGroup;
    private TextView mAboveDateText;

    private DateOfSonarView mSonarPickerView;
    private DateOfLunarView mLunarPickerView;

    private ICorrelateViewPresenter mSonarPresenter;
    private ICorrelateViewPresenter mLunarPresenter;

    private String mAboveDateAndTimeFormat;

    private Context mContext;
    private SimpleDateFormat mSonarDateFormat;
    private PickerConfig mConfig;

    private String[] mDayOfWeekArray;

    private DateOfSonarLunarView(Context context) {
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
    public DateOfSonarLunarView(Context context, PickerConfig config) {
        // The order matters: initParams sets the context, config and date formats that initViews
        // reads (showAboveSonarText needs mSonarDateFormat), and initEvents needs the radio group
        // that initViews finds.
        this(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        initParams(config);
        initViews();
        initEvents();
    }

    /**
     * 初始化参数
     *
     * @param config 配置项
     */
    private void initParams(PickerConfig config) {
        mContext = getContext();
        mConfig = config;
        Resources resource = mContext.getResources();
        // Locale.US fixes the digits and symbols, so the output does not change with the device
        // locale. The same pattern resource is used by DateOfSonarView.getDateResult.
        mSonarDateFormat = new SimpleDateFormat(resource.getString(R.string.nd_time_picker_format_two), Locale.US);
        // This format is always called with two arguments, first the date text and then the
        // weekday name.
        mAboveDateAndTimeFormat = resource.getString(R.string.nd_time_picker_format_date_time);

        // Indexed with DAY_OF_WEEK - 1, so the array needs seven entries starting at Sunday:
        // Calendar.SUNDAY is 1 and maps to index 0, and Calendar.SATURDAY is 7 and maps to index
        // 6.
        mDayOfWeekArray = resource.getStringArray(R.array.nd_time_picker_day_of_week_two);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_date_of_sonar_lunar, this, true);
        mSonarLunarGroup = (RadioGroup) findViewById(R.id.rg_sonar_lunar);
        mAboveDateText = (TextView) findViewById(R.id.tv_date_above);

        // Both pickers get this view as their listener, so their wheel moves arrive in
        // onSonarDateChanged and onLunarDateChanged.
        mSonarPickerView = new DateOfSonarView(mContext, mConfig, this);
        mLunarPickerView = new DateOfLunarView(mContext, mConfig, this);
        // getPresenter throws IllegalArgumentException if a picker's presenter is not an
        // ICorrelateViewPresenter. The radio handler needs these presenters for update().
        mSonarPresenter = mSonarPickerView.getPresenter();
        mLunarPresenter = mLunarPickerView.getPresenter();
        // The sonar picker is the one shown first, so the text line below is built from the sonar
        // presenter to match it.
        mLunarPickerView.setVisibility(GONE);

        addView(mSonarPickerView);
        addView(mLunarPickerView);

        showAboveSonarText(mSonarPresenter.getDateResult());
    }

    /**
     * 初始化事件监听器
     */
    private void initEvents() {
        mSonarLunarGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 获取当前选中的日期,同时包含公历和农历
     *
     * @return TimePickerResult
     */
    @Override
    public TimePickerResult getDateResult() {
        TimePickerResult timePickerResult = new TimePickerResult();
        Calendar calendar;
        ChineseCalendar chineseCalendar;
        // Any id other than rb_sonar, including -1 when no button is checked, takes the lunar
        // branch.
        if (mSonarLunarGroup.getCheckedRadioButtonId() == R.id.rb_sonar) {
            TimePickerResult sonarDateResult = mSonarPickerView.getDateResult();
            calendar = sonarDateResult.getSonarCalendar();
            chineseCalendar = new ChineseCalendar(calendar);
        } else {
            TimePickerResult lunarDateResult = mLunarPickerView.getDateResult();
            chineseCalendar = lunarDateResult.getLunarCalendar();
            // getInstance starts at the current moment and the three-field set below leaves its
            // time of day unchanged. Only the date comes from the lunar result.
            calendar = Calendar.getInstance();
            calendar.set(chineseCalendar.get(Calendar.YEAR), chineseCalendar.get(Calendar.MONTH), chineseCalendar.get(Calendar.DAY_OF_MONTH));
        }

        // 农历年、月、日的中文表示
        String sonarSrc = mSonarDateFormat.format(calendar.getTime());
        // The lunar part gets a "/" in front, so the final string reads as the sonar date, a
        // slash, then the lunar year, month and day with no separators.
        String lunarSrc = "/" + chineseCalendar.getChinese(ChineseCalendar.CHINESE_YEAR) + chineseCalendar.getChinese(ChineseCalendar.CHINESE_MONTH)
                + chineseCalendar.getChinese(ChineseCalendar.CHINESE_DATE);


        timePickerResult.setSonarCalendar(calendar);
        timePickerResult.setLunarCalendar(chineseCalendar);
        timePickerResult.setResultString(sonarSrc + lunarSrc);

        return timePickerResult;
    }


    /**
     * 农历公历选择的响应
     *
     * @param group     RadioGroup
     * @param checkedId CheckId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.rb_sonar) {
            mSonarPickerView.setVisibility(VISIBLE);
            mLunarPickerView.setVisibility(GONE);
            // The lunar presenter's result is cast straight to ChineseCalendar. Its YEAR, MONTH
            // and DAY_OF_MONTH fields are then copied one at a time into a fresh Calendar whose
            // time of day stays at now.
            ChineseCalendar curCalendar = (ChineseCalendar) mLunarPresenter.getDateResult();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, curCalendar.get(Calendar.DAY_OF_MONTH));
            // The sonar wheels are updated before the text is redrawn, so after the switch the
            // picker and the text line both show the date the user left on the lunar side.
            mSonarPresenter.update(calendar);
            showAboveSonarText(calendar);
        } else {
            // The conversion goes the other way here: the sonar presenter's Calendar is wrapped in
            // a ChineseCalendar and pushed into the lunar wheels before they are made visible.
            ChineseCalendar calendar = new ChineseCalendar(mSonarPresenter.getDateResult());
            mLunarPresenter.update(calendar);
            mSonarPickerView.setVisibility(GONE);
            mLunarPickerView.setVisibility(VISIBLE);
            showAboveLunarText(calendar);
        }
    }

    /**
     * 公历滑轮变化事件
     *
     * @param curCalendar Calendar
     */
    @Override
    public void onSonarDateChanged(Calendar curCalendar) {
        // The check on the radio button stops the hidden picker from overwriting the text that
        // belongs to the visible one.
        if (mSonarLunarGroup.getCheckedRadioButtonId() == R.id.rb_sonar)
            showAboveSonarText(curCalendar);
    }

    /**
     * 农历滑轮变化事件
     *
     * @param curCalendar ChineseCalendar
     */
    @Override
    public void onLunarDateChanged(ChineseCalendar curCalendar) {
        if (mSonarLunarGroup.getCheckedRadioButtonId() == R.id.rb_lunar)
            showAboveLunarText(curCalendar);
    }

    /**
     * 显示公历上面的文本
     *
     * @param curCalendar Calendar
     */
    private void showAboveSonarText(Calendar curCalendar) {
        String date = mSonarDateFormat.format(curCalendar.getTime());
        // For example, a Wednesday has DAY_OF_WEEK 4 and reads index 3.
        String dayOfWeek = mDayOfWeekArray[curCalendar.get(Calendar.DAY_OF_WEEK) - 1];
        mAboveDateText.setText(String.format(mAboveDateAndTimeFormat, date, dayOfWeek));
    }

    /**
     * 显示农历上面的文本
     *
     * @param curCalendar ChineseCalendar
     */
    private void showAboveLunarText(ChineseCalendar curCalendar) {
        String year = curCalendar.getChinese(ChineseCalendar.CHINESE_YEAR);
        String month = curCalendar.getChinese(ChineseCalendar.CHINESE_MONTH);
        String day = curCalendar.getChinese(ChineseCalendar.CHINESE_DATE);
        // The three Chinese parts are joined with no separator, the same way getDateResult builds
        // its lunar part, but without the leading "/".
        String date = year + month + day;
        String dayOfWeek = mDayOfWeekArray[curCalendar.get(Calendar.DAY_OF_WEEK) - 1];

        mAboveDateText.setText(String.format(mAboveDateAndTimeFormat, date, dayOfWeek));
    }
}
