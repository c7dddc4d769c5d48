package com.nd.ent.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.ent.widget.wheel.adapter.WheelViewAdapter;
import com.nd.ent.widget.wheel.listener.OnWheelChangedListener;
import com.nd.ent.widget.wheel.listener.OnWheelClickedListener;
import com.nd.ent.widget.wheel.listener.OnWheelScrollListener;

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
    private float mDownY;
    private float mLastY;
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
        mItemHeight = Math.round(DEFAULT_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setItemHeight(mItemHeight);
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

    /** Moves to index (round the wheel when cyclic, else kept in range); tells the listeners of a change. */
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

    /** Lays out the visible items around the current one; a blank row stands before the first or after the last item. */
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
            View item = index >= 0 && index < count ? mAdapter.getItem(index, null, this) : mAdapter.getEmptyItem(null, this);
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
                } else if (event.getAction() == MotionEvent.ACTION_UP && mAdapter != null && mAdapter.getItemsCount() > 0) {
                    int count = mAdapter.getItemsCount();
                    int index = mCurrentItem + (int) (event.getY() / mItemHeight) - mVisibleItems / 2;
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
}
