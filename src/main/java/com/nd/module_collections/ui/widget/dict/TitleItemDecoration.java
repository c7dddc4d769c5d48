package com.nd.module_collections.ui.widget.dict;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.List;

/**
 * 词典收藏列表的分组标题：按评分排序（101）时为评分，按时间排序（102、103）时为收藏日期；每组第一项上方画出标题
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint();
    private final int mTitleHeight;
    private final int mPadding;
    private int mSortType;
    private List<Favorite> mList;

    public TitleItemDecoration(Context context, int sortType) {
        float density = context.getResources().getDisplayMetrics().density;
        this.mSortType = sortType;
        this.mTitleHeight = (int) (28 * density);
        this.mPadding = (int) (16 * density);
        mTextPaint.setColor(0xFF666666);
        mTextPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        mBackgroundPaint.setColor(0xFFF2F2F2);
    }

    public void setSortType(int sortType) {
        this.mSortType = sortType;
    }

    public void setList(List<Favorite> list) {
        this.mList = list;
    }

    private String titleOf(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        Favorite favorite = mList.get(position);
        if (mSortType == 101) {
            return favorite.getScore();
        } else if (mSortType == 102 || mSortType == 103) {
            return TextUtils.isEmpty(favorite.create_time) ? ""
                    : DateUtil.getStringToDateStr(favorite.create_time, DateUtil.NOW_DATE);
        }
        return null;
    }

    private boolean hasTitle(int position) {
        String title = titleOf(position);
        return title != null && (position == 0 || !TextUtils.equals(title, titleOf(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, hasTitle(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasTitle(position)) {
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - mTitleHeight, parent.getWidth() - parent.getPaddingRight(),
                        bottom, mBackgroundPaint);
                c.drawText(titleOf(position), parent.getPaddingLeft() + mPadding,
                        bottom - (mTitleHeight + mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
        }
    }
}
