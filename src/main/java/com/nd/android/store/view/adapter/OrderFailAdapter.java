/*
 * Lists the items whose order confirmation failed, one StoreOrderConfirmFailItemView per row, on
 * top of LoadMoreRecycleViewAdapter. setItems fills a list owned by the adapter, and the real
 * count and each binding read from it by position. onDestroy releases that list, after which the
 * count is 0.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.android.store.view.bean.OrderFailItemInfo;
import com.nd.android.store.view.itemview.StoreOrderConfirmFailItemView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import widgets.RecyclerView.LoadMoreRecycleViewAdapter;

/**
 * Desc: 订单确认失败商品列表适配器
 */

public class OrderFailAdapter extends LoadMoreRecycleViewAdapter {
    private LayoutInflater inflater;
    private List<OrderFailItemInfo> items;
    private Context context;

    public OrderFailAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDestroy() {
        // Clears and drops the list, so getRealItemCount returns 0 until setItems runs again.
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    public void setItems(List<OrderFailItemInfo> items) {
        // Reuses one list the adapter owns and copies the caller's elements into it, so later
        // changes to the caller's list don't show. The argument must not be null, because addAll
        // reads it.
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // The item view object is given the parent; the holder keeps that object for binding.
        StoreOrderConfirmFailItemView itemView = new StoreOrderConfirmFailItemView(context, parent);
        return new OrderFailViewHolder(itemView);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds only holders this adapter created and leaves any other holder unchanged.
        if (holder instanceof OrderFailViewHolder) {
            OrderFailViewHolder viewHolder = (OrderFailViewHolder) holder;
            viewHolder.itemView.setOrderFailItemInfo(items.get(position));
        }
    }

    @Override
    public int getRealItemCount() {
        return items == null ? 0 : items.size();
    }

    class OrderFailViewHolder extends RecyclerView.ViewHolder {
        StoreOrderConfirmFailItemView itemView;

        public OrderFailViewHolder(StoreOrderConfirmFailItemView view) {
            // RecyclerView receives the view returned by getRootView, while the holder keeps the
            // wrapper so binding can call setOrderFailItemInfo.
            super(view.getRootView());
            itemView = view;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
