/*
 * Lists a fixed snapshot of search items and narrows it as the user types. The constructor keeps
 * the caller's list as the live rows and copies it once for searching. The filter tests each
 * snapshot item on a background pass, then on the UI thread rewrites the live list that getCount
 * and getItem read, so the caller's list changes in place.
 */
package com.nd.android.cloudoffice.fakesearchview;

import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class FakeSearchAdapter<T extends SearchItem> extends BaseAdapter implements Filterable {
	//过滤器
	private final Filter filter = new FakeSearchFilter();
	//借用BaseAdapter的data，filter时，操作的是此元素
	protected final List<T> items;
	//拷贝一份原始数据
	private final List<T> shallowCopy;

	public FakeSearchAdapter(List<T> items) {
		this.items = items;
		// Taken once, so rows added to the caller's list later are never searched.
		this.shallowCopy = new ArrayList<T>(items);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	class FakeSearchFilter extends Filter {
		FakeSearchFilter() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// A null or empty text restores the whole snapshot, e.g. 5 items gives a count of 5.
			if (TextUtils.isEmpty(constraint)) {
				filterResults.values = shallowCopy;
				filterResults.count = shallowCopy.size();
			} else {
				List<T> copy = new ArrayList<T>();
				for (T item : shallowCopy) {
					if (item.match(constraint)) {
						copy.add(item);
					}
				}
				filterResults.count = copy.size();
				filterResults.values = copy;
			}
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults filterResults) {
			// The list is cleared first, so zero matches leave it empty and the view is
			// invalidated instead of refreshed.
			items.clear();
			if (filterResults.count == 0) {
				notifyDataSetInvalidated();
			} else {
				items.addAll((List<T>) filterResults.values);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, so ids cannot tell rows apart.
		return Long.MIN_VALUE;
	}

}
