/*
 * Binds a list of SportPersonItem entries to list rows that show an avatar, a name and a value,
 * and recycles row views through a ViewHolder kept in each view's tag. The list given to the
 * constructor can later be replaced with setSportPersonItems, which triggers a redraw.
 */
package com.erp.android.employee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.android.employee.entity.SportPersonItem;
import com.erp.common.widget.RoundImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.cloudoffice.library.util.AvatarLoaderUtil;

import java.util.ArrayList;

public class NdSportDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SportPersonItem> sportPersonItems;
	

	public NdSportDetailAdapter(Context context,
			ArrayList<SportPersonItem> sportPersonItems) {
		super();
		this.context = context;
		this.sportPersonItems = sportPersonItems;
	}

	public void setSportPersonItems(ArrayList<SportPersonItem> sportPersonItems) {
		this.sportPersonItems = sportPersonItems;
		// Replacing the reference alone would not redraw the list; the notification makes the host
		// view call getCount and getView again.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not called for it and can index the list
		// without its own null check.
		return sportPersonItems == null ? 0 : sportPersonItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SportPersonItem, so callers must index their own
		// copy of the list to get the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		SportPersonItem sportPersonItem = sportPersonItems.get(position);
		// Inflates and looks up child views only when there is no recycled row; reused rows get
		// their holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_employee_nd_sport_data,null);
			viewHolder = new ViewHolder();
			viewHolder.ivHead = (RoundImageView) convertView.findViewById(R.id.iv_Head);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
			viewHolder.tvValue = (TextView)convertView.findViewById(R.id.tv_Value);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// SPCode must parse as a long, so a null or non-numeric code throws NumberFormatException
		// while the row is drawn.
		AvatarLoaderUtil.displayAvatar(Long.parseLong(sportPersonItem.getSPCode()),viewHolder.ivHead,null);
		viewHolder.tvName.setText(sportPersonItem.getSPName());
		viewHolder.tvValue.setText(sportPersonItem.getSValue());
		// tvRank is never bound to a view in this layout
		if (viewHolder.tvRank != null) {
			viewHolder.tvRank.setText(sportPersonItem.getLRank()+"");
		}
		return convertView;
	}

	private class ViewHolder {

		public RoundImageView ivHead;
		public TextView tvName;
		public TextView tvValue;
		public TextView tvRank;
	}

}
