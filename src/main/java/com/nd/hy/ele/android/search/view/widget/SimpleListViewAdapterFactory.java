/*
 * Adapter wrapper that lets SimpleListView draw items from either an AbsBaseAdapter or a
 * RecyclerView.Adapter. The constructor used fixes type, and getView and getCount dispatch on it.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.ele.android.search.view.base.adapter.AbsBaseAdapter;

public class SimpleListViewAdapterFactory implements View.OnClickListener{

    private AbsBaseAdapter mBaseAdapter;
    private RecyclerView.Adapter mRecycleAdapter;
    /**
     * BASE_ADAPTER_TYPE or RECYCLE_VIEW_TYPE, set once by the constructor; the other adapter field
     * stays null.
     */
    private int type;

    private static final int BASE_ADAPTER_TYPE = 0;
    private static final int RECYCLE_VIEW_TYPE = 1;

    public SimpleListViewAdapterFactory(AbsBaseAdapter adapter) {
        mBaseAdapter = adapter;
        type = BASE_ADAPTER_TYPE;
    }

    public SimpleListViewAdapterFactory(RecyclerView.Adapter adapter){
        this.mRecycleAdapter = adapter;
        type = RECYCLE_VIEW_TYPE;
    }

    public View getView(ViewGroup viewGroup,int position) throws Exception {
        View view;
        try {
            if (type == BASE_ADAPTER_TYPE){
                // A null convert view asks the adapter for a new view on every call.
                view = mBaseAdapter.getView(position, null, viewGroup);
            } else {
                // Creates a fresh holder of the item's view type per item, so adapters that
                // rely on recycling are not honored.
                RecyclerView.ViewHolder viewHolder = mRecycleAdapter.createViewHolder(viewGroup, mRecycleAdapter.getItemViewType(position));
                // Binding follows creation so the item view holds this position's data before it
                // is returned.
                mRecycleAdapter.onBindViewHolder(viewHolder, position);
                view = viewHolder.itemView;
            }
            return view;
        } catch (Exception e) {
            // The original exception is kept as the cause.
            throw new Exception(e);
        }
    }

    public int getCount(){
        try {
            // Any failure counts as zero items, so SimpleListView then adds no children.
            return type == BASE_ADAPTER_TYPE ? mBaseAdapter.getCount() : mRecycleAdapter.getItemCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
