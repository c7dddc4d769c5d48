/*
 * Shows the days of a chosen month in a GridView, one cell per day built by a CalendarCellGetter,
 * and switches between collapsed and expanded states on vertical drags. setYearAndMonth moves the
 * view's month and installs a fresh CalendarAdapter. That adapter reads the month from the outer
 * mCalendar each time it builds a cell, and reads mExpand to size itself. dispatchTouchEvent flips
 * mExpand and asks the adapter to redraw, and does nothing while no adapter exists.
 */
package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarView extends LinearLayout {

    private static final int NUM_OF_COLUMN = 7;
    /**
     * Two-digit day of month: day 5 is shown as "05".
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd", Locale.getDefault());

    private float mDownX;
    private float mDownY;
    private int mScaledTouchSlop;
    private boolean mExpand;
    /**
     * The view's month. The adapter replaces the day per cell, so only the year, the month and the
     * 12:00 time set in init carry through.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private GridView mGvCalendar;
    private CalendarAdapter mCalendarAdapter;
    /**
     * Default cell: a centred TextView showing the two-digit day. It reuses the view the grid
     * passes back and ignores isSelectedDay.
     */
    private CalendarCellGetter mDefaultCalendarCellGetter = new CalendarCellGetter() {
        {
            if (Boolean.FALSE) {
                Hack.class.toString();
            }
        }

        @Override
        public View getCalendarCell(View convertView, Date date, boolean isSelectedDay) {
            TextView tvDate = (TextView) convertView;
            if (null == tvDate) {
                tvDate = new TextView(getContext());
                tvDate.setGravity(Gravity.CENTER);
            }
            tvDate.setText(DATE_FORMAT.format(date));

            return tvDate;
        }
    };
    private CalendarCellGetter mCalendarCellGetter;

    public CalendarView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            Hack.class.toString();
        }
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Every cell date carries this 12:00 time, because the adapter copies mCalendar's
        // milliseconds.
        mCalendar.set(Calendar.HOUR_OF_DAY, 12);
        mCalendar.set(Calendar.MINUTE, 0);

        LayoutInflater.from(context).inflate(R.layout.co_base_view_calendar, this, true);
        setOrientation(VERTICAL);

        mGvCalendar = (GridView) findViewById(R.id.gv_calendar);
        mGvCalendar.setAdapter(mCalendarAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The action is masked so that pointer-index bits cannot hide ACTION_DOWN or ACTION_MOVE.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            float currentX = ev.getX();
            float currentY = ev.getY();

            // A move counts only when it is more vertical than horizontal and its vertical
            // distance from the last down passes the touch slop. With a slop of 24 px, a down at
            // (10, 10) and a move to (12, 40) give dx 2 and dy 30, which expands.
            if (Math.abs(currentX - mDownX) < Math.abs(currentY - mDownY)
                    && Math.abs(currentY - mDownY) > mScaledTouchSlop && null != mCalendarAdapter) {
                // Dragging down expands; dragging up collapses when already
                // expanded.
                if (currentY > mDownY && !mExpand) {
                    mExpand = true;
                    mCalendarAdapter.notifyDataSetChanged();
                } else if (currentY < mDownY && mExpand) {
                    mExpand = false;
                    mCalendarAdapter.notifyDataSetChanged();
                }
                // Children receive a cancel instead of the move, so they drop the gesture, and the
                // move is reported as not handled.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);

                return false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private CalendarCellGetter getCalendarCellGetter() {
        // A custom getter takes priority; otherwise the default text cell is used.
        return null == mCalendarCellGetter ? mDefaultCalendarCellGetter : mCalendarCellGetter;
    }

    /**
     * month is 0-based, as Calendar.MONTH expects.
     */
    void setYearAndMonth(int year, int month) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);

        mCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // The new adapter is attached to mGvCalendar here.
        mCalendarAdapter = new CalendarAdapter(getCalendarCellGetter());
        mGvCalendar.setAdapter(mCalendarAdapter);
        mCalendarAdapter.notifyDataSetChanged();
    }

    /**
     * Lists the days of the outer view's month, starting at day 1.
     */
    private class CalendarAdapter extends BaseAdapter {

        /**
         * Its own Calendar and Date let getItem work without changing the outer month.
         */
        private Calendar mCalendar = Calendar.getInstance();
        private CalendarCellGetter mCalendarCellGetter;
        private Date mDate = new Date();

        CalendarAdapter(CalendarCellGetter calendarCellGetter) {
            this.mCalendarCellGetter = calendarCellGetter;

            if (Boolean.FALSE) {
                Hack.class.toString();
            }
        }

        @Override
        public int getCount() {
            // Collapsed, the grid holds one row of NUM_OF_COLUMN cells, days 1 to 7; expanded, it
            // holds none.
            return mExpand ? 0 : NUM_OF_COLUMN;
        }

        @Override
        public Date getItem(int position) {
            // Position 0 maps to day 1 and position 6 to day 7. The same mDate instance is
            // returned on every call, so a caller must copy it before the next getItem.
            mCalendar.setTimeInMillis(CalendarView.this.mCalendar.getTimeInMillis());
            mCalendar.set(Calendar.DAY_OF_MONTH, position + 1);
            mDate.setTime(mCalendar.getTimeInMillis());
            return mDate;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell is requested with isSelectedDay set to true.
            return mCalendarCellGetter.getCalendarCell(convertView, getItem(position), true);
        }
    }

    /**
     * Builds or reuses the view for one day; convertView is null when the grid has no view to
     * recycle.
     */
    public interface CalendarCellGetter {

        View getCalendarCell(View convertView, Date date, boolean isSelectedDay);
    }
}
