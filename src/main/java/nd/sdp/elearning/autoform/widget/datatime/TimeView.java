/*
 * Shows hour, minute and second wheels for picking a time of day, with the second wheel's frame
 * hidden so only hours and minutes are visible. Construction inflates the layout, binds the
 * wheels, hides the second frame and sets up every wheel with a number adapter, colours, text
 * sizes and a zero start, with this view detached as change listener while it does so. After that,
 * each wheel change and each call that sets a listener passes the three current indices to the
 * OnTimeChangeListener. These indices equal the hour, minute and second values.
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

public class TimeView extends FrameLayout implements OnWheelChangedListener{

    private View mFlHour;
    private View mFlMinute;
    private View mFlSecond;

    private WheelView mWvHour;
    private WheelView mWvMinute;
    private WheelView mWvSecond;
    private Calendar mCalendar = Calendar.getInstance();

    private OnTimeChangeListener mOnDateSelectListener;

    int  type;

    public TimeView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.autoform_widget_hms, this, true);

        mWvHour = (WheelView) findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_minute);
        mWvSecond = (WheelView) findViewById(R.id.wv_second);

        mFlHour = findViewById(R.id.fl_hour);
        mFlMinute = findViewById(R.id.fl_minute);
        mFlSecond = findViewById(R.id.fl_second);

        // Only the frame is hidden; the second wheel is still set up and reported, so listeners
        // receive its index, which is 0 unless setCurrentTime changes it.
        mFlSecond.setVisibility(GONE);
        mCalendar = Calendar.getInstance();
        configWheelView();
    }

    /**
     * Detaching first and reattaching last keeps the zeroing setCurrentItem calls in the three
     * config methods from reaching onChanged.
     */
    void configWheelView() {

        removeChangingListener();
        configHourView();
        configMinuteView();
        configSecondView();
        addChangingListener();
    }

    void removeChangingListener() {
        mWvHour.removeChangingListener(this);
        mWvMinute.removeChangingListener(this);
        mWvSecond.removeChangingListener(this);
    }

    void addChangingListener() {
        mWvHour.addChangingListener(this);
        mWvMinute.addChangingListener(this);
        mWvSecond.addChangingListener(this);
    }

    /**
     * The arguments are not used; the current item of each wheel is read, so a null wheel, as
     * passed from setOnDateChangeListener, is fine.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (mOnDateSelectListener != null) {
            mOnDateSelectListener.onTimeChanged(mWvHour.getCurrentItem(), mWvMinute.getCurrentItem(), mWvSecond.getCurrentItem());
        }
    }


    void configHourView() {
        WheelView view = mWvHour;
        // 24 items from 0 give labels 0 to 23, so the hour index is the hour.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(),0, 24);
        view.setViewAdapter(adapter);
        view.setTextColor(getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second));
        view.setTextColor(new int[]{getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second), getColor(R.color.autoform_widget_wheel_third)});
        view.setTextSize(20, 14);
        view.setCurrentItem(0);
    }

    void configMinuteView() {
        WheelView view = mWvMinute;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(),0, 60);
        view.setViewAdapter(adapter);
        view.setTextColor(getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second));
        view.setTextColor(new int[]{getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second), getColor(R.color.autoform_widget_wheel_third)});
        view.setTextSize(20, 14);
        view.setCurrentItem(0);
    }

    void configSecondView() {
        WheelView view = mWvSecond;
        // Same 0 to 59 range as the minute wheel, although the wheel is hidden.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(),0, 60);
        view.setViewAdapter(adapter);
        view.setTextColor(getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second));
        view.setTextColor(new int[]{getColor(R.color.autoform_widget_wheel_current), getColor(R.color.autoform_widget_wheel_second), getColor(R.color.autoform_widget_wheel_third)});
        view.setTextSize(20, 14);
        view.setCurrentItem(0);
    }


    /**
     * Values are used directly as wheel indices, which match the labels because each adapter
     * starts at 0. Ranges are not checked here, so (14, 5, 0) selects 14:05:00.
     */
    public void setCurrentTime(int hour, int minute, int second) {
        mWvHour.setCurrentItem(hour);
        mWvMinute.setCurrentItem(minute);
        mWvSecond.setCurrentItem(second);
    }

    private int getColor(int res) {
        return getResources().getColor(res);
    }

    /**
     * A non-null listener is sent the current time at once through onChanged, so it has a value
     * before the user moves a wheel. Passing null stops the reports.
     */
    public void setOnDateChangeListener(OnTimeChangeListener l) {
        mOnDateSelectListener = l;
        if (l != null) {
            onChanged(null,-1,-1);
        }
    }

    /**
     * hour runs from 0 to 23, and minute and second from 0 to 59, as indices of their wheels.
     */
    public interface OnTimeChangeListener {
        void onTimeChanged(int hour, int minute, int second);
    }
}
