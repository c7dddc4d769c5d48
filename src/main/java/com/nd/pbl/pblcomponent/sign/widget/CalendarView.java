package com.nd.pbl.pblcomponent.sign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The sign calendar: the month with buttons to the months before and after, the names of the
 * week's days, the month's grid (CalendarTableView) and the button that signs today.
 */
public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnSignClickListener {
        void onSignClick(SignMonthInfo.Signs signs);
    }

    private final CalendarProperties properties;
    private final CalendarTableView table;
    private final TextView monthText;
    private final Button signButton;
    private OnMonthChangeListener onMonthChangeListener;
    private OnSignClickListener onSignClickListener;
    private SignMonthInfo.Signs signs;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        properties = new CalendarProperties(context);

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER);
        TextView before = new TextView(context);
        before.setText("<");
        before.setPadding(24, 12, 24, 12);
        before.setId(R.id.starapp_life_sign_calendar_before);
        monthText = new TextView(context);
        monthText.setGravity(Gravity.CENTER);
        TextView after = new TextView(context);
        after.setText(">");
        after.setPadding(24, 12, 24, 12);
        after.setId(R.id.starapp_life_sign_calendar_after);
        head.addView(before);
        head.addView(monthText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(after);
        addView(head, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        before.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        after.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });

        LinearLayout week = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = getResources().getInteger(R.integer.starapp_life_sign_calendar_week_days_start);
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[(first + i) % 7 + Calendar.SUNDAY]);
            week.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        table = new CalendarTableView(context);
        table.init(properties);
        addView(table, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        signButton = new Button(context);
        signButton.setId(R.id.starapp_life_sign_calendar_sign);
        signButton.setText(R.string.starapp_life_sign_calendar_sign);
        signButton.setVisibility(GONE);
        signButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSignClickListener != null) {
                    onSignClickListener.onSignClick(signs);
                }
            }
        });
        addView(signButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Calendar now = Calendar.getInstance();
        setMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    private void moveMonth(int step) {
        int month = table.getMonth() + step;
        int year = table.getYear();
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        setMonth(year, month);
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
    }

    /** Shows the month; the server's today (the month first loaded) marks today. */
    public void setMonth(int year, int month) {
        table.setMonth(year, month);
        monthText.setText(CalendarItemView.addZero("-", year, month));
    }

    /** The month's data; the sign button follows today's sign (shown while status is "0"). */
    public void setMonthData(int year, int month, SignMonthInfo info) {
        properties.getMonthCache().put(CalendarProperties.zipYearMonth(year, month), info);
        if (info != null && info.getSigns() != null) {
            signs = info.getSigns();
            String date = signs.getDate();
            if (date != null && date.matches("\\d{8}")) {
                int d = Integer.parseInt(date);
                properties.setToday(d / 10000, d / 100 % 100, d % 100);
            }
            signButton.setVisibility(VISIBLE);
            signButton.setEnabled("0".equals(signs.getStatus()));
            signButton.setText("0".equals(signs.getStatus()) ? R.string.starapp_life_sign_calendar_sign
                    : R.string.starapp_life_sign_calendar_signed);
        }
        table.updateItems();
    }

    public void startSignButtonAnim(SignMonthInfo.Signs signs) {
        signButton.setEnabled(false);
        signButton.setText(R.string.starapp_life_sign_calendar_signed);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.starapp_life_sign_day_background);
        signButton.startAnimation(anim);
    }

    /** Animates the day, given as yyyyMMdd (0 for none). */
    public void startSignAnim(int date) {
        if (date > 0) {
            table.showSignAnim(date / 10000, date / 100 % 100, date % 100);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    public void setOnSignClickListener(OnSignClickListener onSignClickListener) {
        this.onSignClickListener = onSignClickListener;
    }

    public void setOnDateClickListener(CalendarItemView.OnDateClickListener onDateClickListener) {
        properties.setOnDateClickListener(onDateClickListener);
    }
}
