package com.nd.hy.android.elearning.mystudy.view.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.common.OnItemClickListener;

import java.util.List;

/**
 * The list of a tab: its items (rows made by the subclass) and, while more pages are left, a
 * loading row at the bottom.
 */
public abstract class BaseTabAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BOTTOM = -1;

    protected final Context mContext;
    protected final OnItemClickListener click;
    private final List<T> mDataList;
    private boolean mHasMore;

    public BaseTabAdapter(Context context, List<T> dataList, OnItemClickListener clickListener) {
        mContext = context;
        mDataList = dataList;
        click = clickListener;
    }

    public abstract RecyclerView.ViewHolder getDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onDefaultBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getItemViewTypeDefault(int position) {
        return 0;
    }

    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    /** Shows the loading row at the bottom while more pages are left. */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + (mHasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mDataList.size() ? TYPE_BOTTOM : getItemViewTypeDefault(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BOTTOM) {
            View bottom = LayoutInflater.from(mContext).inflate(R.layout.ele_mystudy_layout_common_bottom_loading, parent, false);
            return new RecyclerView.ViewHolder(bottom) {
            };
        }
        return getDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_BOTTOM) {
            onDefaultBindViewHolder(holder, position);
        }
    }
}
