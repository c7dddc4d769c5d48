/*
 * Lays out a month grid of 42 CalendarItemView cells in seven columns, showing four, five or six
 * rows as the month needs. After init hands the shared properties and this view's first-of-month
 * calendar to every cell, setMonth moves that calendar, fills the cells with consecutive dates
 * starting on the configured first weekday, and chooses the row count from the date that follows
 * the last cell. Measurement and layout size each slot by a cell's measured size minus the padding
 * the cells were given, and spread the visible rows evenly over the available height.
 */
package com.nd.pbl.pblcomponent.sign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import java.util.Calendar;

public class CalendarTableView extends ViewGroup {

    /**
     * Shared by reference with every cell, which reads it on each refresh.
     */
    private final Calendar firstDayOfMonth = Calendar.getInstance();
    private CalendarProperties properties;
    private int marginLeft;
    private int marginRight;
    /**
     * Starts at 6, matching the 42 cells that are all visible on creation.
     */
    private int layoutLines=6;
    /**
     * The padding given to each cell; measurement and layout subtract it again so padded cells
     * overlap their neighbours' slots.
     */
    private int itemPadding;

    public CalendarTableView(Context context) {
        this(context,null);
    }

    public CalendarTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstDayOfMonth.setTimeInMillis(0);
        initView(context);
    }

    private void initView(Context context){
        marginLeft = getResources().getDimensionPixelOffset(R.dimen.starapp_life_sign_calendar_body_margin_left);
        marginRight = getResources().getDimensionPixelOffset(R.dimen.starapp_life_sign_calendar_body_margin_right);
        itemPadding = DisplayUtil.dip2px(context,10);
        // 42 cells cover six rows of seven days, the most any month needs.
        for (int i=0,j=42;i<j;i++) {
            CalendarItemView itemView = new CalendarItemView(context);
            itemView.setUnShowPadding(itemPadding);
            addView(itemView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Call before setMonth; cells without properties skip their refresh.
     */
    public void init(CalendarProperties properties){
        this.properties = properties;
        for (int i=0,j=getChildCount();i<j;i++){
            ((CalendarItemView)getChildAt(i)).init(properties,firstDayOfMonth);
        }
    }

    /**
     * The first 28 cells, four rows, stay visible in every case; only rows five and six are
     * switched, and only when the count changes.
     */
    private void setLayoutLines(int layoutLines) {
        if (this.layoutLines!=layoutLines){
            this.layoutLines = layoutLines;
            int i=7*4;
            for (int j=layoutLines*7;i<j;i++){
                getChildAt(i).setVisibility(VISIBLE);
            }
            for (int j=getChildCount();i<j;i++){
                getChildAt(i).setVisibility(GONE);
            }
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                -marginLeft-marginRight;
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        for (int i=0,j=getChildCount();i<j;i++){
            measureChild(getChildAt(i),widthMeasureSpec,heightMeasureSpec);
        }
        View child = getChildAt(0);
        // Slot size excludes the padding margins inside each cell: twice the padding across, once
        // the top padding down.
        int childWidth = child.getMeasuredWidth()-itemPadding*2;
        int childHeight = child.getMeasuredHeight()-itemPadding;

        // Without an exact size the width becomes seven slots, and below the height becomes six
        // slots whatever the current row count.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            width = childWidth*7;
        }
        int w = getPaddingLeft()+width+getPaddingRight()+marginLeft+marginRight;

        if (heightSpecMode!=MeasureSpec.EXACTLY){
            height = childHeight * 6;
        }
        int h = getPaddingTop()+height+getPaddingBottom();
        setMeasuredDimension(w,
                h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight()-marginLeft-marginRight;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float horizontalItemOffset = width/7f;
        float verticalItemOffset = getChildAt(0).getMeasuredHeight()-itemPadding;
        // Leftover height is shared between the gaps; for example a height of 600 with 100-pixel
        // rows gives gaps of 0 for six rows and (600-500)/4 = 25 for five rows.
        float verticalItemSpace = (height-layoutLines*(verticalItemOffset))/(layoutLines-1);
        verticalItemOffset = verticalItemOffset + verticalItemSpace;
        // The first row's centre sits half a row below the top padding.
        float nowY = getPaddingTop()+(verticalItemOffset-verticalItemSpace)/2;
        for (int i=0;i<layoutLines;i++){
            float nowX = getPaddingLeft() +marginLeft+ horizontalItemOffset / 2;
            for (int j=0,k=7;j<k;j++){
                View child = getChildAt(i*k+j);
                int childWidth = child.getMeasuredWidth()-itemPadding*2;
                int childHeight = child.getMeasuredHeight()-itemPadding;
                // The cell is centred on its slot by its reduced size, then extended upward by the
                // padding to cover its top margin.
                int top = (int) (nowY - childHeight / 2f-itemPadding);
                int bottom = top + childHeight + itemPadding;
                // The extra padding is added on both the left and the right, matching the image's
                // side margins.
                int left = (int) (nowX - childWidth / 2f-itemPadding);
                int right = (left + childWidth + itemPadding*2);
                child.layout(left, top, right, bottom);
                nowX+=horizontalItemOffset;
            }
            nowY+=verticalItemOffset;
        }
    }

    public void setMonth(int year,int month){
        // Takes a 1-based month; the time of day stays as it was in this calendar.
        firstDayOfMonth.set(year,month-1,1);
        afterMonthChange();
    }

    public int getYear(){
        return firstDayOfMonth.get(Calendar.YEAR);
    }

    public int getMonth(){
        return firstDayOfMonth.get(Calendar.MONTH)+1;
    }

    private void afterMonthChange(){
        Calendar cursorDate = Calendar.getInstance();
        // Weeks run Sunday to Saturday here so that setting DAY_OF_WEEK matches the step-back below.
        cursorDate.setFirstDayOfWeek(Calendar.SUNDAY);
        cursorDate.setTimeInMillis(firstDayOfMonth.getTimeInMillis());
        // The resource is 0-based while Calendar weekdays start at Sunday = 1; with a resource of
        // 1 the grid starts on Monday, and a month starting on Sunday first steps back a week,
        // then moves to the Monday six days before the 1st.
        int weekDayStartFix = getResources().getInteger(R.integer.starapp_life_sign_calendar_week_days_start)+1;
        if (cursorDate.get(Calendar.DAY_OF_WEEK) < weekDayStartFix) {
            cursorDate.add(Calendar.DATE,-7);
        }
        cursorDate.set(Calendar.DAY_OF_WEEK,weekDayStartFix);

        for (int i=0,j=getChildCount();i<j;i++) {
            CalendarItemView itemView = (CalendarItemView) getChildAt(i);
            itemView.setItemDay(cursorDate);
            cursorDate.add(Calendar.DATE,1);
        }

        // the day after the last cell tells how many rows the month needs
        Calendar lineCursorDate = Calendar.getInstance();
        lineCursorDate.setTimeInMillis(cursorDate.getTimeInMillis());
        // The date after the last cell lies in the next month; if it is 15 or later the cells from
        // index 28 on are all next month, so four rows suffice, and if it is 8 to 14 only the
        // sixth row is, giving five.
        if (lineCursorDate.get(Calendar.DATE)>14){
            setLayoutLines(4);
        }else if (lineCursorDate.get(Calendar.DATE)>7) {
            setLayoutLines(5);
        }else{
            setLayoutLines(6);
        }

        updateItems();
    }

    public void updateItems(){
        for (int i=0,j=getChildCount();i<j;i++) {
            ((CalendarItemView)getChildAt(i)).notifyChange();
        }
    }

    /**
     * Dates in the grid are consecutive, so at most one cell matches and the search stops there.
     */
    public void showSignAnim(int year, int month, int day) {
        for (int i=0,j=getChildCount();i<j;i++) {
            Calendar today = ((CalendarItemView)getChildAt(i)).getItemDay();
            int startYear = today.get(Calendar.YEAR);
            int startMonth = today.get(Calendar.MONTH)+1;
            int startDay = today.get(Calendar.DATE);
            if (year==startYear&&month==startMonth&&day==startDay){
                ((CalendarItemView)getChildAt(i)).showSignAnim();
                break;
            }
        }
    }
}
