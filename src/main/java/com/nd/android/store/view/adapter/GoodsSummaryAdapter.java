/*
 * Shows goods in a RecyclerView two per row, on top of LoadMoreRecycleViewAdapter. The "real" item
 * count is the number of rows, not goods, and each row binds the goods at 2*position and
 * 2*position+1. Items arrive through setItems, appendItems or prependItems, each followed by
 * notifyDataSetChanged. Every row reports a click by goods id to the GoodsSelectListener given to
 * setSelectListener. That field is read at click time, so the listener may be set after rows
 * exist.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import widgets.RecyclerView.LoadMoreRecycleViewAdapter;

public class GoodsSummaryAdapter extends LoadMoreRecycleViewAdapter {
    private LayoutInflater inflater;
    private List<GoodsSummaryInfo> items;
    private Context context;

    private GoodsSelectListener selectListener;

    public GoodsSummaryAdapter(Context context){
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Drops the list after clearing it, so the counts read 0 until new items arrive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later appendItems, prependItems or clearItems
     * calls change that same list. Null is allowed and gives 0 rows.
     */
    public void setItems(List<GoodsSummaryInfo> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Adds to the end. A null batch is ignored, and a missing list is created first.
     */
    public void appendItems(List<GoodsSummaryInfo> items){
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inserts the whole batch at index 0, in its own order, ahead of the current goods.
     */
    public void prependItems(List<GoodsSummaryInfo> items){
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Counts goods, whereas getRealItemCount counts rows of two.
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * There is a single row type, so every row uses the same two-goods view.
     */
    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // The click listener reads the adapter's selectListener field when it fires, so a listener
        // set later still receives clicks.
        StoreGoodsItemView itemView = new StoreGoodsItemView(context);
        itemView.setListener(new StoreGoodsItemView.OnItemClickListener2() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(String goodsId) {
                if (selectListener != null) {
                    selectListener.onSelect(goodsId);
                }
            }
        });
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGoodsViewHolder((GoodsViewHolder) viewHolder, position);
    }

    public void bindGoodsViewHolder(GoodsViewHolder goodsViewHolder, int position){

        // Only the last row can be half full, and only when the goods count is odd. With 5 goods
        // there are 3 rows, and row 2 shows item 4 with null in its second slot.
        if(position == getRealItemCount() - 1 && items.size() % 2 != 0){
            goodsViewHolder.itemView.setData(items.get(position * 2) , null);
        }else{
            goodsViewHolder.itemView.setData(items.get(position * 2), items.get(position * 2 + 1));
        }
    }

    @Override
    public int getRealItemCount() {
        // Rounds up: (5+1)/2 = 3 rows and (4+1)/2 = 2 rows; 0 goods give 0 rows.
        return items == null ? 0 : (items.size() + 1) / 2;
    }

    public interface GoodsSelectListener {
        void onSelect(String id);
    }

    public void setSelectListener(GoodsSelectListener selectListener){
        this.selectListener = selectListener;
    }

    /**
     * The holder keeps the row cast to StoreGoodsItemView so binding can call setData directly.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder{
        StoreGoodsItemView itemView;
        public GoodsViewHolder(View view) {
            super(view);
            itemView = (StoreGoodsItemView)view;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
