package com.nd.module_collections.ui.widget.dict;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * 按评分排序时的索引条：从上到下列出收藏里出现的评分，按住或滑过一个评分时回调它
 */
public class IndexBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mIndexes = new ArrayList<>();
    private OnIndexChangedListener mListener;
    private int mSelected = -1;

    public interface OnIndexChangedListener {
        void onIndexChanged(String index, boolean fromUser);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.mListener = listener;
    }

    /** 收藏里出现的评分，按出现的先后 */
    public void setIndexData(List<Favorite> data) {
        mIndexes.clear();
        if (data != null) {
            for (Favorite favorite : data) {
                String score = favorite.getScore();
                if (!TextUtils.isEmpty(score) && !mIndexes.contains(score)) {
                    mIndexes.add(score);
                }
            }
        }
        mSelected = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndexes.isEmpty()) {
            return;
        }
        float itemHeight = getHeight() / (float) mIndexes.size();
        for (int i = 0; i < mIndexes.size(); i++) {
            mPaint.setFakeBoldText(i == mSelected);
            canvas.drawText(mIndexes.get(i), getWidth() / 2f, itemHeight * i + itemHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexes.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / getHeight() * mIndexes.size());
            index = Math.max(0, Math.min(mIndexes.size() - 1, index));
            if (index != mSelected) {
                mSelected = index;
                invalidate();
                if (mListener != null) {
                    mListener.onIndexChanged(mIndexes.get(index), true);
                }
            }
        }
        return true;
    }
}
