package com.nd.module_im.common.footer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nd.module_im.im.widget.recyclerview.HeaderFooterAdapter;
import com.nd.module_im.im.widget.recyclerview.endless.OnEndlessListener;
import com.nd.module_im.im.widget.recyclerview.holder.HeaderViewHolder;

/**
 * A list's adapter with a loading row at its end: while endless loading is on, scrolling to within
 * the threshold of the end tells the listener once, until onNext says the next page came.
 */
public class LoadingFooterAdapter extends HeaderFooterAdapter {
    private boolean mEndlessEnabled = true;
    private int mThreshold = 1;
    private boolean mWaiting;
    private boolean mLoading;
    private OnEndlessListener mListener;
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkEndless(recyclerView);
        }
    };

    public LoadingFooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter, 0, 1);
    }

    public void setEndlessEnabled(boolean enabled) {
        mEndlessEnabled = enabled;
    }

    public void setEndlessThreshold(int threshold) {
        mThreshold = threshold;
    }

    public void setOnEndlessListener(OnEndlessListener listener) {
        mListener = listener;
    }

    public void showLoading() {
        mLoading = true;
        notifyItemChanged(getItemCount() - 1);
    }

    public void hideLoading() {
        mLoading = false;
        notifyItemChanged(getItemCount() - 1);
    }

    /** The page asked for came: the end may ask again. */
    public void onNext() {
        mWaiting = false;
    }

    private void checkEndless(RecyclerView recyclerView) {
        if (!mEndlessEnabled || mWaiting || mListener == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (last >= getItemCount() - 1 - mThreshold) {
            mWaiting = true;
            mListener.onEndless();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(mScrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HeaderViewHolder(new View(parent.getContext()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(progressBar);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition) {
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPosition) {
        holder.itemView.setVisibility(mLoading ? View.VISIBLE : View.GONE);
    }
}
