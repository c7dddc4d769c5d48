package com.erp.android.employee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.android.employee.entity.ActiveItem;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the person took part in and their rewards.
 */
public class NdHisRewardAdapter extends BaseAdapter {
	private Context mContext;
	private List<ActiveItem> mItems = new ArrayList<ActiveItem>();

	public NdHisRewardAdapter(Context context, List<ActiveItem> items) {
		mContext = context;
		if (items != null) {
			mItems = items;
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_employee_nd_line, null);
		}
		ActiveItem item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getDate());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getTitle());
		return convertView;
	}
}
