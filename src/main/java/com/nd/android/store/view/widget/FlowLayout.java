/*
 * Arranges child views in rows, wrapping to a new row when the next child would pass the content
 * width, and places them right to left when OrderUtils reports an Arabic locale. onMeasure
 * measures every visible child and records the row step in mHeight, which is the tallest child
 * seen so far plus PAD_V. onLayout reuses that mHeight and the measured child sizes, so it depends
 * on a measure pass having run first. Children set to GONE are skipped in both passes.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.store.util.OrderUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>视图会自动换行</p>
 */
public class FlowLayout extends ViewGroup {
    /** Item 水平间距 */
    private static final int PAD_H = 2;
    /** Item 垂直间距 */
    private static final int PAD_V = 30;

    /** 行高, 每次 onMeasure() 时重置, 使用前需确保已经跑过 onMeasure() */
    private int mHeight;

    public FlowLayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        assert(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();
        int childHeightMeasureSpec;
        // Under an AT_MOST parent limit, children share the same height bound; for EXACTLY and
        // UNSPECIFIED they are measured with no height limit and report their natural height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        mHeight = 0;
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                // Each child is capped at the content width, so one child is never wider than a
                // whole row.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        childHeightMeasureSpec);
                int childWidth = child.getMeasuredWidth();
                // mHeight is a running maximum over all children so far, not a per-row value, so
                // every wrap advances by the tallest child met up to that point plus PAD_V.
                mHeight = Math.max(mHeight, child.getMeasuredHeight() + PAD_V);
                // Example with content width 100 and zero padding: a 60-wide child gives 0+60,
                // which fits, and xPos becomes 62; a 50-wide child gives 62+50=112>100, so it
                // wraps to xPos 0 and ends at 52.
                if (xPos + childWidth > width) {
                    xPos = getPaddingLeft();
                    yPos += mHeight;
                }
                xPos += childWidth + PAD_H;
            }
        }

        // UNSPECIFIED uses the top of the last row plus one row step, with no top padding
        // subtracted. AT_MOST takes that value only when it is below the available height. EXACTLY
        // keeps the given height minus vertical padding. For example, two rows of 40-high children
        // give mHeight 70, so UNSPECIFIED yields paddingTop+140.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = yPos + mHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (yPos + mHeight < height) {
                height = yPos + mHeight + 0;
            }
        }
        // Five extra pixels are added in every mode, after the mode-specific height is chosen.
        height += 5;
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Width comes from the assigned bounds, so the wrap points can differ from onMeasure if
        // the parent gives a width other than the measured one.
        final int width = right - left;
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        // In an Arabic locale children are placed right to left, starting from the right edge
        // minus the right padding.
        int xPos = OrderUtils.isArabicLocale() ? width - getPaddingRight() : paddingLeft;
        int yPos = paddingTop;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                if (OrderUtils.isArabicLocale()) {
                    // Right-to-left wrapping happens when the child would cross into the left
                    // padding.
                    if (xPos - childWidth < paddingLeft) {
                        xPos = width - getPaddingRight();
                        yPos += mHeight;
                    }
                    child.layout(xPos - childWidth, yPos, xPos, yPos + childHeight);
                    xPos -= childWidth + PAD_H;
                } else {
                    // Left-to-right wrapping uses the same test and the same row step as
                    // onMeasure, so rows match the measured height.
                    if (xPos + childWidth > width) {
                        xPos = getPaddingLeft();
                        xPos = OrderUtils.isArabicLocale() ? width - xPos : xPos;
                        yPos += mHeight;
                    }
                    child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
                    xPos += childWidth + PAD_H;
                }
            }
        }
    }
}
