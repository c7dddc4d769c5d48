package com.erp.android.employee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.android.employee.entity.YdItem;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The person's moves in the company (posts and departments), one row a move.
 */
public class NdHisExperienceAdapter extends BaseAdapter {
	private Context mContext;
	private List<YdItem> mYdItems = new ArrayList<YdItem>();

	public NdHisExperienceAdapter(Context context) {
		mContext = context;
	}

	public void addYdList(List<YdItem> ydItems) {
		if (ydItems == null)
			return;
		mYdItems.addAll(ydItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mYdItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mYdItems.get(position);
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
		YdItem item = mYdItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getYddate() + " " + item.getYdtype());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getDepartmentName() + " " + item.getGwName());
		return convertView;
	}
}
