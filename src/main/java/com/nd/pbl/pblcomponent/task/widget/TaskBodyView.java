/*
 * Renders the header of one task: a title, a bracketed target, a flow of action rewards, the first
 * VIP reward and an end date, each hidden when its source field is empty. setData binds a
 * task-list item and setRewardData binds a task-reward item into the same views. The two differ
 * only in how the title is suffixed. Both first derive a TaskStatus from the item's status, and
 * that status supplies the text colors and is handed to the reward adapter.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class TaskBodyView extends LinearLayout {

	private TextView titleText;
	private TextView titleTarget;
	private FlowLayout rewardGrid;
	private ViewGroup vipViewGroup;
	private ImageView vipImg;
	private TextView vipText;
	private TextView endDate;

	/**
	 * Replaced on each bind with non-null data. It is null until the first setData or
	 * setRewardData call.
	 */
	private TaskStatus status;

	public TaskBodyView(Context context) {
		this(context, null);
	}

	public TaskBodyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaskBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater inflater = DisplayUtil.getLayoutInflater(context);
		inflater.inflate(R.layout.starapp_life_task_body_view, this, true);
		titleText = (TextView) findViewById(R.id.titleText);
		titleTarget = (TextView) findViewById(R.id.titleTarget);
		rewardGrid = (FlowLayout) findViewById(R.id.rewardGrid);
		vipViewGroup = (ViewGroup) findViewById(R.id.vipViewGroup);
		vipImg = (ImageView) findViewById(R.id.vipImg);
		vipText = (TextView) findViewById(R.id.vipText);
		endDate = (TextView) findViewById(R.id.endDate);
	}

	/**
	 * A null info changes no view, so the previous task's content stays visible. Example title:
	 * name "Read" with schedule "1/3" gives "Read(1/3)"; an empty schedule leaves just "Read".
	 */
	public void setData(TaskListInfo.Dataobj info) {
		if (info != null) {
			status = TaskStatus.init(info.getStatus());

			// 任务名称
			if (info.getName() != null && info.getName().length() > 0) {
				titleText.setVisibility(VISIBLE);
				titleText.setTextColor(status.titleColor);

				String name = info.getName();
				if (info.getSchedule() != null && info.getSchedule().length() > 0) {
					name = name + "(" + info.getSchedule() + ")";
				}
				titleText.setText(name);
			} else {
				titleText.setVisibility(GONE);
			}

			// 任务目标
			if (info.getTarget() != null && info.getTarget().length() > 0) {
				titleTarget.setVisibility(VISIBLE);
				titleTarget.setTextColor(status.targetColor);
				titleTarget.setText("[" + info.getTarget() + "]");
			} else {
				titleTarget.setVisibility(GONE);
			}

			// 任务奖品
			if (info.getActionRewards() != null && info.getActionRewards().length > 0) {
				rewardGrid.setVisibility(VISIBLE);
				// A fresh adapter is built on every bind so that the rows pick up this bind's
				// status colors.
				rewardGrid.setAdapter(new TaskBodyRewardAdapter(info.getActionRewards(), status));
			} else {
				rewardGrid.setVisibility(GONE);
			}

			// VIP奖品
			if (info.getAuthRewards() != null && info.getAuthRewards().length > 0) {
				vipViewGroup.setVisibility(VISIBLE);
				vipText.setTextColor(status.vipColor);
				// Only the first VIP reward is shown and later entries are ignored. A null first
				// entry still shows the group, with no image and empty text.
				TaskListInfo.AuthReward reward = info.getAuthRewards()[0];

				// VIP 图标
				if (reward != null && reward.getIcon() != null) {
					GlideImageLoader.with(getContext()).loadImage(reward.getIcon(), DisplayUtil.dip2px(getContext(), 25), vipImg);
				} else {
					// Cleared explicitly so that a reused view does not keep the previous task's
					// VIP image.
					vipImg.setImageDrawable(null);
				}

				// VIP 文本
				if (reward != null && reward.getDesc() != null) {
					vipText.setText(reward.getDesc());
				} else {
					vipText.setText("");
				}

				// vip 底色
				if (status == TaskStatus.TODO) {
					vipText.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), R.drawable.starapp_life_rect_gray));
				} else {
					vipText.setBackgroundResource(Color.TRANSPARENT);
				}
			} else {
				vipViewGroup.setVisibility(GONE);
			}

			// 限时
			if (info.getEndDate() != null && info.getEndDate().trim().length() > 0) {
				endDate.setVisibility(VISIBLE);
				endDate.setTextColor(status.endDateColor);
				endDate.setText(info.getEndDate());
			} else {
				endDate.setVisibility(GONE);
			}
		}
	}

	/**
	 * Same flow as setData, but the title suffix is the number after a space instead of a
	 * parenthesized schedule. For example, name "Read" with number "x3" gives "Read x3".
	 */
	public void setRewardData(TaskRewardInfo.Dataobj info) {
		if (info != null) {
			status = TaskStatus.init(info.getStatus());

			// 任务名称
			if (info.getName() != null && info.getName().length() > 0) {
				titleText.setVisibility(VISIBLE);
				titleText.setTextColor(status.titleColor);

				String name = info.getName();
				if (info.getNumber() != null && info.getNumber().length() > 0) {
					name = name + " " + info.getNumber();
				}
				titleText.setText(name);
			} else {
				titleText.setVisibility(GONE);
			}

			// 任务目标
			if (info.getTarget() != null && info.getTarget().length() > 0) {
				titleTarget.setVisibility(VISIBLE);
				titleTarget.setTextColor(status.targetColor);
				titleTarget.setText("[" + info.getTarget() + "]");
			} else {
				titleTarget.setVisibility(GONE);
			}

			// 任务奖品
			if (info.getActionRewards() != null && info.getActionRewards().length > 0) {
				rewardGrid.setVisibility(VISIBLE);
				rewardGrid.setAdapter(new TaskBodyRewardAdapter(info.getActionRewards(), status));
			} else {
				rewardGrid.setVisibility(GONE);
			}

			// VIP奖品
			if (info.getAuthRewards() != null && info.getAuthRewards().length > 0) {
				vipViewGroup.setVisibility(VISIBLE);
				vipText.setTextColor(status.vipColor);
				TaskListInfo.AuthReward reward = info.getAuthRewards()[0];

				// VIP 图标
				if (reward != null && reward.getIcon() != null) {
					GlideImageLoader.with(getContext()).loadImage(reward.getIcon(), DisplayUtil.dip2px(getContext(), 25), vipImg);
				} else {
					vipImg.setImageDrawable(null);
				}

				// VIP 文本
				if (reward != null && reward.getDesc() != null) {
					vipText.setText(reward.getDesc());
				} else {
					vipText.setText("");
				}

				// vip 底色
				if (status == TaskStatus.TODO) {
					vipText.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), R.drawable.starapp_life_rect_gray));
				} else {
					vipText.setBackgroundResource(Color.TRANSPARENT);
				}
			} else {
				vipViewGroup.setVisibility(GONE);
			}

			// 限时
			if (info.getEndDate() != null && info.getEndDate().trim().length() > 0) {
				endDate.setVisibility(VISIBLE);
				endDate.setTextColor(status.endDateColor);
				endDate.setText(info.getEndDate());
			} else {
				endDate.setVisibility(GONE);
			}
		}
	}
}
