/*
 * A horizontally paged calendar strip that shows one week or one month per page and can page
 * without end by reusing five MonthCircleWidget pages. Pages 1 to 3 hold three consecutive
 * periods, page 0 shows the same period as page 3 and page 4 the same as page 1. After each swipe,
 * onPageSelected moves the page pair that is now two steps behind forward or back by three
 * periods, and landing on page 0 or 4 jumps without animation to its twin. mCurMode decides
 * whether a period steps by 7 days (with a snap at month edges) or by one month, and the pager
 * height follows the mode through widget callbacks and a height animation. Content lists are
 * cached per year and month and handed to a widget each time it is given a new date.
 */
package com.erp.common.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.erp.common.util.MoveDistanceGetRunnable;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Listens to its own ViewPager for page selection, and to every page widget for drag heights and
 * mode changes, so all of the paging and height logic for the five pages lives here.
 */
public class MonthWidgetCircleOuter extends LinearLayout implements ViewPager.OnPageChangeListener, MonthCircleWidget.OnMoveHeightGetListener, MonthCircleWidget.OnModeChangeListener {

    /**
     * Found in the inflated layout; its height is changed at runtime by replacing its layout
     * params, not by measuring.
     */
    private ViewPager mViewPager;

    /**
     * The selected date, with a 1-based month. It is passed as the selection to every widget
     * setDate call, so pages given new dates keep showing the same selected day.
     */
    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;

    /**
     * Told the date of each newly selected page; it may stay null, and onPageSelected checks for
     * that.
     */
    private OnCurDateGetListener mOnCurDateGetListener;

    // 1: 周模式, 2: 月模式
    private int mCurMode = 1;

    /**
     * Exactly five widgets after setDate, where the list index equals the pager position. The
     * adapter adds and removes these same instances as pages, so re-dating a widget changes the
     * page in place.
     */
    private ArrayList<MonthCircleWidget> monthViewList = new ArrayList<>();
    private MonthCircleGridAdapter.DaySelectListener daySelectListener;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * The page index before the latest selection. onPageSelected uses it to tell which direction
     * the user swiped, and so which page pair must move.
     */
    private int lastPosition;

    /**
     * Content per month, keyed by year and month joined as text, for example 2024 and 3 give
     * "20243". A month with no entry yields null from getContentList.
     */
    private HashMap<String, ArrayList<String>> contentHash = new HashMap<>();

    private Context mContext;

    /**
     * All three constructors store the context used later to build the page widgets, then inflate
     * the layout through init.
     */
    public MonthWidgetCircleOuter(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MonthWidgetCircleOuter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public MonthWidgetCircleOuter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view passed as the parent, the layout is attached to this LinearLayout and the
        // returned root is this view, so the search below looks inside it.
        View root = layoutInflater.inflate(R.layout.item_circle_month_outer, this);
        mViewPager = (ViewPager) root.findViewById(R.id.viewPager);
    }

    public void setmOnCurDateGetListener(OnCurDateGetListener onCurDateGetListener) {
        this.mOnCurDateGetListener = onCurDateGetListener;
    }

    /**
     * This rebuilds all five pages around the given date and selects page 2. Pages 0/3 get the
     * next period and pages 1/4 the previous one, using the same week-edge snap as
     * getCheckedCalendar in week mode. It is called before setContentList and setSelDate use monthViewList;
     * before that call, setContentList would index an empty list.
     */
    public void setDate(MonthCircleGridAdapter.DaySelectListener daySelectListener, int curYear, int curMonth, int curDay) {
        // The list is emptied first so it holds exactly five entries afterwards; without this, a
        // second call would append five more and the index-to-page match would break.
        monthViewList.clear();
        this.daySelectListener = daySelectListener;
        this.mCurYear = curYear;
        this.mCurMonth = curMonth;
        this.mCurDay = curDay;

        // Each pass builds one page from a fresh Calendar set to the given date, then shifts it by
        // that page's role. Page 2 is left unshifted as the centre.
        for (int i = 0; i < 5; i++) {
            MonthCircleWidget monthCircleWidget = new MonthCircleWidget(mContext, i);
            monthCircleWidget.setOnMoveHeightGetListener(this);
            monthCircleWidget.setmOnModeChangeListener(this);
            monthViewList.add(monthCircleWidget);
            Calendar calendar = Calendar.getInstance();
            // curMonth is 1-based, while Calendar months start at 0.
            calendar.set(curYear, curMonth - 1, curDay);
            // The starting month, its week row and its week-row count are read before any shift,
            // because the week-edge test below compares them with the shifted date.
            int lastMonth = calendar.get(Calendar.MONTH);
            int lastWeekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);
            int lastWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            if (mCurMode == 2) {
                // In month mode the pages get plus one month, minus one month or no change, and no
                // week snap is done.
                calendar.add(Calendar.MONTH, (i == 0 || i == 3) ? 1 : ((i == 1 || i == 4) ? -1 : 0));
            } else if (i == 0 || i == 3) {
                // Steps one week forward. If that enters a new month and the week-count test
                // passes, the date snaps back. Example: Fri 26 Jan 2024 becomes Fri 2 Feb; 2 is
                // below DAY_OF_WEEK 6, so 2 days are subtracted, giving 31 Jan. Wed 31 Jan becomes
                // Wed 7 Feb; 7 is not below 4, so 4 days are subtracted, giving Sat 3 Feb.
                calendar.add(Calendar.DAY_OF_YEAR, 7);
                int nowMonth = calendar.get(Calendar.MONTH);
                int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
                int nowWeekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);
                if (lastMonth != nowMonth) {
                    // The week rows left in the old month after the start row, plus the row of the
                    // new date in its month. The snap runs only when this sum exceeds 1.
                    if (lastWeeks - lastWeekInMonth + nowWeekInMonth > 1) {
                        if (nowDay < calendar.get(Calendar.DAY_OF_WEEK)) {
                            calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_MONTH));
                        } else {
                            calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_WEEK));
                        }
                    }
                }
            } else if (i == 1 || i == 4) {
                // Steps one week back. If that enters the previous month and the test passes, the
                // date goes to that month's last day, reads its weekday, returns, and moves to a
                // week end. Example: Mon 5 Feb 2024 becomes Mon 29 Jan, 2 days before Wed 31 Jan
                // (DAY_OF_WEEK 4). Since 2 < 4, it adds 7-2 and reaches Sat 3 Feb. Thu 1 Feb
                // becomes Thu 25 Jan; 6 is not below 4, so it adds 8-5 and reaches Sun 28 Jan.
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                int nowMonth = calendar.get(Calendar.MONTH);
                int nowMaxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
                int nowWeekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);
                int nowWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                if (lastMonth != nowMonth) {
                    if (nowWeeks - nowWeekInMonth + lastWeekInMonth > 1) {
                        calendar.add(Calendar.DAY_OF_YEAR, nowMaxDays - nowDay);
                        if ((nowMaxDays - nowDay) < calendar.get(Calendar.DAY_OF_WEEK)) {
                            calendar.add(Calendar.DAY_OF_YEAR, nowDay - nowMaxDays);
                            calendar.add(Calendar.DAY_OF_YEAR, 7 - calendar.get(Calendar.DAY_OF_WEEK));
                        } else {
                            calendar.add(Calendar.DAY_OF_YEAR, nowDay - nowMaxDays);
                            calendar.add(Calendar.DAY_OF_YEAR, 8 - calendar.get(Calendar.DAY_OF_WEEK));
                        }
                    }
                }
            }
            monthCircleWidget.setMonthWidgetCircleOut(this);
            // The widget gets its own period date, the shared selected date and the cached content
            // for its month, which is null until setContentList has stored that month.
            monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay, getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
            // The widget height is set here only in month mode.
            if (mCurMode == 2) {
                monthCircleWidget.setWidgetHeight(mCurMode);
            }
        }

        // A new adapter is made on every call, so the pager drops pages from any earlier build.
        // lastPosition is set to 2 to match the page selected next, so the first swipe is read as
        // leaving the centre.
        viewPagerAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        lastPosition = 2;
        mViewPager.setCurrentItem(2);
    }

    /**
     * Only stores the selection and forwards it to the five widgets; the page dates stay as they
     * are. The stored values feed every later setDate on a widget.
     */
    public void setSelDate(int selYear, int selMonth, int selDay) {
        this.mCurYear = selYear;
        this.mCurMonth = selMonth;
        this.mCurDay = selDay;
        for (int i = 0; i < monthViewList.size(); i++) {
            monthViewList.get(i).setSelDate(selYear, selMonth, selDay);
        }
    }

    public ArrayList<String> getContentList(int year, int month) {
        // Returns null when nothing has been stored for that month.
        return contentHash.get("" + year + month);
    }

    public void setContentList(ArrayList<String> contents, int year, int month) {
        // Replaces any earlier list for the month under the same joined key.
        contentHash.remove("" + year + month);
        contentHash.put("" + year + month, contents);
        // Every page whose year and month match gets the list. Twin pages (0 and 3, or 1 and 4)
        // showing the same month are both updated.
        for (int i = 0; i < 5; i++) {
            MonthCircleWidget monthCircleWidget = monthViewList.get(i);
            int[] date = monthCircleWidget.getDate();
            if (date[0] == year && date[1] == month) {
                monthCircleWidget.setContentList(contents);
            }
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager remove and re-add
        // each page so the new content is shown.
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Called by a widget with a height while it is being moved. The pager gets full width and that
     * height, with the fraction dropped by the int cast.
     */
    @Override
    public void onMoveHeightGet(float height) {
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        mViewPager.setLayoutParams(params);
    }

    /**
     * Reports from pages other than the current one are ignored. The current page sets the pager
     * height, and a real mode change also resizes all five widgets and re-dates the other pages
     * around the current one.
     */
    @Override
    public void onModeChanged(int id, int mode, int height) {
        if (id == mViewPager.getCurrentItem()) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            mViewPager.setLayoutParams(layoutParams);
            // Comparing first keeps a repeated report of the same mode from giving the neighbour
            // pages new dates again.
            if (mCurMode != mode) {
                mCurMode = mode;
                for (int i = 0; i < 5; i++) {
                    MonthCircleWidget monthCircleWidget = monthViewList.get(i);
                    monthCircleWidget.setWidgetHeight(mCurMode);
                    monthViewList.set(i, monthCircleWidget);
                }
                changeWidgetDateByMode(id, mode);
            }
        }
    }

    /**
     * Rebuilds the other four pages from the date of page id. Month mode uses plus or minus one
     * month; week mode uses getCheckedCalendar with plus or minus 7. Ids 0 and 4 change no dates,
     * since the pager leaves those pages at once, but lastPosition is still set to id.
     */
    private void changeWidgetDateByMode(int id, int mode) {
        lastPosition = id;
        // Current page 1 holds V, so page 2 gets V+1, pages 0 and 3 get V-1, and page 4, twin of
        // page 1, gets V itself.
        if (id == 1) {
            int[] date = monthViewList.get(1).getDate();
            Calendar calendar = Calendar.getInstance();
            if (mode == 2) {//切换至月模式
                MonthCircleWidget monthCircleWidget = monthViewList.get(0);
                // Before each page the calendar is set back to the source date, because add
                // changes the calendar in place.
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, -1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(0, monthCircleWidget);
                monthCircleWidget = monthViewList.get(2);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, 1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(2, monthCircleWidget);
                monthCircleWidget = monthViewList.get(3);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, -1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(3, monthCircleWidget);
                monthCircleWidget = monthViewList.get(4);
                calendar.set(date[0], date[1] - 1, date[2]);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(4, monthCircleWidget);
            } else if (mode == 1) {//切换至周模式
                // getCheckedCalendar changes and returns this same calendar, so pages 0 and 3 take
                // the snapped week before V, and the calendar must be set again before the forward
                // step.
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar = getCheckedCalendar(calendar, -7);
                MonthCircleWidget monthCircleWidget = monthViewList.get(0);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(0, monthCircleWidget);
                monthCircleWidget = monthViewList.get(3);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(3, monthCircleWidget);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar = getCheckedCalendar(calendar, 7);
                monthCircleWidget = monthViewList.get(2);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(2, monthCircleWidget);
                calendar.set(date[0], date[1] - 1, date[2]);
                monthCircleWidget = monthViewList.get(4);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(4, monthCircleWidget);
            }
        } else if (id == 2) {
            int[] date = monthViewList.get(2).getDate();
            Calendar calendar = Calendar.getInstance();
            if (mode == 2) {//切换至月模式
                MonthCircleWidget monthCircleWidget = monthViewList.get(0);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, 1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(0, monthCircleWidget);
                monthCircleWidget = monthViewList.get(1);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, -1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(1, monthCircleWidget);
                monthCircleWidget = monthViewList.get(3);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, 1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(3, monthCircleWidget);
                monthCircleWidget = monthViewList.get(4);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, -1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(4, monthCircleWidget);
            } else if (mode == 1) {//切换至周模式
                // Same pattern in week mode: one forward snap is shared by pages 0 and 3, and
                // then, after a reset, one backward snap is shared by pages 1 and 4.
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar = getCheckedCalendar(calendar, 7);
                MonthCircleWidget monthCircleWidget = monthViewList.get(0);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(0, monthCircleWidget);
                monthCircleWidget = monthViewList.get(3);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(3, monthCircleWidget);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar = getCheckedCalendar(calendar, -7);
                monthCircleWidget = monthViewList.get(1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(1, monthCircleWidget);
                monthCircleWidget = monthViewList.get(4);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(4, monthCircleWidget);
            }
        } else if (id == 3) {
            int[] date = monthViewList.get(3).getDate();
            Calendar calendar = Calendar.getInstance();
            if (mode == 2) {//切换至月模式
                MonthCircleWidget monthCircleWidget = monthViewList.get(0);
                calendar.set(date[0], date[1] - 1, date[2]);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(0, monthCircleWidget);
                monthCircleWidget = monthViewList.get(1);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, 1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(1, monthCircleWidget);
                monthCircleWidget = monthViewList.get(2);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, -1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(2, monthCircleWidget);
                monthCircleWidget = monthViewList.get(4);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar.add(Calendar.MONTH, 1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(4, monthCircleWidget);
            } else if (mode == 1) {//切换至周模式
                MonthCircleWidget monthCircleWidget = monthViewList.get(0);
                // Page 0 mirrors page 3, so it gets the unshifted date.
                calendar.set(date[0], date[1] - 1, date[2]);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(0, monthCircleWidget);
                // The reset matters because the calendar is still holding the date given to page
                // 0; after the forward snap, pages 1 and 4 share one result.
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar = getCheckedCalendar(calendar, 7);
                monthCircleWidget = monthViewList.get(1);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(1, monthCircleWidget);
                monthCircleWidget = monthViewList.get(4);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(4, monthCircleWidget);
                calendar.set(date[0], date[1] - 1, date[2]);
                calendar = getCheckedCalendar(calendar, -7);
                monthCircleWidget = monthViewList.get(2);
                monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
                monthViewList.set(2, monthCircleWidget);
            }
        }
    }

    /**
     * Shifts the given calendar by one week and applies the same month-edge snap as the week
     * branches of setDate. It changes and returns the same Calendar object. Any offset other than
     * -7 or 7 returns it unchanged.
     */
    private Calendar getCheckedCalendar(Calendar calendar, int offset) {
        // Read before the shift, since the snap compares the old month and week row with the new
        // ones.
        int lastMonth = calendar.get(Calendar.MONTH);
        int lastWeekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        int lastWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        if (offset == -7) {
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            int nowMonth = calendar.get(Calendar.MONTH);
            int nowMaxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            int nowWeekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);
            int nowWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            if (lastMonth != nowMonth) {
                // The week rows left in the new, earlier month after the new row, plus the old
                // row. The snap runs only when this sum exceeds 1.
                if (nowWeeks - nowWeekInMonth + lastWeekInMonth > 1) {
                    // Moves to the last day of the month just entered, so DAY_OF_WEEK below is
                    // that day's weekday; the next add returns to nowDay before stepping to the
                    // week end.
                    calendar.add(Calendar.DAY_OF_YEAR, nowMaxDays - nowDay);
                    if ((nowMaxDays - nowDay) < calendar.get(Calendar.DAY_OF_WEEK)) {
                        calendar.add(Calendar.DAY_OF_YEAR, nowDay - nowMaxDays);
                        calendar.add(Calendar.DAY_OF_YEAR, 7 - calendar.get(Calendar.DAY_OF_WEEK));
                    } else {
                        calendar.add(Calendar.DAY_OF_YEAR, nowDay - nowMaxDays);
                        calendar.add(Calendar.DAY_OF_YEAR, 8 - calendar.get(Calendar.DAY_OF_WEEK));
                    }
                }
            }
        } else if (offset == 7) {
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            int nowMonth = calendar.get(Calendar.MONTH);
            int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            int nowWeekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);
            // No snap unless the week step crossed into another month.
            if (lastMonth != nowMonth) {
                if (lastWeeks - lastWeekInMonth + nowWeekInMonth > 1) {
                    // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. Subtracting the day of
                    // the month lands on the previous month's last day, and subtracting the
                    // weekday lands on the Saturday before.
                    if (nowDay < calendar.get(Calendar.DAY_OF_WEEK)) {
                        calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_MONTH));
                    } else {
                        calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_WEEK));
                    }
                }
            }
        }
        return calendar;
    }

    /**
     * Receives the year, month and day read from a newly selected page.
     */
    public interface OnCurDateGetListener {
        void onCurDateGet(int year, int month, int day);
    }

    /**
     * Serves the widgets in monthViewList directly as pages, with each widget acting as its own
     * page key.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged remove and re-add every page rather than
            // keep the old ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return monthViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the widget stored at this position; because pages are reused, this is the
            // same instance instantiateItem added.
            container.removeView(monthViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The widget is both added to the pager and returned as the key, which
            // isViewFromObject matches by identity.
            container.addView(monthViewList.get(position));
            return monthViewList.get(position);
        }
    }

    public void startDownAnim() {
        // Runs the animation on the widget of the page now showing.
        monthViewList.get(mViewPager.getCurrentItem()).startDownAnim();
    }

    public void startUpAnim() {
        monthViewList.get(mViewPager.getCurrentItem()).startUpAnim();
    }

    /**
     * Moves one page's date by offset weeks or months and hands it the cached content for its new
     * month. onPageSelected calls it with plus or minus 3 to move a page across the three-period
     * cycle. Indices at or above the list size are skipped.
     */
    private void addMonthDateByOffset(int pos, int offset) {
        if (pos < monthViewList.size()) {
            MonthCircleWidget monthCircleWidget = monthViewList.get(pos);
            int[] date = monthCircleWidget.getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.set(date[0], date[1] - 1, date[2]);
            int lastMonth = calendar.get(Calendar.MONTH);
            int lastWeekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);
            int lastWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            if (mCurMode == 1) {
                // offset counts weeks, so -3 gives -21 days.
                calendar.add(Calendar.DAY_OF_YEAR, offset * 7);
                int nowMonth = calendar.get(Calendar.MONTH);
                int nowWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                int nowWeekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);
                int nowMaxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
                if (nowMonth != lastMonth) {
                    if (offset > 0) {
                        // Same week-row test as getCheckedCalendar, but the threshold is the
                        // number of weeks moved, not 1, since several weeks can be crossed at
                        // once.
                        if (lastWeeks - lastWeekInMonth + nowWeekInMonth > offset) {
                            if (nowDay < calendar.get(Calendar.DAY_OF_WEEK)) {
                                calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_MONTH));
                            } else {
                                calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_WEEK));
                            }
                        }
                    } else if (offset < 0) {
                        // For a backward move the rows left in the earlier month plus the start
                        // row are compared with the weeks moved. The snap steps below match the
                        // backward week snap in getCheckedCalendar.
                        if (nowWeeks - nowWeekInMonth + lastWeekInMonth > -offset) {
                            calendar.add(Calendar.DAY_OF_YEAR, nowMaxDays - nowDay);
                            if ((nowMaxDays - nowDay) < calendar.get(Calendar.DAY_OF_WEEK)) {
                                calendar.add(Calendar.DAY_OF_YEAR, nowDay - nowMaxDays);
                                calendar.add(Calendar.DAY_OF_YEAR, 7 - calendar.get(Calendar.DAY_OF_WEEK));
                            } else {
                                calendar.add(Calendar.DAY_OF_YEAR, nowDay - nowMaxDays);
                                calendar.add(Calendar.DAY_OF_YEAR, 8 - calendar.get(Calendar.DAY_OF_WEEK));
                            }
                        }
                    }
                }
            } else if (mCurMode == 2) {
                // In month mode offset counts whole months with no snap, so +3 moves March to
                // June.
                calendar.add(Calendar.MONTH, offset * 1);
            }
            monthCircleWidget.setDate(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), daySelectListener, mCurYear, mCurMonth, mCurDay,getContentList(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
            // The list already holds this instance, so the page is changed in place.
            monthViewList.set(pos, monthCircleWidget);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reports the page date, animates the pager height to fit it, and then moves whichever pages
     * keep one period on each side of the page now showing.
     */
    @Override
    public void onPageSelected(int position) {
        int[] date = monthViewList.get(position).getDate();

        if (mOnCurDateGetListener != null) {
            mOnCurDateGetListener.onCurDateGet(date[0], date[1], date[2]);
        }

        // The height animation is started before any page dates change.
        runViewPagerAnim(position);

        // The branches below pick the page pair to move from the old and new positions. Example:
        // from 2 to 3, pages 1 and 4 held V-1 and, moved by +3, now hold V+2, the period after
        // page 3 (V+1). From 1 to 2, pages 0 and 3 move forward 3 to sit after page 2.
        if (monthViewList.size() > 1) {
            if (((lastPosition == 2) && (position == 3))) {
                addMonthDateByOffset(1, 3);
                addMonthDateByOffset(4, 3);
            } else if (((lastPosition == 2) && (position == 1))) {
                addMonthDateByOffset(0, -3);
                addMonthDateByOffset(3, -3);
            } else if (((lastPosition == 1) && (position == 2))) {
                addMonthDateByOffset(0, 3);
                addMonthDateByOffset(3, 3);
            } else if (((lastPosition == 0) && (position == 2))) {
                addMonthDateByOffset(1, -3);
                addMonthDateByOffset(4, -3);

            } else if (((lastPosition == 4) && (position == 2))) {
                addMonthDateByOffset(0, 3);
                addMonthDateByOffset(3, 3);

            } else if (((lastPosition == 3) && (position == 2))) {
                addMonthDateByOffset(1, -3);
                addMonthDateByOffset(4, -3);

            }
            // Updated before the edge jump, so if that jump brings a new selection, lastPosition
            // already holds this edge page.
            lastPosition = position;
            // Page 0 shows the same period as page 3, so the pager jumps to page 3 without
            // animation; page 2, which will sit before page 3, moves 3 periods back first. Page 4
            // is handled the other way round, using page 1 and +3.
            if (position == 0) {
                addMonthDateByOffset(2, -3);
                mViewPager.setCurrentItem(3, false);
            } else if (position == 4) {
                addMonthDateByOffset(2, 3);
                mViewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Animates the pager from its current height to the selected page's full height in month mode
     * or its small height in week mode.
     */
    private void runViewPagerAnim(int position) {
        int startHeight = mViewPager.getHeight();
        int endHeight;
        if (mCurMode == 2) {
            endHeight = (int) monthViewList.get(position).getMaxHeight();
        } else {
            endHeight = (int) monthViewList.get(position).getMinHeight();
        }
        // Skipped when the height is already right, and when the target height reads as 0.
        if (startHeight != endHeight && endHeight != 0) {
            int totalTime = 200;
            // The runnable gets the start and end heights, a total time of 200 and an accelerating
            // interpolator. It is posted to this view's UI thread, and each value it reports
            // through getCurLoc becomes the pager height.
            MoveDistanceGetRunnable moveDistanceGetRunnable = new MoveDistanceGetRunnable(startHeight, endHeight, totalTime, new AccelerateInterpolator(), this, new MoveDistanceGetRunnable.OnMoveListener() {
                @Override
                public void getCurLoc(float currentValues) {
                    // Each step replaces the layout params, the same way onMoveHeightGet does, so
                    // the last value given is the height the pager keeps.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) currentValues);
                    mViewPager.setLayoutParams(layoutParams);
                }

                @Override
                public void onMoveFinished(int id) {

                }
            }, 0);
            // 在UI线程中逐步调整ViewPager高度
            post(moveDistanceGetRunnable);
        }
    }
}
