package com.nd.hy.android.elearning.mystudy.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that shows header views, then the items of an intermediary, then footer
 * views. In a grid, headers and footers span the whole row.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final IRecyclerViewIntermediary mIntermediary;

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) || isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeader(View header) {
        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeader(View header) {
        if (mHeaders.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    public int getIntermediaryItemCount() {
        return mIntermediary.getItemCount();
    }

    public int getIntermediaryCount() {
        return getIntermediaryItemCount();
    }

    private boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    private boolean isFooter(int position) {
        return position >= mHeaders.size() + mIntermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mIntermediary.getItemCount() + mFooters.size();
    }

    /**
     * Headers and footers take their position as their view type offset, so each keeps its own
     * holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER + 2 * position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER + 2 * (position - mHeaders.size() - mIntermediary.getItemCount());
        }
        return mIntermediary.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int offset = viewType - TYPE_HEADER;
        if (offset >= 0 && offset < 2 * mHeaders.size() && offset % 2 == 0) {
            return new FixedViewHolder(wrap(mHeaders.get(offset / 2)));
        }
        offset = viewType - TYPE_FOOTER;
        if (offset >= 0 && offset < 2 * mFooters.size() && offset % 2 == 0) {
            return new FixedViewHolder(wrap(mFooters.get(offset / 2)));
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            View header = mHeaders.get(position);
            if (header.getParent() != holder.itemView) {
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                ((ViewGroup) holder.itemView).removeAllViews();
                ((ViewGroup) holder.itemView).addView(header);
            }
        } else if (!isFooter(position)) {
            mIntermediary.populateViewHolder(holder, position - mHeaders.size());
        }
    }

    /**
     * A fixed view may be laid out again after a data change: it sits in a frame of its own, which
     * is detached from its old holder first.
     */
    private static View wrap(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(view);
        return frame;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The items between the headers and the footers: their count, views and binding.
     */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {

        int getItemCount();

        Object getItem(int position);

        VH getViewHolder(ViewGroup parent, int viewType);

        int getItemViewType(int position);

        void populateViewHolder(VH viewHolder, int position);
    }
}
