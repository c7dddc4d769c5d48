/*
 * Backs a RecyclerView of StoreCommentExt comments on top of StoreBaseAdapter, using its mData
 * list and mContext. Each holder wraps one CommentsListItemView that is created in
 * onCreateRealViewHolder. Binding passes the item at that position to the view's setData.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.store.view.itemview.CommentsListItemView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentsAdapter extends StoreBaseAdapter<StoreCommentExt,CommentsAdapter.CommentHolder> {


    public CommentsAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addDataToFooter(List<StoreCommentExt> data) {

        if (data != null) {
            if (mData == null) mData = new ArrayList<>();
            mData.addAll(data);
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {

        CommentsListItemView itemView = new CommentsListItemView(mContext);

        return new CommentHolder(itemView);


    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only CommentHolder instances come from onCreateRealViewHolder, so the cast holds.
        CommentHolder holder1 = (CommentHolder) holder;
        StoreCommentExt comment = getItem(position);

        holder1.itemView.setData(comment);
    }

    /**
     * Keeps the typed item view so that binding needs no lookup; the constructor casts, so it must
     * be given a CommentsListItemView.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        CommentsListItemView itemView;

        public CommentHolder(View itemView) {
            super(itemView);
            this.itemView = (CommentsListItemView) itemView;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
