/*
 * Lays children out left to right in rows, starting a new row when the next child, with its
 * margins, would exceed the available width. onMeasure and onLayout walk the children with the
 * same wrap rule, so the rows counted for sizing match the rows placed, and both skip GONE
 * children. lineSpacing is added between rows, and each row is as tall as its tallest child
 * including vertical margins. The generateLayoutParams overrides give children MarginLayoutParams
 * so that margins declared in XML are honored.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;

/**
 * 从左到右排列子控件，一行放不下时自动换行
 */
public class AutoNextLayout extends ViewGroup {
    private int lineSpacing = 0;

    public AutoNextLayout(Context context) {
        this(context, null);
    }

    public AutoNextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoNextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AutoNextLayout);
        // Index 0 is the first attribute of the styleable; if it is missing, rows have no gap
        // between them.
        lineSpacing = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams attrs) {
        return new MarginLayoutParams(attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentLeft = getPaddingLeft();
        int parentRight = getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = getPaddingBottom();

        int width = 0;
        // height tracks the top of the current row, starting below the top padding; childWidth is
        // the width used so far in the current row, starting at the horizontal padding.
        int height = parentTop;
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = parentLeft + parentRight;
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            int leftMargin = 0, rightMargin = 0, topMargin = 0, bottomMargin = 0;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                // The accumulated height is passed as used height, so each child is measured
                // against the space left below the rows above it.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
                MarginLayoutParams margin = (MarginLayoutParams) lp;
                leftMargin = margin.leftMargin;
                rightMargin = margin.rightMargin;
                topMargin = margin.topMargin;
                bottomMargin = margin.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            int realW = cw + leftMargin + rightMargin;
            int realH = ch + topMargin + bottomMargin;

            // Example: with 300 px available, 10 px padding per side and children 120, 120 and 100
            // wide, the used width goes 20, 140, 260, and 260 + 100 > 300 moves the third child to
            // a new row.
            if ((childWidth + realW) > maxWidth) {
                height += lineSpacing + childHeight;
                childWidth = parentLeft + parentRight;
                childHeight = 0;
            }
            childHeight = childHeight > realH ? childHeight : realH;
            childWidth += realW;
        }

        // Width is always the spec size whatever its mode, while height is the total of the rows
        // plus bottom padding unless the parent fixed it exactly.
        width = maxWidth;
        height += childHeight + parentBottom;

        if (mode == MeasureSpec.EXACTLY) {
            height = maxHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentLeft = getPaddingLeft();
        int parentRight = getPaddingRight();
        int parentTop = getPaddingTop();
        int maxWidth = r - l;

        int childWidth = parentLeft + parentRight;
        int childHeight = 0;
        // curLeft and curTop give the position of the next child's margin box; childWidth mirrors
        // onMeasure's per-row total, including padding.
        int curLeft = parentLeft;
        int curTop = parentTop;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            int leftMargin = 0, rightMargin = 0, topMargin = 0, bottomMargin = 0;

            int left = curLeft;
            int right = curLeft + cw;
            int top = curTop;
            int bottom = curTop + ch;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) lp;
                leftMargin = margin.leftMargin;
                rightMargin = margin.rightMargin;
                topMargin = margin.topMargin;
                bottomMargin = margin.bottomMargin;

                left = curLeft + leftMargin;
                right = curLeft + leftMargin + cw;
                top = curTop + topMargin;
                bottom = curTop + topMargin + ch;
            }

            int realW = cw + leftMargin + rightMargin;
            int realH = ch + topMargin + bottomMargin;

            // Same wrap test as onMeasure; a child that wraps has its rectangle recomputed from
            // the left padding at the new row's top, offset by its margins when it has them.
            if ((childWidth + realW) > maxWidth) {
                curTop += lineSpacing + childHeight;
                curLeft = parentLeft;
                childWidth = parentLeft + parentRight;
                childHeight = 0;

                if (lp instanceof MarginLayoutParams) {
                    left = curLeft + leftMargin;
                    right = curLeft + leftMargin + cw;
                    top = curTop + topMargin;
                    bottom = curTop + topMargin + ch;
                } else {
                    left = curLeft;
                    right = curLeft + cw;
                    top = curTop;
                    bottom = curTop + ch;
                }
            }

            child.layout(left, top, right, bottom);

            childHeight = childHeight > realH ? childHeight : realH;
            childWidth += realW;
            // curLeft advances by the full margin box, so the next child's left margin is added on
            // top of this child's right margin.
            curLeft += realW;
        }
    }
}
