/*
 * Renders one day cell of the sign-in calendar: a day number, a lunar or server-supplied caption,
 * a today marker and an optional icon loaded from a URL. The owning table calls init once with the
 * shared properties and its first-of-month calendar, then setItemDay for each month; each of those
 * calls notifyChange, which classifies the day as outside the shown month, before, on or after
 * today. Per-day sign data is read from the properties' month cache through getDayData and drives
 * the caption, text colour and icon. Clicks report the date, its class and that day's data to the
 * listener held by the properties.
 */
package com.nd.pbl.pblcomponent.sign.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;
import com.nd.pbl.pblcomponent.sign.util.LunarCalendar;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import java.util.Calendar;

public class CalendarItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView image;
    private TextView text;
    private TextView lunarText;
    private ImageView todayIcon;
    /**
     * A millis value of 0 means no date has been assigned yet; onClick ignores the cell in that
     * state.
     */
    private Calendar itemDay = Calendar.getInstance();
    private CalendarProperties properties;
    private DateType dateType = DateType.NOT_SHOW_MONTH;
    /**
     * The same instance the table mutates in setMonth, so each refresh sees the currently shown
     * month without another init.
     */
    private Calendar firstDayOfMonth;
    /**
     * True from the start of an icon load until its callback runs; it keeps a second load from
     * starting for the same cell.
     */
    private boolean mImageLoading;
    /**
     * Set by showSignAnim and cleared only once the animation has played, so a request made while
     * the icon is hidden waits for a later refresh.
     */
    private boolean mNeedShowSignAnim;

    public CalendarItemView(Context context) {
        this(context, null);
    }

    public CalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemDay.setTimeInMillis(0);
        initView(context);
    }

    private void initView(Context context) {
        DisplayUtil.getLayoutInflater(context).inflate(R.layout.starapp_life_sign_calendar_view_item_view, this, true);
        image = (ImageView) this.findViewById(R.id.image);
        text = (TextView) this.findViewById(R.id.text);
        lunarText = (TextView) this.findViewById(R.id.lunarText);
        todayIcon = (ImageView) this.findViewById(R.id.todayIcon);
        setOnClickListener(this);
    }

    /**
     * The image gets the padding on its left, right and top, while the today icon and text get it
     * on top only; CalendarTableView subtracts twice the padding from the measured width and once
     * from the height to match.
     */
    public void setUnShowPadding(int padding) {
        if (todayIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && image.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && text.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams todayIconP = (ViewGroup.MarginLayoutParams) todayIcon.getLayoutParams();
            ViewGroup.MarginLayoutParams imageP = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            ViewGroup.MarginLayoutParams textP = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
            todayIconP.setMargins(0, padding, 0, 0);
            imageP.setMargins(padding, padding, padding, 0);
            textP.setMargins(0, padding, 0, 0);
        }
    }

    /**
     * Until this runs, properties is null and notifyChange returns without touching any view.
     */
    public void init(CalendarProperties properties, Calendar firstDayOfMonth) {
        this.properties = properties;
        this.firstDayOfMonth = firstDayOfMonth;
    }

    @Override
    public void onClick(View v) {
        // The epoch-0 value set in the constructor marks a cell that has never received a date.
        if (itemDay == null || itemDay.getTimeInMillis() <= 0 || properties == null || properties.getOnDateClickListener() == null) {
            return;
        }
        int year = itemDay.get(Calendar.YEAR);
        int month = itemDay.get(Calendar.MONTH) + 1;
        int day = itemDay.get(Calendar.DATE);
        properties.getOnDateClickListener().onDateClick(year, month, day, dateType,getDayData(year,month,day));
    }

    /**
     * Joins two-digit, zero-padded numbers with a separator; for example addZero("-", 2024, 3, 5)
     * builds "-2024-03-05" and returns "2024-03-05".
     */
    public static String addZero(String m, int... month) {
        StringBuilder builder = new StringBuilder();
        for (int v : month) {
            builder.append(m);
            if (v < 10) {
                builder.append("0").append(v);
            } else {
                builder.append(v);
            }
        }
        // Each number is preceded by the separator, so the leading one is cut off here.
        return builder.substring(m.length());
    }

    public Calendar getItemDay() {
        return itemDay;
    }

    public void setItemDay(Calendar itemDay) {
        // Only the millis are copied into the cell's own calendar, because the table keeps
        // advancing the calendar it passes in.
        this.itemDay.setTimeInMillis(itemDay.getTimeInMillis());
        notifyChange();
    }

    public void notifyChange() {
        if (itemDay==null||properties==null) return;
        int year = itemDay.get(Calendar.YEAR);
        int month = itemDay.get(Calendar.MONTH) + 1;
        int day = itemDay.get(Calendar.DATE);

        // A day whose month differs from the shown month, such as leading or trailing days of the
        // neighbouring months, is classed NOT_SHOW_MONTH before any comparison with today.
        if (itemDay.get(Calendar.MONTH) != firstDayOfMonth.get(Calendar.MONTH)) {
            dateType = DateType.NOT_SHOW_MONTH;
        } else {
            // TODAY needs an exact millis match, so the cell date and properties.getToday() must
            // carry the same time of day.
            if (itemDay.getTimeInMillis() < properties.getToday().getTimeInMillis()) {
                dateType = DateType.OTHER_DAY_BEFORE_TODAY;
            } else if (itemDay.getTimeInMillis() == properties.getToday().getTimeInMillis()) {
                dateType = DateType.TODAY;
            } else {
                dateType = DateType.OTHER_DAY_AFTER_TODAY;
            }
        }

        if (dateType == DateType.TODAY) {
            todayIcon.setVisibility(VISIBLE);

        } else {
            todayIcon.setVisibility(INVISIBLE);
        }


        // getDayData reads dateType, so it is only called after the classification above has been
        // refreshed.
        SignMonthInfo.CalendarDay calendarDay = getDayData(year,month,day);
        if (calendarDay!=null&&!TextUtils.isEmpty(calendarDay.getText())){
            lunarText.setText(calendarDay.getText());
        }else{
            // With no server caption, the lunar date is computed from the 1-based month and shown
            // as text.
            int[] lunar = LunarCalendar.solarToLunar(year, month, day);
            lunarText.setText(LunarCalendar.lunarToTextDay(lunar));
        }

        if (dateType == DateType.NOT_SHOW_MONTH) {
            lunarText.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_no_this_month_lunar));
        } else {
            if (itemDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || itemDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                lunarText.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_this_month_weekend_lunar));
            } else {
                lunarText.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_this_month_weekday_lunar));
            }
        }

        text.setText(String.valueOf(day));
        if (dateType == DateType.NOT_SHOW_MONTH) {
            text.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_no_this_month));
        } else {
            if (itemDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || itemDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                text.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_this_month_weekend));
            } else {
                text.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_this_month_weekday));
            }
        }

        if (calendarDay == null || TextUtils.isEmpty(calendarDay.getIcon())) {
            image.setVisibility(View.INVISIBLE);
        } else {
            // While an icon load is in flight, the rest of the refresh is skipped; the load's
            // callback, on success or failure, calls notifyChange again.
            if (mImageLoading) return;
            image.setVisibility(View.VISIBLE);
            // The image tag holds the URL of the icon last requested, so a refresh with the same
            // URL does not reload it.
            if (!calendarDay.getIcon().equals(image.getTag())) {
                mImageLoading = true;
                image.setImageDrawable(null);
                image.setTag(calendarDay.getIcon());
                // refresh the item once the icon has been loaded
                GlideImageLoader.with(getContext())
                        .listener(new GlideImageLoader.LoadListener() {
                            @Override
                            public void onSuccess() {
                                mImageLoading = false;
                                image.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyChange();
                                    }
                                }, 100);
                            }

                            @Override
                            public void onFail(Exception e) {
                                mImageLoading = false;
                                image.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyChange();
                                    }
                                });
                            }
                        })
                        .loadImage(calendarDay.getIcon(), image);
                // Returning here leaves the date text and status colour for the refresh that
                // follows the load.
                return;
            }
        }

        if (calendarDay != null && !TextUtils.isEmpty(calendarDay.getDate())) {
            // A date of "0" blanks the day number; any other non-empty value replaces it.
            text.setText("0".equals(calendarDay.getDate()) ? "" : calendarDay.getDate());
        }
        // A colour mapped to the day's status overrides the weekday or weekend colour set above.
        if (calendarDay != null && properties.getDayColor(calendarDay.getStatus()) != null) {
            text.setTextColor(properties.getDayColor(calendarDay.getStatus()));
        }

        // The animation only plays on a visible icon, so the flag survives refreshes where the day
        // has no icon.
        if (mNeedShowSignAnim && image.getVisibility() == View.VISIBLE) {
            mNeedShowSignAnim = false;
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.starapp_life_sign_day_background);
            image.startAnimation(anim);
        }
    }

    /**
     * Returns the cached sign data for a day of the shown month, or null for other months, a
     * missing cache entry or a day beyond the cached array.
     */
    public SignMonthInfo.CalendarDay getDayData(int year,int month,int day) {
        SignMonthInfo.CalendarDay calendarDay = null;
        if (dateType != DateType.NOT_SHOW_MONTH && properties.getMonthCache() != null) {
            SignMonthInfo info = properties.getMonthCache().get(CalendarProperties.zipYearMonth(year, month));
            // Days are 1-based, so day 31 reads index 30 and is only read when the array holds at
            // least 31 entries.
            if (info != null && info.getCalendarDays() != null && day <= info.getCalendarDays().length) {
                calendarDay = info.getCalendarDays()[day - 1];
            }
        }
        return calendarDay;
    }

    public enum DateType {
        NOT_SHOW_MONTH, OTHER_DAY_BEFORE_TODAY, TODAY, OTHER_DAY_AFTER_TODAY;
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day, DateType dateType,SignMonthInfo.CalendarDay day2);
    }

    /**
     * Marks the animation as wanted and refreshes at once; if an icon load is in progress the
     * animation runs on the refresh that follows it.
     */
    public void showSignAnim(){
        mNeedShowSignAnim = true;
        notifyChange();
    }
}
