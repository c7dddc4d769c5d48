/*
 * Backs a list of item-log rows with one ItemLogListItemView per entry, reusing a recycled view
 * when it has that type. Each row refreshes its button text, is tagged with the log id and is
 * bound to its log before being returned.
 */
package com.nd.android.backpacksystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.view.ItemLogListItemView;

import java.util.List;

public class ItemLogListAdapter extends BaseAdapter {

	private List<ItemLog> mData;
	
	private Context mContext;
	
	public ItemLogListAdapter(Context context) {
		this.mContext = context;
	}
	
	public void setData(List<ItemLog> data) {
		// Keeps the caller's list reference itself, so later changes to that list show up after
		// notifyDataSetChanged.
		this.mData = data;
	}
	
	@Override
	public int getCount() {
		// Null data shows as an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemLogListItemView itemView ;
		if (convertView instanceof ItemLogListItemView) {
			itemView = (ItemLogListItemView) convertView;
		} else {
			itemView = new ItemLogListItemView(mContext);
		}
		itemView.updateButtonText();
		ItemLog itemLog = mData.get(position);
		itemView.setTag(itemLog.getLogId());
		itemView.setData(itemLog);
		return itemView;
	}
	
}
