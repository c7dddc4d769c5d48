/*
 * Linear container that builds one child view per adapter position from a
 * SimpleListViewAdapterFactory, with no recycling of its own, and reports item taps with their
 * position.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SimpleListView extends LinearLayout implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;

    public SimpleListView(Context context) {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call discards the previous children and builds every item again, so the adapter's count
     * and views at call time decide the content.
     */
    public void setAdapter(SimpleListViewAdapterFactory mAdapter){
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++){
            // A failing item is logged and replaced by an empty placeholder, so click positions
            // follow the adapter position.
            try {
                View view = mAdapter.getView(this,i);
                addView(view);
                // The container is the click listener for each item view. Placeholders get none,
                // so they never report a tap.
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                addView(new View(getContext()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The position is the child index, which matches the adapter position because a failed
            // item keeps an empty placeholder.
            int index = indexOfChild(view);
            // The listener is read at tap time, so it may be set before or after setAdapter; with
            // a null listener taps do nothing.
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(view, index);
            }
        } catch (Exception e) {
            // Errors thrown by the listener are printed and go no further.
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
