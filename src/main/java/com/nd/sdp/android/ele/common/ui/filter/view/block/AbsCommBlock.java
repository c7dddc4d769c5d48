/*
 * Base for filter blocks: a vertical LinearLayout that stores the bound button id and condition
 * and can add a title row with a title, a subtitle and a fold button. Subclasses call onBindData,
 * then bindTilteLayout, and then add their own rows below it. The title row is inflated lazily and
 * rebuilt whenever it has lost its parent, and removeAllViewsInLayout drops the cached references
 * so the next bind recreates it. The fold button flips a show-more flag that subclasses read
 * through isShowingMore.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;

public abstract class AbsCommBlock extends LinearLayout implements IBlock {
    protected LinearLayout mTitleLayout;
    protected TextView mTextViewTitle;
    protected TextView mTextViewSubTitle;
    protected ImageView mImageViewFold;
    /**
     * Show-more state flipped by the fold button; it is kept across rebinds and title rebuilds.
     */
    private boolean mShowMoreIng;
    protected int mBtnId;
    protected AbsFilterCondition mData;

    public AbsCommBlock(Context context) {
        this(context, null);
    }

    public AbsCommBlock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCommBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    public void onBindData(int btnId, AbsFilterCondition data) {
        mBtnId = btnId;
        mData = data;
    }

    public void bindTilteLayout(final AbsFilterCondition data, boolean isShowMoreBtn) {
        // A title row that has been removed from this layout is discarded, so it is inflated and
        // added again below.
        if (mTitleLayout != null && mTitleLayout.getParent() == null) {
            mTitleLayout = null;
        }
        if (mTitleLayout == null) {
            mTitleLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ele_sort_filter_cmp_act_filter_title, null);
            mTextViewTitle = (TextView) mTitleLayout.findViewById(R.id.tvTitle);
            mTextViewSubTitle = (TextView) mTitleLayout.findViewById(R.id.tvSubTitle);
            mImageViewFold = (ImageView) mTitleLayout.findViewById(R.id.imageBtn);
            mTextViewTitle.setText("Title");
            mImageViewFold.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFoldBtn();
                }
            });
            // The row is 44dp high, spans the full width, and is added at the point it is first
            // built.
            addView(mTitleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(getContext(), 44)));
        }
        if (data != null) {
            mTextViewTitle.setText(data.getTitle());
            mTextViewSubTitle.setText(data.getSubTitle(getContext()));
            // INVISIBLE rather than GONE keeps the subtitle's space, so the title row keeps its
            // layout when the subtitle is hidden.
            mTextViewSubTitle.setVisibility(data.isShowSubTitle() ? View.VISIBLE : View.INVISIBLE);
        }
        // This runs even when data is null, so the button's visibility is set on every bind.
        mImageViewFold.setVisibility(isShowMoreBtn ? View.VISIBLE : View.INVISIBLE);
    }

    public void toggleFoldBtn() {
        mShowMoreIng = !mShowMoreIng;
        // The flag flips regardless, but the icon changes only once a condition is bound and the
        // title row exists. requestLayout lets subclasses lay out again for the new state.
        if (mData != null && mImageViewFold != null) {
            if (mShowMoreIng) {
                mImageViewFold.setImageResource(mData.getDrawableFoldUp());
            } else {
                mImageViewFold.setImageResource(mData.getDrawableFoldDown());
            }
        }
        requestLayout();
    }

    public boolean isShowingMore() {
        return mShowMoreIng;
    }


    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onCheckLegal() {
        return true;
    }

    @Override
    public void removeAllViewsInLayout() {
        // Clearing the cached views makes the next bindTilteLayout inflate a fresh title row
        // instead of reusing a detached one.
        mImageViewFold = null;
        mTitleLayout = null;
        mTextViewTitle = null;
        mTextViewSubTitle = null;
        super.removeAllViewsInLayout();
    }
}
