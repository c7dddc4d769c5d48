/*
 * Adapts either an AbsBaseAdapter or a RecyclerView.Adapter to the count-and-view calls that
 * SimpleListView makes. The constructor used sets type, which fixes the branch taken by both
 * getView and getCount. The other adapter field stays null.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.mystudy.view.base.adapter.AbsBaseAdapter;

public class SimpleListViewAdapterFactory implements View.OnClickListener {

    private static final int BASE_ADAPTER_TYPE = 0;
    private static final int RECYCLE_VIEW_TYPE = 1;

    ///////////////////////////////////////////////////////////////////////////
    // 定义变量
    ///////////////////////////////////////////////////////////////////////////

    private int type;
    private AbsBaseAdapter mBaseAdapter;
    private RecyclerView.Adapter mRecycleAdapter;

    public SimpleListViewAdapterFactory(AbsBaseAdapter baseAdapter) {
        mBaseAdapter = baseAdapter;
        type = BASE_ADAPTER_TYPE;
    }

    public SimpleListViewAdapterFactory(RecyclerView.Adapter recycleAdapter) {
        mRecycleAdapter = recycleAdapter;
        type = RECYCLE_VIEW_TYPE;
    }

    /**
     * Each call creates a fresh view; the base adapter gets no convertView, and RecyclerView
     * adapters always receive view type 0. Any failure is rethrown with its cause.
     */
    public View getView(ViewGroup viewGroup, int position) throws Exception {
        View view;
        try {
            if (type == BASE_ADAPTER_TYPE) {
                view = mBaseAdapter.getView(position, null, viewGroup);
            } else {
                // Creates the holder and then binds it, in the same order RecyclerView uses. The
                // holder itself is dropped and only its itemView is kept.
                RecyclerView.ViewHolder viewHolder = mRecycleAdapter.createViewHolder(viewGroup, 0);
                mRecycleAdapter.onBindViewHolder(viewHolder, position);
                view = viewHolder.itemView;
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    public int getCount() {
        int type_id;
        try {
            // Any exception, such as one from an adapter passed in as null, gives a count of 0, so
            // the list renders empty.
            type_id = (type == BASE_ADAPTER_TYPE) ? mBaseAdapter.getCount() : mRecycleAdapter.getItemCount();
        } catch (Exception e) {
            e.printStackTrace();
            type_id = 0;
        }

        return type_id;
    }

}
