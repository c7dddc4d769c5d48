/*
 * A ListView that sizes its width exactly to its widest item plus horizontal padding, and, when it
 * holds more than maxLine items, fixes its height to maxLine rows; with maxLine or fewer items the
 * parent's height spec is used as given. Both helpers build item views from the adapter and
 * measure them unconstrained, so an adapter must be set before measuring.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Listview覆盖mode为EXACTLY
 *  1) 行的高度一致，计算MaxHeightOfChildren
 */
public class ListViewAdaptWidth extends ListView {

    /**
     * 显示的最大行数
     **/
    private int maxLine = 5;

    public ListViewAdaptWidth(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses the first row for every row: its height times maxLine plus one divider per row, e.g.
     * 40px rows and 1px dividers give 40*5+1*5=205.
     */
    private int getMaxHeightOfChildren() {
        View view = getAdapter().getView(0, null, this);
        view.measure(0, 0);
        return (view.getMeasuredHeight() * maxLine) + (getDividerHeight() * maxLine);
    }

    private int getMaxWidthOfChildren() {
        View listItem = null;
        int maxWidth = 0;
        for (int i = 0, total = getAdapter().getCount(); i < total; i++) {
            // The previous item is passed back as the convert view so the adapter can reuse it on
            // each iteration; an empty adapter yields a width of 0.
            listItem = getAdapter().getView(i, listItem, this);
            listItem.measure(0, 0);
            if (listItem.getMeasuredWidth() > maxWidth) {
                maxWidth = listItem.getMeasuredWidth();
            }
        }

        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight();
        if (getAdapter().getCount() > maxLine) {
            int maxHeight = getMaxHeightOfChildren();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
