package com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * A specialty's rating: its average stars (of five) and, beside them, how many rated it.
 */
public class StarView extends LinearLayout {

    private final RatingBar mRatingBar;
    private final TextView mTvAmount;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mRatingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        mRatingBar.setNumStars(5);
        mRatingBar.setStepSize(0.1f);
        mRatingBar.setIsIndicator(true);
        addView(mRatingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvAmount = new TextView(context);
        addView(mTvAmount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setScore(float score) {
        mRatingBar.setRating(score);
    }

    public void setEvaluateAmount(int amount) {
        mTvAmount.setText("(" + amount + ")");
    }
}
