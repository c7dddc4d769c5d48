/*
 * Extends ViewPager to hold a typed BannerAdapter and translate raw, possibly huge loop positions
 * into real data indexes for page listeners and accessibility. init registers an internal
 * page-change listener through super, while the overridden setOnPageChangeListener only stores the
 * caller's listener, so every outside callback passes through the translation. The two-argument
 * setAdapter is what fills mAdapter, which getAdapter, getRealItem, the internal listener and
 * accessibility events all read.
 */
package com.nd.module_cloudalbum.ui.widget.Banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.nd.module_cloudalbum.ui.util.CommonUtils;

public class BannerPager extends ViewPager
{

    @SuppressWarnings("unused")
    private final boolean isCanScroll = true;// 是否可以滚动，目前不会改变
    /**
     * Kept in step with the adapter by setCanLoop.
     */
    private boolean canLoop = true;

    private BannerAdapter mAdapter;

    public BannerPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init();
    }

    public BannerPager(Context context)
    {
        super(context);
        this.init();
    }

    @Override
    public BannerAdapter getAdapter()
    {
        return mAdapter;
    }

    public int getRealItem()
    {
        // E.g. current item 7 with three items gives 2; with no adapter it gives 0.
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    public boolean isCanLoop()
    {
        return canLoop;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {

        super.onInitializeAccessibilityEvent(event);
        AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
        // Scroll events report the real item count instead of Integer.MAX_VALUE.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED)
        {
            if (mAdapter == null)
            {
                return;
            }
            recordCompat.setItemCount(mAdapter.getRealCount());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return super.onInterceptTouchEvent(event);
    }

    public void setAdapter(PagerAdapter adapter, boolean canLoop)
    {

        // The adapter must be a BannerAdapter or this cast throws.
        mAdapter = (BannerAdapter)adapter;
        mAdapter.setCanLoop(canLoop);
        mAdapter.setViewPager(this);
        // The loop flag and pager link are set before super.setAdapter so the base pager reads the
        // final count.
        mAdapter.notifyDataSetChanged();
        super.setAdapter(mAdapter);
    }

    public void setCanLoop(boolean canLoop)
    {
        this.canLoop = canLoop;
        // Turning looping off first jumps without animation to the real index, which still fits
        // the smaller count.
        if (!this.canLoop)
        {
            setCurrentItem(getRealItem(), false);
        }
        if (mAdapter != null)
        {
            mAdapter.setCanLoop(canLoop);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
        // Does not call super, so the internal translating listener stays registered.
        mOuterPageChangeListener = listener;
    }

    private void init()
    {
        super.setOnPageChangeListener(onPageChangeListener);
    }

    private OnPageChangeListener mOuterPageChangeListener;
    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener()
    {
        // Starts at -1, which no real index equals, so the first selection always passes; compared
        // via CommonUtils.equalFloat.
        private float lastRealPosition = -1;

        @Override
        public void onPageScrollStateChanged(int state)
        {
            if (mOuterPageChangeListener != null)
            {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            if (mOuterPageChangeListener != null)
            {
                // Raw pager positions are mapped to real indexes, and scrolling past the last real
                // index wraps to 0.
                int realPosition = BannerPager.this.mAdapter.toRealPosition(position);
                // Scrolling forward from the last real item is reported as the first, e.g. with
                // three items, index 2 at offset 0.6 reports (0, 0, 0) and at 0.3 reports (2, 0,
                // 0).
                if (realPosition == BannerPager.this.mAdapter.getRealCount() - 1)
                {
                    if (positionOffset > .5)
                    {
                        mOuterPageChangeListener.onPageScrolled(0, 0, 0);
                    }
                    else
                    {
                        mOuterPageChangeListener.onPageScrolled(realPosition, 0, 0);
                    }
                }
                else
                {
                    mOuterPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageSelected(int position)
        {
            int realPosition = mAdapter.toRealPosition(position);
            // A repeat of the same real index is dropped, e.g. after the adapter is re-set and
            // item 0 is selected again; the last value is kept even with no outer listener.
            if (CommonUtils.equalFloat(lastRealPosition, realPosition))
            {
                return;
            }
            lastRealPosition = realPosition;
            if (mOuterPageChangeListener != null)
            {
                mOuterPageChangeListener.onPageSelected(realPosition);
            }
        }
    };
}
