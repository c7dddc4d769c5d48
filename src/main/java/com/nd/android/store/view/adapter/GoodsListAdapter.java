/*
 * Backs a paged goods grid built on LoadMoreRecycleViewAdapter: the base class asks for the real
 * item count, view type and holders, and this class supplies them from one goods list. Callers
 * replace, append, prepend or clear that list, and each change refreshes the whole view. Every
 * item is a FoShiGoodsItem whose click is forwarded by goods id to the listener.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;

import java.util.ArrayList;
import java.util.List;

import widgets.RecyclerView.LoadMoreRecycleViewAdapter;

public class GoodsListAdapter extends LoadMoreRecycleViewAdapter {
	private List<GoodsSummaryInfo> goodsList;
	private LayoutInflater inflater;
	private Context context;
	private OnGoodsClickListener clickListener;
	
	public GoodsListAdapter(Context context){
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(goodsList != null) {
			goodsList.clear();
			goodsList = null;
		}
	}
	
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Span sizes are set only for grid layouts; other layout managers keep their own handling.
		if(layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// -2147483647 is Integer.MIN_VALUE + 1; any other view type fills one span.
					int viewType = getItemViewType(position);
					// The two special view types take the whole row
					return (viewType == Integer.MIN_VALUE) ||
							(viewType == -2147483647) ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	///////////////////////////////////////////////
	// Data operations
	///////////////////////////////////////////////
	
	public void setGoods(List<GoodsSummaryInfo> goods) {
		// Keeps the caller's list itself, so later addGoods or prependGoods calls add to that same
		// list object.
		goodsList = goods;
		notifyDataSetChanged();
	}
	
	public void addGoods(List<GoodsSummaryInfo> goods) {
		if(goods != null) {
			if(goodsList == null) goodsList = new ArrayList<>();
			goodsList.addAll(goods);
			notifyDataSetChanged();
		}
	}
	
	public void prependGoods(List<GoodsSummaryInfo> goods) {
		// Puts an earlier page before the goods shown; a null batch is ignored, as in addGoods.
		if(goods != null) {
			if(goodsList == null) goodsList = new ArrayList<>();
			goodsList.addAll(0, goods);
			notifyDataSetChanged();
		}
	}
	
	public void clearGoods() {
		// Clearing keeps the list object, so later adds reuse it rather than making a new one.
		if(goodsList != null) goodsList.clear();
		notifyDataSetChanged();
	}
	
	public int getGoodsCount() {
		return goodsList != null ? goodsList.size() : 0;
	}
	
	///////////////////////////////////////////
	//  Override Routines
	///////////////////////////////////////////
	
	@Override
	public int getRealItemViewType(int position) {
		// Every goods row uses the one view type 0.
		return 0;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getRealItemCount() {
		return goodsList == null ? 0 : goodsList.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
		// A fresh item and click forwarder are made for each holder. The listener field is read on
		// each click, so setClickListener also takes effect for views already created.
		FoShiGoodsItem item = new FoShiGoodsItem(context);
		item.setClickListener(new FoShiGoodsItem.OnItemClickListener2() {
			@Override
			public void onItemClick(String goodsId) {
				if(clickListener != null) {
					clickListener.onGoodsClick(goodsId);
				}
			}
		});
		return new GoodsViewHolder(item);
	}
	
	public void bindGoodsViewHolder(GoodsViewHolder holder, int position) {
		holder.goodsItem.setData(goodsList.get(position));
	}

	@Override
	public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGoodsViewHolder((GoodsViewHolder)holder, position);
	}
	
	///////////////////////////////////////////////
	// Goods item view holder
	///////////////////////////////////////////////
	
	class GoodsViewHolder extends RecyclerView.ViewHolder{
		FoShiGoodsItem goodsItem;
		GoodsViewHolder(View view){
			super(view);
			goodsItem = (FoShiGoodsItem)view;
		}
	}
	
	///////////////////////////////////////////////
	// Callbacks
	///////////////////////////////////////////////
	
	public interface OnGoodsClickListener {
		void onGoodsClick( String goodsId);
	}
	
	public void setClickListener(OnGoodsClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
