/*
 * Base RecyclerView adapter that shows a list of T followed by one footer row reflecting load-more
 * state. getItemCount adds a slot for the footer only when the list is non-empty, and
 * getItemViewType marks that last position as TYPE_FOOTER. This class creates and binds only the
 * footer type. setmLoadStatus stores the state and rebinds just the footer, whose bind step then
 * shows a tip, a progress bar, or neither.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;

/**
 * 生日惊喜列表的加载更多适配器，列表末尾附加一个显示加载状态的页脚
 *
 * @param <T> 列表项类型
 */
public class BirthdayWishesBaseLoadMoreAdapter<T> extends RecyclerView.Adapter {

    /**
     * View types. The footer uses -1, so it cannot collide with TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = -1;

    /**
     * Load states that onBindViewHolder reads to decide what the footer shows.
     */
    public static final int LOADSTATUS_LOADSTOP = 0;
    public static final int LOADSTATUS_LOADING = 1;
    public static final int LOADSTATUS_LOADDONE = 2;

    /**
     * The caller's list is kept by reference, so items the caller adds change the next
     * getItemCount result.
     */
    private ArrayList<T> mList;
    public Context mContext;
    /**
     * These listeners are only stored here; nothing in this class invokes them.
     */
    public OnItemClickListener mOnItemClickListener;
    public OnItemLongClickListener mOnItemLongClickListener;
    private int mLoadStatus = LOADSTATUS_LOADSTOP;

    public BirthdayWishesBaseLoadMoreAdapter(Context context, ArrayList<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Returns a footer holder for TYPE_FOOTER; for any other view type this method returns
        // null.
        RecyclerView.ViewHolder vh = null;
        if (TYPE_FOOTER == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_sent_surprises_list_item_footer, parent, false);
            vh = new FooterViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (TYPE_FOOTER == getItemViewType(position)) {
            FooterViewHolder fvHolder = (FooterViewHolder) holder;
            // LOADSTOP shows the load-more tip, LOADING swaps it for the progress bar, and
            // LOADDONE hides both, leaving a blank footer row.
            switch (getmLoadStatus()) {
                case LOADSTATUS_LOADSTOP:
                    fvHolder.mTvTip.setText(R.string.birthdaywishes_sent_surprises_loadmore);
                    fvHolder.mTvTip.setVisibility(View.VISIBLE);
                    fvHolder.mPb.setVisibility(View.GONE);
                    break;
                case LOADSTATUS_LOADING:
                    fvHolder.mTvTip.setVisibility(View.GONE);
                    fvHolder.mPb.setVisibility(View.VISIBLE);
                    break;
                case LOADSTATUS_LOADDONE:
                    fvHolder.mTvTip.setVisibility(View.GONE);
                    fvHolder.mPb.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so no footer appears. Otherwise one extra row
        // holds the footer, e.g. 5 items give 6 rows with the footer at position 5.
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        int type = TYPE_NORMAL;
        // Only the last position is the footer. With 5 items, position 5 matches because 5 + 1 ==
        // 6.
        if (position + 1 == getItemCount()) {
            type = TYPE_FOOTER;
        }
        return type;
    }

    public int getmLoadStatus() {
        return mLoadStatus;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnLongClickListener(OnItemLongClickListener onLongClickListener) {
        mOnItemLongClickListener = onLongClickListener;
    }

    public void setmLoadStatus(int loadStatus) {
        mLoadStatus = loadStatus;
        // Rebinds only the last row, which is the footer, so the normal rows are not redrawn when
        // the state changes.
        notifyItemChanged(getItemCount() - 1);
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTip;
        private ProgressBar mPb;

        public FooterViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            mTvTip = (TextView) view.findViewById(R.id.tv_item_birthdaywishes_sent_surprises_footer);
            mPb = (ProgressBar) view.findViewById(R.id.pb_item_birthdaywishes_sent_surprises_footer);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListenr(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClickListener(int position);
    }
}
