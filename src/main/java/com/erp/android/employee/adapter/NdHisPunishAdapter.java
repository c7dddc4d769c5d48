/*
 * Lists reward and punishment records as a vertical timeline, one JcItem per row, each with a dot,
 * a connector line, content and a date. addJcItems appends batches in the order given and notifies
 * the list. getView uses the warning colour and the focus dot for a row when its type contains the
 * criticism marker.
 */
package com.erp.android.employee.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.android.employee.entity.JcItem;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class NdHisPunishAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JcItem> mJcItems;

	private int warnColor;
	private int dateColor;
	private int contentColor;

	public NdHisPunishAdapter(Context context) {
		mContext = context;
		mJcItems = new ArrayList<JcItem>();
		// Fixed RGB colours: orange for criticism rows, and on other rows a darker grey for dates
		// and a lighter grey for content.
		warnColor = Color.rgb(255, 165, 78);
		dateColor = Color.rgb(103, 103, 103);
		contentColor = Color.rgb(185, 185, 185);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return mJcItems.size();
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
		final JcItem jcItem = mJcItems.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_employee_nd_his_punish, null);
			viewHolder = new ViewHolder();
			viewHolder.ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
			viewHolder.tvTopLine = (TextView) convertView
					.findViewById(R.id.tv_topLine);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The first row has no entry above it, so its upper connector is hidden; INVISIBLE rather
		// than GONE keeps its space in the layout.
		if (position == 0) {
			viewHolder.tvTopLine.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tvTopLine.setVisibility(View.VISIBLE);
		}

		// 如果是批评惩罚，设置关注的点。否则是一般的点
		if (jcItem.getType().contains("批评")) {
			// Both branches set the dot and both text colours, because a recycled row may still
			// carry the other branch's look; getType must be non-null.
			viewHolder.ivDot.setImageResource(R.drawable.employee_dec_dot_focus);
			viewHolder.tvDate.setTextColor(warnColor);
			viewHolder.tvContent.setTextColor(warnColor);
		} else {
			viewHolder.ivDot.setImageResource(R.drawable.employee_dec_dot);
			viewHolder.tvDate.setTextColor(dateColor);
			viewHolder.tvContent.setTextColor(contentColor);
		}

		viewHolder.tvContent.setText(jcItem.getText());
		viewHolder.tvDate.setText(jcItem.getDate());

		return convertView;
	}

	/**
	 * 增加JC信息
	 * 
	 * @param addJcItems
	 */
	public void addJcItems(ArrayList<JcItem> addJcItems) {
		// A null batch is ignored; otherwise the items go after the existing ones without
		// reordering.
		if (addJcItems == null)
			return;

		mJcItems.addAll(addJcItems);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public ImageView ivDot;
		public TextView tvTopLine;
		public TextView tvContent;
		public TextView tvDate;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}
