package com.erp.android.employee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.android.employee.entity.EduItem;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The person's education before the company, one row an entry.
 */
public class NdBeforeEduAdapter extends BaseAdapter {
	private Context mContext;
	private List<EduItem> mItems = new ArrayList<EduItem>();

	public NdBeforeEduAdapter(Context context) {
		mContext = context;
	}

	public void setmEduItems(List<EduItem> items) {
		mItems = items == null ? new ArrayList<EduItem>() : items;
		notifyDataSetChanged();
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
		EduItem item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getDate());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getGraduationSchool() + " " + item.getProfession() + " " + item.getEduBackground());
		return convertView;
	}
}
