package com.erp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A vertical layout around a list: pulled down while its list is at the top, it asks its
 * listener to refresh, until finishRefreshing is called.
 */
public class RefreshableView extends LinearLayout {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    private PullToRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY = -1;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
    }

    public void finishRefreshing() {
        mRefreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = atTop() ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP && mDownY >= 0) {
            if (event.getY() - mDownY > getHeight() / 5f && !mRefreshing && mListener != null) {
                mRefreshing = true;
                mListener.onRefresh();
            }
            mDownY = -1;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean atTop() {
        if (getChildCount() > 0 && getChildAt(0) instanceof AbsListView) {
            AbsListView list = (AbsListView) getChildAt(0);
            return list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
        }
        return true;
    }
}
