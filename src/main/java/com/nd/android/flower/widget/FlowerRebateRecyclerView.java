package com.nd.android.flower.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.nd.android.flower.sendutil.PositionUtil;

/**
 * The rebate's list: tells its listener when the last row of data (before the footer rows) comes
 * into view, to load the next page.
 */
public class FlowerRebateRecyclerView extends RecyclerView {
    /** Hears that the last row of data is in view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnLastItemVisibleListener listener;
    private int headerAmount;
    private int footerAmount;

    public FlowerRebateRecyclerView(Context context) {
        this(context, null);
    }

    public FlowerRebateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.listener = listener;
    }

    public void setHeaderAmount(int headerAmount) {
        this.headerAmount = headerAmount;
    }

    public void setFooterAmount(int footerAmount) {
        this.footerAmount = footerAmount;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || listener == null || getAdapter() == null) {
            return;
        }
        int last = -1;
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
            last = PositionUtil.getLastPosition(staggered.findLastVisibleItemPositions(new int[staggered.getSpanCount()]));
        }
        int dataRows = getAdapter().getItemCount() - headerAmount - footerAmount;
        if (dataRows > 0 && last >= headerAmount + dataRows - 1) {
            listener.onLastItemVisible();
        }
    }
}
