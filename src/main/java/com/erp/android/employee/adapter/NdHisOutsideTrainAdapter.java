package com.erp.android.employee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.android.employee.entity.OutsideTrainItem;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The outside trainings the person took.
 */
public class NdHisOutsideTrainAdapter extends BaseAdapter {
	private Context mContext;
	private List<OutsideTrainItem> mItems = new ArrayList<OutsideTrainItem>();

	public NdHisOutsideTrainAdapter(Context context, List<OutsideTrainItem> items) {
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
		OutsideTrainItem item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getBdate() + " - " + item.getEdate());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getsSubject());
		return convertView;
	}
}
