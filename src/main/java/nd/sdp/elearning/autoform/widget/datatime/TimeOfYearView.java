/*
 * Shows three wheels for picking a moment within the current year: a day-of-year wheel labelled
 * with month, day and weekday, an hour wheel and a minute wheel. Construction inflates the layout,
 * binds the wheels and sets each one up with its adapter, colours, text sizes and a zero start
 * position, with this view detached as change listener during setup. After that, each wheel change
 * and each registration of a listener passes the three current zero-based indices to the
 * OnYearTimeChangeListener. The day labels are computed by moving the shared mCalendar, whose year
 * stays the one current at construction.
 */
package nd.sdp.elearning.autoform.widget.datatime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

import nd.sdp.elearning.autoform.widget.wheel.OnWheelChangedListener;
import nd.sdp.elearning.autoform.widget.wheel.WheelView;

public class TimeOfYearView extends FrameLayout implements OnWheelChangedListener{

    private View mFlDay;
    private View mFlHour;
    private View mFlMinute;

    private WheelView mWvDay;
    private WheelView mWvHour;
    private WheelView mWvMinute;
    /**
     * Its year sets the length of the day wheel, and the day adapter moves it to each label's day,
     * so its day fields change whenever labels are drawn.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Resolved in field initializers, which run after the FrameLayout constructor and before init,
     * so the strings are ready before any day label is built.
     */
    private final String MONTH_UNIT = getResources().getString(R.string.autoform_month);
    private final String DAY_UNIT = getResources().getString(R.string.autoform_day);
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK minus one, so element 0 goes with
     * Calendar.SUNDAY, whose value is 1.
     */
    private final String[] WEEK = getResources().getStringArray(R.array.autoform_week);
    private OnYearTimeChangeListener mOnDateSelectListener;

    int  type;

    public TimeOfYearView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TimeOfYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeOfYearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.autoform_widget_dhm, this, true);

        // The layout's hour/minute/second ids hold the day/hour/minute wheels here
        mWvDay = (WheelView) findViewById(R.id.wv_hour);
        mWvHour = (WheelView) findViewById(R.id.wv_minute);
        mWvMinute = (WheelView) findViewById(R.id.wv_second);

        mFlDay = findViewById(R.id.fl_hour);
        mFlHour = findViewById(R.id.fl_minute);
        mFlMinute = findViewById(R.id.fl_second);

        mCalendar = Calendar.getInstance();
        configWheelView();
    }

    /**
     * The listener is removed before the wheels are set up and added back after, so any change
     * events raised by the setCurrentItem(0) calls inside are not forwarded.
     */
    void configWheelView() {

        removeChangingListener();
        configDayView();
        configHourView();
        configMinuteView();
        addChangingListener();
    }

    void removeChangingListener() {
        mWvDay.removeChangingListener(this);
        mWvHour.removeChangingListener(this);
        mWvMinute.removeChangingListener(this);
    }

    void addChangingListener() {
        mWvDay.addChangingListener(this);
        mWvHour.addChangingListener(this);
        mWvMinute.addChangingListener(this);
    }

    /**
     * Ignores which wheel moved and its old and new values, and reports the current index of all
     * three wheels, so each call carries a full selection.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (mOnDateSelectListener != null) {
            mOnDateSelectListener.onYearTimeChanged(mWvDay.getCurrentItem(), mWvHour.getCurrentItem(), mWvMinute.getCurrentItem());
        }
    }


    void configDayView() {
        WheelView view = mWvDay;
        // Item count is the number of days in the calendar's year, 365 or 366, starting at 0, so
        // index i stands for day-of-year i+1.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(),0, mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected CharSequence getItemText(int index) {
                StringBuilder sb = new StringBuilder();
                // Moves the shared calendar to day index+1. For example, index 31 gives day 32,
                // which is February 1, so MONTH is 1 and the label reads 2, MONTH_UNIT, 1,
                // DAY_UNIT, then the weekday.
                mCalendar.set(Calendar.DAY_OF_YEAR,index+1);
                // MONTH counts from 0, hence the +1, and DAY_OF_WEEK counts from 1, hence the -1
                // when indexing WEEK.
                sb.append(mCalendar.get(Calendar.MONTH)+1).append(MONTH_UNIT).append(mCalendar.get(Calendar.DAY_OF_MONTH)).append(DAY_UNIT).append(" ").append(WEEK[mCalendar.get(Calendar.DAY_OF_WEEK)-1]);
                return sb.toString();
            }
        };
        view.setViewAdapter(adapter);
        view.setTextColor(getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second));
        view.setTextColor(new int[]{getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second), getColor(R.color.autoform_widget_wheel_third)});
        view.setTextSize(20, 14);
        view.setCurrentItem(0);

    }


    void configHourView() {
        WheelView hour = mWvHour;
        // 24 items starting at 0 give labels 0 to 23, so the hour index equals the hour.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(),0, 24);
        hour.setViewAdapter(adapter);
        hour.setTextColor(getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second));
        hour.setTextColor(new int[]{getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second), getColor(R.color.autoform_widget_wheel_third)});
        hour.setTextSize(20, 14);
        hour.setCurrentItem(0);
    }

    void configMinuteView() {
        WheelView minute = mWvMinute;
        // Labels run from 0 to 59, so the index is the minute itself.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(),0, 60);
        minute.setViewAdapter(adapter);
        minute.setTextColor(getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second));
        minute.setTextColor(new int[]{getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second), getColor(R.color.autoform_widget_wheel_third)});
        minute.setTextSize(20, 14);
        minute.setCurrentItem(0);
    }

    /**
     * Takes zero-based indices with no range check here; day is day-of-year minus one, so (0, 9,
     * 30) selects the first day of the year at 9:30.
     */
    public void setCurrentTime(int day, int hour, int minute) {
        mWvDay.setCurrentItem(day);
        mWvHour.setCurrentItem(hour);
        mWvMinute.setCurrentItem(minute);
    }

    private int getColor(int res) {
        return getResources().getColor(res);
    }

    /**
     * A non-null listener gets the current selection at once through onChanged, called with a null
     * wheel and -1 values, which onChanged ignores. Passing null stops the reports.
     */
    public void setOnDateChangeListener(OnYearTimeChangeListener l) {
        mOnDateSelectListener = l;
        if (l != null) {
            onChanged(null,-1,-1);
        }
    }

    /**
     * Receives wheel indices: day 0 is the first day of the year, while hour and minute equal
     * their labels.
     */
    public interface OnYearTimeChangeListener {
        void onYearTimeChanged(int day, int hour, int minute);
    }
}
