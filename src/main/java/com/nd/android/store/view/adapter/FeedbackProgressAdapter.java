/*
 * Fills a list of order feedback entries as a vertical progress timeline. setFeedbacks swaps the
 * list and refreshes the view. getView then styles each row by its position: the first row is
 * highlighted and pushed down, the last row's connecting line is shortened or hidden, and every
 * other row draws a full-height line.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.storesdk.bean.order.OrderFeedback;
import com.nd.app.factory.tbdx.R;

import java.util.List;

public class FeedbackProgressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<OrderFeedback> feedbacks;
	
	public FeedbackProgressAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Holds the caller's list as is, without copying; null is allowed and shows zero rows.
	 */
	public void setFeedbacks(List<OrderFeedback> feedbacks){
		this.feedbacks = feedbacks;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return feedbacks == null ? 0 : feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbacks == null ? null : feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		FeedbackViewHolder holder = null;
		// A recycled view that has no holder tag is treated like no view at all and is inflated
		// again.
		if(convertView == null || convertView.getTag() == null){
			holder = new FeedbackViewHolder();
			view = inflater.inflate(R.layout.foshi_progress_item_view, parent, false);
			holder.lineView = view.findViewById(R.id.fsdl_foshi_progress_item);
			holder.iconView = (ImageView)view.findViewById(R.id.iv_foshi_progress_item);
			holder.timeView = (TextView)view.findViewById(R.id.tv_foshi_progress_item_time);
			holder.contentView = (TextView)view.findViewById(R.id.tv_foshi_progress_item_content);
			view.setTag(holder);
		}
		else{
			holder = (FeedbackViewHolder) convertView.getTag();
			view = convertView;
		}
		// The line view's parent in the layout must be a FrameLayout, or this cast fails.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.lineView.getLayoutParams();
		// Both branches set margin, icon and text colour, because a recycled row may have been the
		// first row before.
		if (position == 0){
			params.topMargin = DensityUtil2.dpToPx(context, 8);
				holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fszx_icon_point_selected));
				holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.store_foshi_mine_tab_text_color_focus));
		}
		else{
			params.topMargin = 0;
			holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fszx_icon_point_nornal));
			holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.black));
		}
		holder.lineView.setLayoutParams(params);
		// Example with three entries: row 0 gets an 8dp top margin and a full line, row 1 a full
		// line, and row 2 a 5dp stub. With one entry, the single row shows no line at all.
		if (position == getCount() - 1){
			if (1 == getCount()){
				holder.lineView.setVisibility(View.GONE);
			}
			else{
				holder.lineView.setVisibility(View.VISIBLE);
				holder.lineView.getLayoutParams().height = DensityUtil2.dpToPx(context, 5);
			}
		}
		else{
			holder.lineView.getLayoutParams().height  = FrameLayout.LayoutParams.MATCH_PARENT;
			holder.lineView.setVisibility(View.VISIBLE);
		}
		// getCount is above zero whenever a row is drawn, so the list is non-null here.
		OrderFeedback feedback = (OrderFeedback) getItem(position);
		holder.timeView.setText(TimeUtil2.formatTime(feedback.getUpdateTime()));
		holder.contentView.setText(feedback.getContent());
		return view;
	}
	
	class FeedbackViewHolder {
		private View lineView;
		private ImageView iconView;
		private TextView timeView;
		private TextView contentView;
	}
}
