package com.nd.sdp.android.ranking.commonView.PageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs over the rankings' pager: a tab a ranking (the adapter's page title), the current one
 * marked, and a red dot on the tabs that have something new (a reward to retrieve). Tapping a tab
 * turns to its page.
 */
public class CommonTabPageIndicator extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFF38ADFF;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private SparseBooleanArray mDotMap = new SparseBooleanArray();

    public CommonTabPageIndicator(Context context) {
        this(context, null);
    }

    public CommonTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** The tabs with a red dot, by position. */
    public void setDotMap(SparseBooleanArray dotMap) {
        mDotMap = dotMap == null ? new SparseBooleanArray() : dotMap;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TabView) mTabLayout.getChildAt(i)).setShowDot(mDotMap.get(i));
        }
    }

    public void setTabViewDot(int position, boolean show) {
        mDotMap.put(position, show);
        if (position < mTabLayout.getChildCount()) {
            ((TabView) mTabLayout.getChildAt(position)).setShowDot(show);
        }
    }

    /** Tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TabView tab = new TabView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setShowDot(mDotMap.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setCurrentItem(mViewPager.getCurrentItem());
    }

    private void setCurrentItem(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TabView tab = (TabView) mTabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /** A tab: its title, and a red dot at its top end when shown. */
    private static class TabView extends TextView {

        private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mShowDot;

        TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(padding, padding, padding, padding);
            mDotPaint.setColor(Color.RED);
        }

        void setShowDot(boolean showDot) {
            mShowDot = showDot;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mShowDot) {
                float radius = getPaddingTop() / 3f;
                canvas.drawCircle(getWidth() - getPaddingRight() / 2f, getPaddingTop(), radius, mDotPaint);
            }
        }
    }
}
