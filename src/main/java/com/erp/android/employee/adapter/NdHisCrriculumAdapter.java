package com.erp.android.employee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.android.employee.entity.CrriculumItem;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The curriculum examinations the person took.
 */
public class NdHisCrriculumAdapter extends BaseAdapter {
	private Context mContext;
	private List<CrriculumItem> mItems = new ArrayList<CrriculumItem>();

	public NdHisCrriculumAdapter(Context context, List<CrriculumItem> items) {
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
		CrriculumItem item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getDate());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getName());
		return convertView;
	}
}
