package com.nd.social.wheelview.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.social.wheelview.wheel.adapter.WheelViewAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;
import com.nd.social.wheelview.wheel.listener.OnWheelClickedListener;
import com.nd.social.wheelview.wheel.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item in the middle of the visible ones. A drag moves
 * the current item by one for each item height it covers, a tap on an item tells the click
 * listeners; a cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private int mItemHeight;
    private boolean mCyclic;
    private boolean mNeedShadow;
    private float mLastY;
    private float mDownY;
    private boolean mScrolling;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index (round the wheel when cyclic, else kept in range) and tells the changing
     * listeners when it differs.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        int old = mCurrentItem;
        mCurrentItem = index;
        fill();
        if (old != index) {
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        fill();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        fill();
    }

    public void setContentPadding(int padding) {
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }

    public void setWheelItemColor(int color) {
        if (mAdapter != null) {
            mAdapter.setTextColor(color);
            fill();
        }
    }

    public void setWheelSelectedColor(int color) {
        if (mAdapter != null) {
            mAdapter.setSelectedTextColor(color);
            fill();
        }
    }

    public void setWheelItemSize(int size) {
        if (mAdapter != null) {
            mAdapter.setTextSize(size);
            fill();
        }
    }

    public void setWheelItemHeight(int height) {
        mItemHeight = height;
        if (mAdapter != null) {
            mAdapter.setItemHeight(height);
        }
        fill();
    }

    public void setNeedShadow(boolean needShadow) {
        mNeedShadow = needShadow;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeAllListener() {
        mChangingListeners.clear();
        mClickingListeners.clear();
        mScrollingListeners.clear();
    }

    /**
     * Lays out the visible items around the current one; an empty row stands for a place before
     * the first or after the last item of a wheel that is not cyclic.
     */
    private void fill() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        mCurrentItem = Math.min(mCurrentItem, count - 1);
        mAdapter.setCurrentIndex(mCurrentItem);
        int half = mVisibleItems / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            int index = mCyclic ? ((i % count) + count) % count : i;
            View item = index >= 0 && index < count ? mAdapter.getItem(index, null, this) : null;
            if (item == null) {
                item = new View(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastY = mDownY;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling && Math.abs(event.getY() - mDownY) >= mItemHeight / 2f) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                int steps = (int) ((mLastY - event.getY()) / mItemHeight);
                if (steps != 0) {
                    mLastY -= steps * mItemHeight;
                    setCurrentItem(mCurrentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() > 0) {
                    int row = (int) ((event.getY() - getPaddingTop()) / mItemHeight);
                    int index = mCurrentItem + row - mVisibleItems / 2;
                    int count = mAdapter.getItemsCount();
                    index = mCyclic ? ((index % count) + count) % count : index;
                    if (index >= 0 && index < count) {
                        for (OnWheelClickedListener listener : new ArrayList<>(mClickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mNeedShadow && getChildCount() > 0) {
            int band = mItemHeight * (mVisibleItems / 2);
            int[] shade = {0xAAF0F0F0, 0x00F0F0F0};
            GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shade);
            top.setBounds(0, 0, getWidth(), band);
            top.draw(canvas);
            GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shade);
            bottom.setBounds(0, getHeight() - band, getWidth(), getHeight());
            bottom.draw(canvas);
        }
    }
}
