/*
 * Provides a checkable list of scopes held in the adapter's own list. Tapping a row toggles its
 * checkbox, and the checkbox listener writes the new state onto the scope's isSelected flag.
 * getSelectedScopes then collects the flagged scopes in list order.
 */
package com.nd.android.weiboui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ScopeListAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Never null. setScopes copies the given elements into this list instead of adopting the
	 * caller's list.
	 */
	private List<MicroblogScope> scopeList = new ArrayList<MicroblogScope>();

	public ScopeListAdapter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Object getItem(int i) {
		return getScope(i);
	}

	public void setScopes(List<MicroblogScope> scopes) {
		// The list is cleared before copying, so a null argument leaves it empty. The list redraws
		// in every case.
		scopeList.clear();
		if (scopes != null) {
			scopeList.addAll(scopes);
		}
		notifyDataSetChanged();
	}

	public List<MicroblogScope> getSelectedScopes() {

		ArrayList<MicroblogScope> selectedList = new ArrayList<MicroblogScope>();

		for (MicroblogScope scope : scopeList) {
			if (scope.isSelected) {
				selectedList.add(scope);
			}
		}

		return selectedList;
	}

	@Override
	public int getCount() {
		return scopeList.size();
	}

	public MicroblogScope getScope(int position) {
		// There is no range check, so a bad position throws.
		return scopeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ScopeViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.weibo_list_item_circle_select, null);
			holder = new ScopeViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_circle_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_circle);

			convertView.setTag(holder);
		} else {
			holder = (ScopeViewHolder) convertView.getTag();
		}


		// The row's tag is its holder, which lets onClick reach the checkbox.
		convertView.setOnClickListener(this);

		MicroblogScope scope = getScope(position);

		holder.nameView.setText(scope.scopeName);
		// The tag and listener are set before setChecked. A change fired during binding therefore
		// writes to the scope now shown, not to the one this recycled row held before.
		holder.checkBox.setTag(scope);
		holder.checkBox.setOnCheckedChangeListener(this);
		holder.checkBox.setChecked(scope.isSelected);

		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MicroblogScope scope = (MicroblogScope) buttonView.getTag();
		scope.isSelected = isChecked;
	}

	@Override
	public void onClick(View v) {
		ScopeViewHolder holder = (ScopeViewHolder) v.getTag();
		// Toggling the box fires onCheckedChanged, so a row tap updates the scope the same way a
		// direct box tap does.
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
	}

	private static class ScopeViewHolder {
		TextView nameView;

		CheckBox checkBox;

		private ScopeViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
