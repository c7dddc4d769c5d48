/*
 * Shows search results with a checkbox on each row, taking each box's state from the host
 * activity. Loading and paging come from SearchFragment, and this class swaps in a checkable row
 * layout. After the base bind step, it asks the activity, when it implements
 * CheckableResultListener, whether the row is checked and whether it may change.
 */
package com.nd.module_im.search_v2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.SearchSource;

public class CheckableSearchFragment extends SearchFragment {

	/**
	 * 选择结果接口
	 */
	public interface CheckableResultListener extends OnItemClickListener2 {
		/**
		 * 检查当前结果项是否被选中
		 * @param item 列表项
		 * @return true表示选中；否则返回false
		 */
		boolean isResultChecked(SearchItem item);

		/**
		 * 检查当前结果项是否可选(checkbox是否可用，不可用时该项保持选中)
		 * @param item 列表项
		 * @return true表示当前项可用；否则返回false
		 */
		boolean isResultCheckable(SearchItem item);
	}

	/**
	 * Builds a CheckableSearchFragment whose arguments also carry show_vorg; passing false makes
	 * updateVOrgVisibility remove the org bar.
	 */
	public static SearchFragment newInstance(SearchSource searchType, boolean showVOrg) {
		Bundle args = new Bundle();
		args.putSerializable("searchtype", searchType);
		args.putSerializable("show_vorg", showVOrg);// 是否显示切换机构的按钮
		CheckableSearchFragment fragment = new CheckableSearchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void bindItemView(View convertView, SearchItem item) {
		super.bindItemView(convertView, item);
		// With a host that does not implement the listener, the checkbox is left exactly as the
		// layout inflated it.
		if (getActivity() instanceof CheckableResultListener) {
			CheckBox cbChecked = (CheckBox) convertView.findViewById(R.id.checkbox);
			boolean isChecked = ((CheckableResultListener) getActivity()).isResultChecked(item);
			cbChecked.setChecked(isChecked);

			boolean canUncheck = ((CheckableResultListener) getActivity()).isResultCheckable(item);
			cbChecked.setEnabled(canUncheck);
			// A row that may not be changed is disabled and forced checked, whatever
			// isResultChecked returned.
			if (!canUncheck) cbChecked.setChecked(true);
		}
	}

	@Override
	protected View createItemView(ViewGroup parent) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.im_chat_search_item_checkable, parent, false);
	}
}
