/*
 * Wraps a list adapter and appends one footer row that shows load-more progress, end of data or a
 * retry prompt, and that requests the next page when it is bound. The owner changes state through
 * setState, and updateFooter paints that state onto the most recently bound footer holder.
 * Non-footer binding and view creation, attach events and data observer registration are passed to
 * the inner adapter. The inner adapter's change notifications therefore reach the RecyclerView
 * directly.
 */
package com.nd.module_collections.ui.fragment.baselistfragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 带有下拉加载更多view的RecyclerAdapter
 */

public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type kept for the footer; an inner adapter that also used 1000 would have its rows
     * created as footers.
     */
    private final int FOOTER_VIEW_TYPE = 1000;
    //最初状态
    public static final int LOAD_STATE_INIT = 0;
    //正在加载
    public static final int LOAD_STATE_LOADING = 1;
    //完成加载
    public static final int LOAD_STATE_FINISH = 2;
    //加载失败
    public static final int STATE_LOAD_ERROR = 3;
    //数据完全加载
    public static final int STATE_DATA_FINISH = 4;
    //真正的adapter
    private RecyclerView.Adapter innerAdapter = null;
    //需要显示的foot类型
    private FooterViewHolder footer = null;
    //实时更新footer的状态
    private int state;
    //加载更多的数据监听器
    private OnLoadMoreListener listener;

    private String logTag = LoadMoreWrapper.class.getSimpleName();


    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        super();
        innerAdapter = adapter;
    }

    /**
     * Any position at or past the inner count is the footer; with 10 inner items that is position
     * 10.
     */
    private boolean isFooterPosition(int position) {
        return innerAdapter != null && position >= innerAdapter.getItemCount();
    }

    /**
     * Needs a bound footer. INIT and LOADING look the same, the end and error states hide the
     * spinner, and STATE_DATA_FINISH hides the whole row.
     */
    private void updateFooter() {
        switch (getState()) {
            case LoadMoreWrapper.LOAD_STATE_INIT:
                footer.itemView.setVisibility(View.VISIBLE);
                footer.progressBar.setVisibility(View.VISIBLE);
                footer.loadText.setText(R.string.collections_rv_load_more);
                break;
            case LoadMoreWrapper.LOAD_STATE_LOADING:
                footer.itemView.setVisibility(View.VISIBLE);
                footer.progressBar.setVisibility(View.VISIBLE);
                footer.loadText.setText(R.string.collections_rv_load_more);
                break;
            case LoadMoreWrapper.LOAD_STATE_FINISH:
                footer.itemView.setVisibility(View.VISIBLE);
                footer.progressBar.setVisibility(View.GONE);
                footer.loadText.setText(R.string.collections_rv_no_more_data);
                break;
            case LoadMoreWrapper.STATE_LOAD_ERROR:
                footer.itemView.setVisibility(View.VISIBLE);
                footer.progressBar.setVisibility(View.GONE);
                footer.loadText.setText(R.string.collections_rv_retry);
                break;
            case LoadMoreWrapper.STATE_DATA_FINISH:
                footer.itemView.setVisibility(View.GONE);
                break;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * A null listener is ignored, so one already set cannot be removed; returns this for chaining.
     */
    public LoadMoreWrapper setLoadMoreListener(OnLoadMoreListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }

    /**
     * Before the footer is first bound only the value is stored, and the first bind paints it.
     */
    public void setState(int state) {
        this.state = state;
        if (footer != null) {
            updateFooter();
        }
    }

    /**
     * Changes must be announced through the inner adapter, because observer registration is passed
     * to it.
     */
    public void notifyInnerDataChanged() {
        if (innerAdapter != null) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // An empty inner adapter gives 0 rows, so an empty list shows no footer and sends no
        // load-more request. Otherwise there is one extra row: 10 items give 11.
        return (innerAdapter != null && innerAdapter.getItemCount() > 0) ? (innerAdapter.getItemCount() + 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? FOOTER_VIEW_TYPE : innerAdapter == null ? 0 : innerAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == FOOTER_VIEW_TYPE) {
            // The holder is kept so that later setState calls can repaint it.
            footer = (FooterViewHolder) viewHolder;
            updateFooter();
            // Binding the footer with state INIT or ERROR starts the next page; the state is set
            // to LOADING and the footer updated first, so a second bind before the reply
            // arrives does not request the same page twice.
            if ((state == LoadMoreWrapper.LOAD_STATE_INIT || state == LoadMoreWrapper.STATE_LOAD_ERROR)
                    && listener != null) {
                //立即将状态置为正在加载，等待接口返回之后再将状态修改
                setState(LoadMoreWrapper.LOAD_STATE_LOADING);
                listener.onLoadMore();
            }
            // A tap retries only in the error state, switching to LOADING first just as the
            // automatic load does.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && state == LoadMoreWrapper.STATE_LOAD_ERROR) {
                        setState(LoadMoreWrapper.LOAD_STATE_LOADING);
                        listener.onLoadMore();
                    }
                }
            });
        } else {
            innerAdapter.onBindViewHolder(viewHolder, i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh = null;
        // Footer rows use their own layout; other types are built by the inner adapter.
        if (i == FOOTER_VIEW_TYPE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collections_base_rv_footer, viewGroup, false);
            vh = new FooterViewHolder(v);
        } else {
            vh = innerAdapter == null ? null : innerAdapter.onCreateViewHolder(viewGroup, i);
        }
        return vh;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView view) {
        innerAdapter.onDetachedFromRecyclerView(view);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return innerAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The RecyclerView's observer sits on the inner adapter, so after an inner change it
        // queries this wrapper for counts and types, footer included.
        innerAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        innerAdapter.unregisterAdapterDataObserver(observer);
    }

    /**
     * Holds the footer's text and progress bar, looked up by id in collections_base_rv_footer.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView loadText;
        private ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            loadText = (TextView) itemView.findViewById(R.id.load_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_progress_bar);
        }

    }

    /**
     * 加载更多的接口回调
     */
    public static interface OnLoadMoreListener {
        void onLoadMore();
    }
}
