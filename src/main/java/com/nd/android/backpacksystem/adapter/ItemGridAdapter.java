/*
 * Feeds a three-column grid with backpack items. It pads the last row with empty cells and gives
 * each cell a pair of backgrounds chosen by its column, mirrored for right-to-left languages.
 * getCount decides whether the data is empty and stores that in emptyData, which getItem and
 * getView then read, so getCount must run before them, as AdapterView does. The expired flag only
 * switches the date pattern handed to each cell.
 */
package com.nd.android.backpacksystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.view.MybagGridItemView;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ItemGridAdapter extends BaseAdapter {

	private List<Item> items;
	private boolean emptyData;
	/**
	 * Holds six drawables, two per column; getView picks indices column*2 and column*2+1. Left to
	 * right, column 0 gets left+center and column 2 gets center+right; the RTL order mirrors this.
	 */
	private ArrayList<Integer> bgResIds = new ArrayList<Integer>();
	private boolean expired = false;
	private Context context;
	
	public ItemGridAdapter(Context context) {
		this.context = context;
		if (CommUtil.isRtlLanguage(context)){
			bgResIds.add(R.drawable.bp_bg_gridview_item_right);
			bgResIds.add(R.drawable.bp_bg_gridview_item_center);
			bgResIds.add(R.drawable.bp_bg_gridview_item_center);
			bgResIds.add(R.drawable.bp_bg_gridview_item_center);
			bgResIds.add(R.drawable.bp_bg_gridview_item_center);
			bgResIds.add(R.drawable.bp_bg_gridview_item_left);
		}else{
			bgResIds.add(R.drawable.bp_bg_gridview_item_left);
			bgResIds.add(R.drawable.bp_bg_gridview_item_center);
			bgResIds.add(R.drawable.bp_bg_gridview_item_center);
			bgResIds.add(R.drawable.bp_bg_gridview_item_center);
			bgResIds.add(R.drawable.bp_bg_gridview_item_center);
			bgResIds.add(R.drawable.bp_bg_gridview_item_right);
		}
	}
	
	public void setData(final List<Item> data){
		// Each list passed in is copied into the adapter's own list, so the caller's list is never
		// changed.
		if(items == null) {
			items = data == null ? null : new ArrayList<Item>(data);
		} else {
			items.clear();
			items.addAll(data);
		}
	}
	
	public void setIsExpired(boolean expired) {
		this.expired = expired;
	}
	
	@Override
	public int getCount() {
		// Empty or null data still reports one cell, drawn as a blank LinearLayout. Non-empty
		// counts round up to a multiple of three: 7 items give ((7+2)/3)*3 = 9 cells, and the last
		// two are padding.
		int count = 1;
		if(items != null && !items.isEmpty()) {
			emptyData = false;
			count = ((items.size() + 3 - 1)/3) * 3; 
		} else {
			emptyData = true;
		}
		return count;
	}
	
	public int getRealCount(){
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// When the data is empty, returns the marker string "nullData" instead of an Item.
		return emptyData&&(items==null||items.size()<=0) ? "nullData" : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d("MyGiftAdatper", "MyGiftAdatper.getView:" + position);
		View rowView = null;
		StringBuffer contentDescription = new StringBuffer();
		
		if (emptyData) {
			LinearLayout layout = new LinearLayout(context);
			rowView = layout;
			rowView.setContentDescription(contentDescription);
		} else {
			MybagGridItemView item = null;
			if (convertView != null && convertView instanceof MybagGridItemView) {
				item = (MybagGridItemView) convertView;
				rowView = item;
			} else {
				item = new MybagGridItemView(context);
				rowView = item;
			}
			if(position < items.size()){
				final Item myGift = items.get(position);
				// Column index times two: position 5 is column 2, so pos is 4 and the cell uses
				// bgResIds 4 and 5.
				int pos = (position % 3) * 2;
				// Expired items show year, month and day; other items show month, day, hour and
				// minute.
				if (expired) {
					item.setData(bgResIds.get(pos), bgResIds.get(pos + 1), myGift, "yyyy/MM/dd", contentDescription);
				} else {
					item.setData(bgResIds.get(pos), bgResIds.get(pos + 1), myGift, "MM/dd HH:mm", contentDescription);

				}
			}else{
				// Padding cells past the real items get only the column backgrounds, with no item
				// data.
				int pos = (position % 3) * 2;
				item.emptyItem(bgResIds.get(pos), bgResIds.get(pos + 1));
			}
			rowView.setContentDescription(contentDescription);
		}
		return rowView;
	}

}
