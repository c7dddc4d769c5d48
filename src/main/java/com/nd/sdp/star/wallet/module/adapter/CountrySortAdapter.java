/*
 * Shows SortModel entries (name and value) grouped by their sort letters. A catalog header appears
 * on the first row of each group, and a divider appears under every row except the last of a
 * group. Two maps from sort letters to the first and the last index of each group are built in the
 * constructor and rebuilt by updateSortModels. getView reads both maps, so the list must already
 * be grouped contiguously by sort letters for each header to appear once. The SectionIndexer
 * methods map between rows and the character code of a letter, for index-bar jumps.
 */
package com.nd.sdp.star.wallet.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.module.entity.SortModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> sortModels = null;
	/**
	 * Sort letters mapped to the last index that carries them. Each put overwrites the previous
	 * one, so the final index wins.
	 */
	private Map<String, Integer> lastPositionMap = null;
	/**
	 * Sort letters mapped to the first index that carries them. The containsKey check keeps the
	 * earliest index.
	 */
	private Map<String, Integer> firstPositionMap = null;

	private Context context;

	public CountrySortAdapter(Context mContext, List<SortModel> list) {
		this.context = mContext;
		this.sortModels = list;
		buildLastPositionMap(list);
		buildFirstPositionMap(list);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void setLastPositionMap(Map<String, Integer> lastSectionItem) {
		this.lastPositionMap = lastSectionItem;
	}

	public void setFirstPositionMap(Map<String, Integer> firstSectionMap) {
		this.firstPositionMap = firstSectionMap;
	}

	/**
	 * list发生变化时更新.
	 */
	private void buildLastPositionMap(List<SortModel> list) {

		Map<String, Integer> lastSectionItem = new HashMap<String, Integer>();

		for (int i = 0; i < list.size(); i++) {
			String firstChar = list.get(i).getSortLetters();
			lastSectionItem.put(firstChar, i);
		}
		setLastPositionMap(lastSectionItem);
	}

	/**
	 * list发生变化时更新.
	 */
	private void buildFirstPositionMap(List<SortModel> list) {

		Map<String, Integer> lastSectionItem = new HashMap<String, Integer>();

		for (int i = 0; i < list.size(); i++) {
			String firstChar = list.get(i).getSortLetters();
			if (!lastSectionItem.containsKey(firstChar)) {
				lastSectionItem.put(firstChar, i);
			}
		}
		setFirstPositionMap(lastSectionItem);
	}

	/**
	 * Both maps are rebuilt before the refresh because getView looks up the current row's letters
	 * in them. A stale map could lack a key, and unboxing the null would throw, or it could give
	 * wrong indices.
	 */
	public void updateSortModels(List<SortModel> list) {
		this.sortModels = list;
		buildFirstPositionMap(list);
		buildLastPositionMap(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sortModels.size();
	}

	@Override
	public Object getItem(int position) {
		return sortModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		final SortModel mContent = sortModels.get(position);
		CountryViewHolder viewHolder = null;

		if (view == null) {
			viewHolder = new CountryViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.module_wallet_country_sel_item, null);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
			viewHolder.value = (TextView) view.findViewById(R.id.value);
			viewHolder.divider = view.findViewById(R.id.module_wallet_coutry_sel_item_devideline);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CountryViewHolder) view.getTag();
		}

		// For letters [A, A, B] the first indices are A=0 and B=2, and the last indices are A=1
		// and B=2. Row 0 gets a header and a divider, row 1 gets neither, and row 2 gets a header
		// but no divider.
		int lastSectionIndex = lastPositionMap.get(sortModels.get(position).getSortLetters());
		int firstSectionIndex = firstPositionMap.get(sortModels.get(position).getSortLetters());

		if (position == firstSectionIndex && position == lastSectionIndex) {
			// 是首项，也是尾项
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mContent.getSortLetters());
			viewHolder.divider.setVisibility(View.GONE);
		} else if (position == firstSectionIndex) {
			// 非尾项，是首项
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mContent.getSortLetters());
			viewHolder.divider.setVisibility(View.VISIBLE);
		} else if (position == lastSectionIndex) {
			// 是尾项，非首项
			viewHolder.divider.setVisibility(View.GONE);
			viewHolder.catalog.setVisibility(View.GONE);
		} else {
			// 非首项，非尾项
			viewHolder.catalog.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		viewHolder.title.setText(this.sortModels.get(position).getName());
		viewHolder.value.setText(this.sortModels.get(position).getValue());

		return view;

	}

	final static class CountryViewHolder {
		TextView title;
		TextView catalog;
		TextView value;
		View divider;

		CountryViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, so letters "B" give 66.
		return sortModels.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that compares the upper-cased first character with the section code. Section
		// 67 returns the first entry whose letters start with "c" or "C", and -1 is returned when
		// nothing matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortModels.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
