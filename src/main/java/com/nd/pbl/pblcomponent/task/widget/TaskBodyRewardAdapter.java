/*
 * Binds an array of task action rewards to reward rows, one row per array entry. Each row shows an
 * optional icon and a description tinted with the task status's reward color. TaskBodyView builds
 * a new instance for each bound task and passes it to its reward FlowLayout. Rows are reused
 * through a ViewHolder stored in the row's tag.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class TaskBodyRewardAdapter extends BaseAdapter {

	/**
	 * May be null, which getCount reports as zero rows. Null entries inside the array are allowed
	 * and render as a row with no icon and empty text.
	 */
	TaskListInfo.ActionReward[] rewards;
	private TaskStatus status;

	public TaskBodyRewardAdapter(TaskListInfo.ActionReward[] rewards, TaskStatus status) {
		this.rewards = rewards;
		this.status = status;
	}

	@Override
	public int getCount() {
		return rewards == null ? 0 : rewards.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = DisplayUtil.getLayoutInflater(parent.getContext());
			convertView = inflater.inflate(R.layout.starapp_life_task_desc_view_reward, parent, false);
			convertView.setTag(viewHolder);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TaskListInfo.ActionReward reward = rewards[position];

		// 奖品icon
		if (reward != null && reward.getIcon() != null) {
			viewHolder.icon.setVisibility(View.VISIBLE);
			// Icons load at 17dp. The icon is hidden when absent so that a reused row does not
			// keep the previous reward's image.
			GlideImageLoader.with(parent.getContext()).loadImage(reward.getIcon(), DisplayUtil.dip2px(parent.getContext(), 17), viewHolder.icon);
		} else {
			viewHolder.icon.setVisibility(View.GONE);
		}

		// 奖品描述
		if (reward != null && reward.getDesc() != null) {
			// status is dereferenced only here, so it is needed only for rewards that have a
			// description.
			viewHolder.desc.setTextColor(status.rewardColor);
			viewHolder.desc.setText(reward.getDesc());
		} else {
			viewHolder.desc.setText("");
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView desc;
	}
}
