package com.nd.module_im.im.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.module_im.im.widget.recyclerview.holder.ViewItemType;

/**
 * Header rows, the wrapped adapter's rows, then footer rows, in one RecyclerView. A header's or
 * footer's view type is its kind's code times 1000 plus its position; an item's, the item kind's
 * code times 1000 plus the wrapped adapter's type. The wrapped adapter's changes pass on, moved
 * past the headers.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int KIND = 1000;
    private final RecyclerView.Adapter mAdapter;
    private final int mHeaderCount;
    private final int mFooterCount;

    @SuppressWarnings("unchecked")
    public HeaderFooterAdapter(RecyclerView.Adapter adapter, int headerCount, int footerCount) {
        mAdapter = adapter;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + mHeaderCount + i, toPosition + mHeaderCount + i);
                }
            }
        });
    }

    /** The holder of header number viewType. */
    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /** The holder of footer number viewType. */
    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPosition);

    public int getHeaderCount() {
        return mHeaderCount;
    }

    @Override
    public int getItemCount() {
        return mHeaderCount + mAdapter.getItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderCount) {
            return ViewItemType.HEADER.getCode() * KIND + position;
        }
        int item = position - mHeaderCount;
        if (item < mAdapter.getItemCount()) {
            return ViewItemType.ITEM.getCode() * KIND + mAdapter.getItemViewType(item);
        }
        return ViewItemType.FOOTER.getCode() * KIND + item - mAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = viewType / KIND;
        int type = viewType % KIND;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (kind == ViewItemType.HEADER.getCode()) {
            return onCreateHeaderViewHolder(inflater, parent, type);
        }
        if (kind == ViewItemType.FOOTER.getCode()) {
            return onCreateFooterViewHolder(inflater, parent, type);
        }
        return mAdapter.onCreateViewHolder(parent, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        int item = position - mHeaderCount;
        if (item < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, item);
        } else {
            onBindFooterViewHolder(holder, item - mAdapter.getItemCount());
        }
    }
}
