/*
 * Lays out one month as cells in a seven-column grid, with blank cells for the weekdays before the
 * 1st; each day cell shows its number (or a today label) and a per-day content string. setDate
 * works out the blank count and total cell count, decides whether the stored selection belongs to
 * the shown month, and reports to OnLineNumGetListener the grid row of the current day's number.
 * getView maps each position to a day, colours it, and wires clicks that record the selection and
 * call DaySelectListener. toNextMonth and toPreMonth step the month with year wraparound and rerun
 * setDate.
 */
package com.erp.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthGridAdapter extends BaseAdapter {
    /**
     * Count of leading blank cells: 0 for a month starting on Sunday, up to 6 for one starting on
     * Saturday.
     */
    private int mFirstDayOfWeek;
    private int mLastDayOfWeek;

    /**
     * Replaced by setDate during construction: blanks plus days in the month.
     */
    private int count = 31;
    private int mCurDayNum = -5;
    private LayoutInflater mInflater;

    private int mYear = 2015;
    private int mMonth = 1;

    private int selDay;

    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;

    private int mSelYear;
    private int mSelMonth;

    /**
     * True only when the selected year and month equal the shown ones, so selDay is not
     * highlighted on the same number in other months.
     */
    private boolean needMarkDay = false;

    private String mToday;

    private int colorOfDaySelect;
    private int colorOfDayNormal;
    private int colorOfWeekend;


    private int mLastMonthYear;
    private int mLastMonthMonth;
    private int mNextMonthYear;
    private int mNextMonthMonth;

    private ArrayList<String> mContents;

    private DaySelectListener mDaySelectListener;

    private OnLineNumGetListener mOnLineNumGetListener;

    public MonthGridAdapter(Context mContext, int year, int month, int curYear, int curMonth, int curDay, DaySelectListener daySelectListener, ArrayList<String> contents, OnLineNumGetListener onLineNumGetListener) {
        mInflater = LayoutInflater.from(mContext);
        this.mCurYear = curYear;
        this.mCurMonth = curMonth;
        this.mCurDay = curDay;
        // Opening on the current month preselects today.
        if (mCurYear == year && mCurMonth == month) {
            selDay = curDay;
            mSelYear = year;
            mSelMonth = month;
        }
        mDaySelectListener = daySelectListener;
        colorOfDaySelect = mContext.getResources().getColor(R.color.common_white);
        colorOfDayNormal = mContext.getResources().getColor(R.color.common_white);
        colorOfWeekend = mContext.getResources().getColor(R.color.common_silver);

        mToday = mContext.getResources().getString(R.string.erp_com_date_utils_today);

        mContents = contents;
        mOnLineNumGetListener = onLineNumGetListener;
        setDate(year, month);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_day, parent, false);
            holder = new ViewHolder();
            holder.mTvDay = (SelMarkTextView) convertView.findViewById(R.id.tv_day);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions before mFirstDayOfWeek are blanks; day = position - mFirstDayOfWeek + 1, e.g.
        // with 3 blanks, position 3 is day 1.
        if (position - mFirstDayOfWeek >= 0) {
            if (mCurYear == mYear && mCurMonth == mMonth && mCurDay == position - mFirstDayOfWeek + 1) {
                holder.mTvDay.setText(mToday);
            } else {
                holder.mTvDay.setText("" + (position - mFirstDayOfWeek + 1));
            }


            // Priority is selected day first, then weekend colour, then normal colour.
            if (needMarkDay && (position - mFirstDayOfWeek + 1 == selDay)) {
                holder.mTvDay.setTextColor(colorOfDaySelect);
                holder.mTvDay.setSelected(true);
            } else if (position % 7 == 0 || position % 7 == 6) {
                holder.mTvDay.setTextColor(colorOfWeekend);
                holder.mTvDay.setSelected(false);
            } else {
                holder.mTvDay.setTextColor(colorOfDayNormal);
                holder.mTvDay.setSelected(false);
            }

            holder.mTvDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A recycled view can keep a listener from an earlier binding; blank cells
                    // have empty text and are ignored, and the today label maps back to mCurDay.
                    String dayText = holder.mTvDay.getText().toString();
                    if (!dayText.equals("")) {

                        holder.mTvDay.setSelected(true);
                        if (dayText.equals(mToday)) {
                            selDay = mCurDay;
                        } else {
                            selDay = Integer.parseInt(dayText);
                        }
                        notifyDataSetChanged();
                        needMarkDay = true;
                        if (mDaySelectListener != null) {

                            // The selected year and month are stored only when a listener is set.
                            mSelYear = mYear;
                            mSelMonth = mMonth;

                            mDaySelectListener.onDaySelected(mYear, mMonth, selDay);
                        }
                    }


                }
            });


            // Tapping the content text selects the day exactly as tapping the number does.
            holder.mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dayText = holder.mTvDay.getText().toString();
                    if (!dayText.equals("")) {

                        holder.mTvDay.setSelected(true);
                        if (dayText.equals(mToday)) {
                            selDay = mCurDay;
                        } else {
                            selDay = Integer.parseInt(dayText);
                        }
                        notifyDataSetChanged();
                        needMarkDay = true;
                        if (mDaySelectListener != null) {

                            mSelYear = mYear;
                            mSelMonth = mMonth;

                            mDaySelectListener.onDaySelected(mYear, mMonth, selDay);
                        }
                    }


                }
            });


            // Contents are indexed by day minus one; days past the end of the list show empty
            // text.
            if (position - mFirstDayOfWeek <= mContents.size() - 1) {
                holder.mTvContent.setText(mContents.get(position - mFirstDayOfWeek));
            } else {
                holder.mTvContent.setText("");
            }


        } else {
            // Clears all the text a recycled view may still show.
            holder.mTvDay.setText("");
            holder.mTvDay.setSelected(false);
            holder.mTvContent.setText("");
        }

        return convertView;
    }

    public void setMonthContents(ArrayList<String> contents) {
        mContents = contents;
        notifyDataSetChanged();
    }


    private void setDate(int year, int month) {
        this.mYear = year;
        this.mMonth = month;

        Calendar calendar = Calendar.getInstance();

        // Month is 1-based in this class, while Calendar months are 0-based.
        calendar.set(mYear, mMonth - 1, 1);
        int mDayNums = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Calendar numbers Sunday as 1, so subtracting 1 gives 0 to 6, the blank count.
        mFirstDayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) - 1);

        calendar.set(Calendar.DAY_OF_MONTH, mDayNums);

        mLastDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Example: a 30-day month starting on Wednesday needs 3 + 30 = 33 cells.
        count = mFirstDayOfWeek + mDayNums;

        if (mSelYear == mYear && mSelMonth == mMonth) {
            needMarkDay = true;
        } else {
            needMarkDay = false;
        }

        // Stepping back one month from the last day and then forward two gives the previous and
        // next months' year and month; only those fields are read.
        calendar.add(Calendar.MONTH, -1);
        mLastMonthYear = calendar.get(Calendar.YEAR);
        mLastMonthMonth = calendar.get(Calendar.MONTH) + 1;

        calendar.add(Calendar.MONTH, 2);
        mNextMonthYear = calendar.get(Calendar.YEAR);
        mNextMonthMonth = calendar.get(Calendar.MONTH) + 1;

        notifyDataSetChanged();
        // Row of today's day number in this layout, e.g. 3 blanks and day 15 give (3 + 14) / 7 + 1
        // = 3. Today's day number is used even for other months, and the flag tells the listener
        // whether the shown month is the current one.
        int lineNum = (mFirstDayOfWeek + mCurDay - 1) / 7 + 1;
        if (mOnLineNumGetListener != null) {
            mOnLineNumGetListener.onLineNumGet(lineNum, mCurYear == mYear && mCurMonth == mMonth);
        }
    }

    public void toNextMonth() {

        mMonth = mMonth + 1;

        if (mMonth > 12) {
            mMonth = mMonth - 12;
            mYear = mYear + 1;
        }

        setDate(mYear, mMonth);

    }

    public void toPreMonth() {

        mMonth = mMonth - 1;

        if (mMonth < 1) {
            mMonth = 12;
            mYear = mYear - 1;
        }

        setDate(mYear, mMonth);
    }

    /**
     * Today's year, month and day from the device clock, each parsed from its own format pattern.
     */
    private int[] getDates() {
        int[] yMd = new int[3];
        Date date = new Date(System.currentTimeMillis());
        yMd[0] = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        yMd[1] = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        yMd[2] = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        return yMd;
    }


    private class ViewHolder {
        public SelMarkTextView mTvDay;

        public TextView mTvContent;
    }

    public interface DaySelectListener {
        public void onDaySelected(int year, int month, int day);
    }

    public interface OnLineNumGetListener {
        void onLineNumGet(int lineNum, boolean isCurMonth);
    }

}
