package com.nd.hy.android.ele.evaluation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; a tap on the n-th sets the rating to n and tells the listener.
 */
public class RatingBarView extends LinearLayout {

    public interface OnRatingListener {
        void onRating(Object bindObject, int ratingValue);
    }

    private static final int STAR_COUNT = 5;

    private final TextView[] mStars = new TextView[STAR_COUNT];
    private int mStarCount;
    private Object mBindObject;
    private OnRatingListener mOnRatingListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int value = i + 1;
            mStars[i] = new TextView(context);
            mStars[i].setTextSize(24);
            mStars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(value);
                    if (mOnRatingListener != null) {
                        mOnRatingListener.onRating(mBindObject, value);
                    }
                }
            });
            addView(mStars[i]);
        }
        setStar(0);
    }

    public void setBindObject(Object bindObject) {
        mBindObject = bindObject;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        mOnRatingListener = onRatingListener;
    }

    public void setStar(int starCount) {
        mStarCount = starCount;
        for (int i = 0; i < STAR_COUNT; i++) {
            mStars[i].setText(i < starCount ? "\u2605" : "\u2606");
        }
    }

    public int getStarCount() {
        return mStarCount;
    }
}
