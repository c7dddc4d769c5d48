package com.nd.cloud.base.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item in the middle of the visible ones, the text of each
 * item coloured (and sized) by its distance from the middle. A drag moves the current item by one
 * for each item height it covers, a tap tells the click listeners; a cyclic wheel goes round.
 */
public class WheelView extends LinearLayout {
    private static final int DEFAULT_ITEM_HEIGHT_DP = 36;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private final int mItemHeight;
    private boolean mCyclic;
    private int[] mTextColors;
    private int mCurrentTextSize;
    private int mTextSize;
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

    /** The colour of the current item and of all the others. */
    public void setTextColor(int current, int other) {
        setTextColor(new int[]{current, other});
    }

    /** The colours by distance from the current item; the last one for all farther items. */
    public void setTextColor(int[] colors) {
        mTextColors = colors;
        fill();
    }

    /** The text size (sp) of the current item and of the others. */
    public void setTextSize(int current, int other) {
        mCurrentTextSize = current;
        mTextSize = other;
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

    private void fill() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        mCurrentItem = Math.min(mCurrentItem, count - 1);
        int half = mVisibleItems / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            int index = mCyclic ? ((i % count) + count) % count : i;
            View item = index >= 0 && index < count ? mAdapter.getItem(index, null, this) : mAdapter.getEmptyItem(null, this);
            if (item instanceof TextView) {
                int distance = Math.abs(i - mCurrentItem);
                if (mTextColors != null && mTextColors.length > 0) {
                    ((TextView) item).setTextColor(mTextColors[Math.min(distance, mTextColors.length - 1)]);
                }
                if (mTextSize > 0) {
                    ((TextView) item).setTextSize(TypedValue.COMPLEX_UNIT_SP, distance == 0 ? mCurrentTextSize : mTextSize);
                }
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
