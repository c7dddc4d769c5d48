/*
 * Shows project history items one per row, each with its date, title and a completion status
 * worked out from the percentage string in getItem3. addItems reverses each incoming batch,
 * appends it and notifies the list. getView then picks the status text and a progress-bar
 * background drawable for each row.
 */
package com.erp.android.employee.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.android.employee.entity.ItemItem;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;

public class NdHisProjectAdapter extends BaseAdapter {
	private ArrayList<ItemItem> mItems;
	private Context mContext;

	private String TimelyCompletion;
	private String TimeRate;
	private String UnableStatistics;

	public NdHisProjectAdapter(Context context) {
		mContext = context;
		mItems = new ArrayList<ItemItem>();

		Resources res = context.getResources();
		// Three status labels read once: one for an unknown percentage, one for full completion
		// and one for a partial rate.
		TimelyCompletion = res.getString(R.string.Timely_completion);
		TimeRate = res.getString(R.string.Time_Rate);
		UnableStatistics = res.getString(R.string.Unable_statistics);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemItem chItem = mItems.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_employee_nd_his_project, null);
			viewHolder = new ViewHolder();
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tvPercent = (TextView) convertView
					.findViewById(R.id.tv_percent);
			viewHolder.tvProjectName = (TextView) convertView
					.findViewById(R.id.tv_projectName);
			viewHolder.tvState = (TextView) convertView
					.findViewById(R.id.tv_state);
			viewHolder.rlytTagBg = (RelativeLayout) convertView
					.findViewById(R.id.rlyt_tagBg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvDate.setText(chItem.getDate());
		/* 设置title */
		viewHolder.tvProjectName.setText(chItem.getTitle());
		/* 根据完全百分比设置状态颜色 */
		String finishPercent = chItem.getItem3();
		// "-" marks a percentage that cannot be computed; any other value must parse as an
		// integer, or parseInt throws NumberFormatException.
		if (finishPercent.equals("-")) {
			viewHolder.tvState.setText(UnableStatistics);
			viewHolder.tvPercent.setVisibility(View.GONE);
			viewHolder.rlytTagBg
					.setBackgroundResource(R.drawable.employee_probar_no);
		} else {
			int finishInt = Integer.parseInt(finishPercent);
			// Only exactly 100 shows the completion label with no number; values above 100 fall to
			// the partial branch below.
			if (finishInt == 100) {
				viewHolder.tvState.setText(TimelyCompletion);
				viewHolder.tvPercent.setVisibility(View.GONE);
				viewHolder.rlytTagBg
						.setBackgroundResource(R.drawable.employee_probar_100);
			} else {
				viewHolder.tvState.setText(TimeRate);
				viewHolder.tvPercent.setVisibility(View.VISIBLE);
				viewHolder.tvPercent.setText(finishPercent + "%");
				// The background steps down in quarters: "80" shows 80% with probar_100, "60" uses
				// probar_75, "30" uses probar_50, and anything under 25, negatives included, uses
				// probar_25.
				if (finishInt >= 75) {
					viewHolder.rlytTagBg
							.setBackgroundResource(R.drawable.employee_probar_100);
				} else if (finishInt >= 50) {
					viewHolder.rlytTagBg
							.setBackgroundResource(R.drawable.employee_probar_75);
				} else if (finishInt >= 25) {
					viewHolder.rlytTagBg
							.setBackgroundResource(R.drawable.employee_probar_50);
				} else {
					viewHolder.rlytTagBg
							.setBackgroundResource(R.drawable.employee_probar_25);
				}
			}
		}

		return convertView;
	}

	public void addItems(ArrayList<ItemItem> items) {
		if (items == null)
			return;

		// Reverses the caller's list in place before appending, so the caller sees its own list
		// reordered and each batch is shown last element first; a null batch is ignored.
		Collections.reverse(items);
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView tvDate;
		public TextView tvPercent;
		public TextView tvProjectName;
		public TextView tvState;
		public RelativeLayout rlytTagBg;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
