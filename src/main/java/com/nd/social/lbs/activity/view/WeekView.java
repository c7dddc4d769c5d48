package com.nd.social.lbs.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.social.lbs.utils.TimeUtil;

/**
 * The track page's strip of the seven days of a week: each day's name and date; a click picks the
 * day, and the selected day is drawn on the colour it is given.
 */
public class WeekView extends LinearLayout {

    public interface OnWeekItemClickListener {
        void onItemClick(long time);
    }

    private long[] mDays = new long[0];
    private long mSelectedDay;
    private int mSelectedColor;
    private OnWeekItemClickListener mListener;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnWeekItemClickListener(OnWeekItemClickListener listener) {
        mListener = listener;
    }

    public void setWeekData(long[] days) {
        mDays = days == null ? new long[0] : days;
        removeAllViews();
        for (final long day : mDays) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(getContext().getString(TimeUtil.getWeekDayNameRes(day)) + "\n"
                    + TimeUtil.formatTime(day, TimeUtil.Format.MONTH_DAY));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(day);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateSelection();
    }

    public void setSelectDayTime(long time, int color) {
        mSelectedDay = TimeUtil.getDayStartMillis(time);
        mSelectedColor = color;
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount() && i < mDays.length; i++) {
            boolean selected = TimeUtil.getDayStartMillis(mDays[i]) == mSelectedDay;
            getChildAt(i).setBackgroundColor(selected ? mSelectedColor : Color.TRANSPARENT);
            getChildAt(i).setSelected(selected);
        }
    }
}
