/*
 * Abstract list adapter that keeps an inflater, a context and a list of items, which subclasses
 * fill and bind in getView. With no list it reports zero rows, and clearItems empties the list and
 * redraws only when the list held items.
 */
package com.nd.social.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseAdapter{
	protected LayoutInflater inflater;
	protected List<T> items;
	protected Context context;
	
	public BaseListAdapter2(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.size() > 0 && position >= 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return items != null ? position : 0;
	}

	public void clearItems(){
		if (items != null && !items.isEmpty()){
			items.clear();
			notifyDataSetChanged();
		}
	}
	
}
