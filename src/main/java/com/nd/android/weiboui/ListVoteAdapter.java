/*
 * Shows vote items as text rows with a radio button or check box, chosen by the select mode.
 * bindItemView first makes the selected list agree with each item's check flag, then sets the box.
 * A click anywhere on the row toggles through the base class and, in single-select mode, unchecks
 * the box of checkedHolder, the row last marked as chosen.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 以List样式显示投票项
 */
public class ListVoteAdapter extends BaseVoteAdapter {
	// 用于单选情况，只有一个选中项
	private ListViewHolder checkedHolder;
	
	public ListVoteAdapter(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected View bindItemView(View view, ViewGroup root, final VoteItem voteItem, VoteResult voteResult) {
		ListViewHolder holder;
		if (view == null) {
			holder = new ListViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_vote_list_item, root, false);
			holder.checkLayout = view.findViewById(R.id.check_layout);
			holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			holder.itemText = (TextView) view.findViewById(R.id.item_text);
			view.setTag(holder);
		} else {
			holder = (ListViewHolder) view.getTag();
		}
		// Syncs both ways, unlike the grid: a flagged item is added and an unflagged one is
		// removed, so the flag set by toggleSelect decides the state on rebind.
		if (voteItem.isCheck() && !selectedItems.contains(voteItem)) {
			selectedItems.add(voteItem);
		} else if (!voteItem.isCheck() && selectedItems.contains(voteItem)) {
			selectedItems.remove(voteItem);
		}
		boolean checked = selectedItems.contains(voteItem);
		if (!multiSelect) {
			if (checked) {
				checkedHolder = holder;
			}
			// The selector background gives the box radio style for single select and check style
			// for multi select.
			holder.checkBox.setBackgroundResource(R.drawable.weibo_vote_radio_btn_selector);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.weibo_vote_check_box_selector);
		}
		holder.checkBox.setChecked(checked);
		holder.itemText.setText(voteItem.getItemText());
		
		final ListViewHolder currentHolder = holder;
		view.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				toggleSelect(voteItem);
				if (!multiSelect) {
					if (checkedHolder != null) {
						// The old box is cleared only if it is still checked and belongs to
						// another row. The current box then mirrors membership, so a second click
						// on the chosen row unchecks it.
						if (checkedHolder != currentHolder && checkedHolder.checkBox.isChecked()) {
							checkedHolder.checkBox.setChecked(false);
						}
					}
				}
				currentHolder.checkBox.setChecked(selectedItems.contains(voteItem));
				checkedHolder = currentHolder;
			}
		});
		return view;
	}
	
	private static class ListViewHolder {
		public View checkLayout;
		public CheckBox checkBox;
		public TextView itemText;

		private ListViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
