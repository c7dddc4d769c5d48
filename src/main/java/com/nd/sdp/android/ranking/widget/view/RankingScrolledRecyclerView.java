package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The list of a ranking, which tells whether the finger last moved up (a swipe for more rows,
 * even when all rows fit and the list does not scroll).
 */
public class RankingScrolledRecyclerView extends RecyclerView {

    private float mLastY;
    private boolean mIsMoveUp;

    public RankingScrolledRecyclerView(Context context) {
        super(context);
    }

    public RankingScrolledRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingScrolledRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mIsMoveUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsMoveUp = ev.getY() < mLastY;
                mLastY = ev.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean getIsMoveUp() {
        return mIsMoveUp;
    }
}
