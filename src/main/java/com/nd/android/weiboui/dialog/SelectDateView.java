/*
 * Holds up to three wheel pickers for choosing a period and translates between wheel positions,
 * display text and timestamps. Callers install adapters with the setters, and listType selects the
 * scheme: 0 is year, month and day; 1 is year and month-week; 2 is year and month; 3 is year and
 * quarter; 5 is a year on the second wheel only. setSelectedItems moves the wheels to match a
 * timestamp, while formatSelectedText and getSelectedTimestamp read the current choice back.
 * setVisibleWheels shows or hides wheels and adjusts the middle wheel's margins.
 */
package com.nd.android.weiboui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.weiboui.HistoryTimeWheelAdapter;
import com.nd.android.weiboui.NumberWheelAdapter;
import com.nd.android.weiboui.utils.common.HistoryTimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;
import com.nd.social.wheelview.wheel.adapter.WheelViewAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

public class SelectDateView extends FrameLayout {
    private Context appContext;
    private WheelView firstWheel;
    private WheelView secondWheel;
    private WheelView thirdWheel;

    public SelectDateView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        appContext = context;
        inflate(appContext, R.layout.weibo_dialog_date_select, this);
        firstWheel = (WheelView) findViewById(R.id.first_wl);
        secondWheel = (WheelView) findViewById(R.id.second_wl);
        thirdWheel = (WheelView) findViewById(R.id.third_wl);
    }

    private String getFirstWvText() {
        NumberWheelAdapter firstAdapter = (NumberWheelAdapter) firstWheel.getViewAdapter();
        // Casts without a null check, so the first wheel must hold a NumberWheelAdapter before any
        // text is formatted.
        return (String) firstAdapter.getItemText(firstWheel.getCurrentItem());
    }

    private String getSecondWvText() {
        String senondWvText = "";
        // An unset second adapter yields an empty string. Any adapter that is not a
        // NumberWheelAdapter is read as a HistoryTimeWheelAdapter.
        AbstractWheelTextAdapter tempSecondAdapter = (AbstractWheelTextAdapter) secondWheel.getViewAdapter();
        if (tempSecondAdapter != null) {
            if (tempSecondAdapter instanceof NumberWheelAdapter) {
                senondWvText = (String) ((NumberWheelAdapter) tempSecondAdapter).getItemText(secondWheel.getCurrentItem());
            } else {
                senondWvText = (String) ((HistoryTimeWheelAdapter) tempSecondAdapter).getItemText(secondWheel.getCurrentItem());
            }
        }
        return senondWvText;
    }

    private String getThirdWvText() {
        NumberWheelAdapter thirdAdapter = (NumberWheelAdapter) thirdWheel.getViewAdapter();
        String thirdWvText = "";
        // Returns an empty string when the third wheel has no adapter, so the two-wheel types can
        // be formatted without one.
        if (thirdAdapter != null) {
            thirdWvText = (String) thirdAdapter.getItemText(thirdWheel.getCurrentItem());
        }
        return thirdWvText;
    }

    /**
     * Reads the first wheel's text for every type, including 5, which shows only the second wheel.
     */
    public String formatSelectedText(int listType) {
        String firstWvText = getFirstWvText();
        String senondWvText;
        String thirdWvText;

        senondWvText = getSecondWvText();
        thirdWvText = getThirdWvText();

        String result;

        switch (listType) {
            case 0:
                // Only the first and second parts are separated by a space: texts "A", "B" and "C"
                // give "A BC".
                result = String.format("%s %s%s", firstWvText, senondWvText, thirdWvText);
                break;
            case 1:
            case 2:
            case 3:
                result = String.format("%s %s", firstWvText, senondWvText);
                break;
            // Type 4 and any unknown type go to the default and give an empty string.
            case 5:
                result = senondWvText;
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    public long getSelectedTimestamp(int listType) {
        long timestamp = 0;
        // Falls through to the next case when the adapter type does not match
        switch (listType) {
            // For example, type 2 with a HistoryTimeWheelAdapter on the second wheel skips this
            // branch and takes the month-week timestamp below. With neither adapter type it
            // reaches case 0, which returns the third wheel's item id if that wheel holds a
            // NumberWheelAdapter, and otherwise 0.
            case 2:
            case 3:
            case 5:
                if (secondWheel.getViewAdapter() instanceof NumberWheelAdapter) {
                    NumberWheelAdapter dateAdapter = (NumberWheelAdapter) secondWheel
                            .getViewAdapter();
                    // For number adapters, the item id at the current position is used as the
                    // timestamp.
                    timestamp = dateAdapter.getItemId(secondWheel
                            .getCurrentItem());
                    break;
                }
            case 1:
                if (secondWheel.getViewAdapter() instanceof HistoryTimeWheelAdapter) {
                    HistoryTimeWheelAdapter monthweekAdapter = (HistoryTimeWheelAdapter) secondWheel
                            .getViewAdapter();
                    timestamp = monthweekAdapter.timestampAt(secondWheel
                            .getCurrentItem());
                    break;
                }
            case 0:
                if (thirdWheel.getViewAdapter() instanceof NumberWheelAdapter) {
                    NumberWheelAdapter dayAdapter = (NumberWheelAdapter) thirdWheel
                            .getViewAdapter();
                    timestamp = dayAdapter.getItemId(thirdWheel
                            .getCurrentItem());
                    break;
                }
            default:
                timestamp = 0;
                break;
        }

        return timestamp;
    }

    public void setFirstWvAdapter(WheelViewAdapter wvAdapter) {
        firstWheel.setViewAdapter(wvAdapter);
    }

    public void setSecondWvAdapter(WheelViewAdapter wvAdapter) {
        secondWheel.setViewAdapter(wvAdapter);
    }

    public void setThirdWvAdapter(WheelViewAdapter wvAdapter) {
        thirdWheel.setViewAdapter(wvAdapter);
    }

    /**
     * Clears listeners on the first two wheels, the only ones this class adds listeners to.
     */
    public void removeAllListeners() {
        firstWheel.removeAllListener();
        secondWheel.removeAllListener();

    }

    /**
     * Showing only the second wheel makes the others INVISIBLE, so they still take up space, and
     * clears the middle wheel's margins. Every other combination restores the dimension margin on
     * both sides of the middle wheel and removes hidden wheels with GONE.
     */
    public void setVisibleWheels(boolean first, boolean second, boolean third) {
        if (!first && second && !third) {
            firstWheel.setVisibility(View.INVISIBLE);
            secondWheel.setVisibility(View.VISIBLE);
            thirdWheel.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondWheel.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondWheel.getLayoutParams();
            int margin = appContext.getResources().getDimensionPixelSize(R.dimen.weibo_select_dialog_wheelview_margin);
            params.setMargins(margin, 0, margin, 0);
            if (first) {
                firstWheel.setVisibility(View.VISIBLE);
            } else {
                firstWheel.setVisibility(View.GONE);
            }
            if (second) {
                secondWheel.setVisibility(View.VISIBLE);
            } else {
                secondWheel.setVisibility(View.GONE);
            }
            if (third) {
                thirdWheel.setVisibility(View.VISIBLE);
            } else {
                thirdWheel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each type splits the timestamp with HistoryTimeUtils and moves each wheel to the index of
     * its part. The adapters must already be set, with the types each case casts to.
     */
    public void setSelectedItems(int listType, long timeStramp) {
        NumberWheelAdapter firstAdapter = (NumberWheelAdapter) firstWheel.getViewAdapter();
        AbstractWheelTextAdapter secondAdapter = (AbstractWheelTextAdapter) secondWheel.getViewAdapter();
        NumberWheelAdapter thirdAdapter = (NumberWheelAdapter) thirdWheel.getViewAdapter();

        switch (listType) {
            case 0:
                int year = HistoryTimeUtils.getYear(timeStramp);
                int month = HistoryTimeUtils.getMonth(timeStramp);
                int dayNum = HistoryTimeUtils.getDayOfMonth(timeStramp);

                // Type 0 needs number adapters on all three wheels; year, month and day of month
                // are each looked up by value.
                firstWheel.setCurrentItem(firstAdapter.indexOfValue(year));
                secondWheel.setCurrentItem(((NumberWheelAdapter) secondAdapter).indexOfValue(month));
                thirdWheel.setCurrentItem(thirdAdapter.indexOfValue(dayNum));
                break;
            case 1:
                int year1 = HistoryTimeUtils.getYear(timeStramp);
                int weekMonth = HistoryTimeUtils.getWeekMonth(timeStramp);
                int weekNum = HistoryTimeUtils.getWeekNumber(timeStramp);
                firstWheel.setCurrentItem(firstAdapter.indexOfValue(year1));
                // Type 1 selects the month and week-of-month pair in a single lookup and leaves
                // the third wheel untouched.
                secondWheel.setCurrentItem(((HistoryTimeWheelAdapter) secondAdapter).indexOfMonthWeek(weekMonth, weekNum));
                break;
            case 2:
                int year2 = HistoryTimeUtils.getYear(timeStramp);
                int month1 = HistoryTimeUtils.getMonth(timeStramp);
                firstWheel.setCurrentItem(firstAdapter.indexOfValue(year2));
                secondWheel.setCurrentItem(((NumberWheelAdapter) secondAdapter).indexOfValue(month1));
                break;
            case 3:
                int year3 = HistoryTimeUtils.getYear(timeStramp);
                int quarter = HistoryTimeUtils.getSeason(timeStramp);
                firstWheel.setCurrentItem(firstAdapter.indexOfValue(year3));
                secondWheel.setCurrentItem(((NumberWheelAdapter) secondAdapter).indexOfValue(quarter));
                break;
            case 5:
                int year4 = HistoryTimeUtils.getYear(timeStramp);
                // Type 5 positions only the second wheel, on the year.
                secondWheel.setCurrentItem(((NumberWheelAdapter) secondAdapter).indexOfValue(year4));
                break;
            default:
                break;
        }
    }

    public void addFirstWheelListener(OnWheelChangedListener onWheelChangedListener) {
        firstWheel.addChangingListener(onWheelChangedListener);
    }

    public void addSecondWheelListener(OnWheelChangedListener onWheelChangedListener) {
        secondWheel.addChangingListener(onWheelChangedListener);
    }

    public void setSecondWvItem(int index) {
        secondWheel.setCurrentItem(index);
    }

    public void setSecondWvItem(int index, boolean isAnimated) {
        secondWheel.setCurrentItem(index, isAnimated);
    }

    public void setThirdWvItem(int lastItem) {
        thirdWheel.setCurrentItem(lastItem);
    }

    /**
     * Returns the position index, not the value shown at it.
     */
    public int getThirdWvItem() {
        return thirdWheel.getCurrentItem();
    }

    public int getFirstViewItemNum_Day() {
        // Returns the numeric value under the current position rather than its index, and requires
        // a NumberWheelAdapter on the wheel.
        return ((NumberWheelAdapter) firstWheel.getViewAdapter()).valueAt(firstWheel.getCurrentItem());
    }

    public int getSecondViewItemNum_Day() {
        return ((NumberWheelAdapter) secondWheel.getViewAdapter()).valueAt(secondWheel.getCurrentItem());
    }


}
