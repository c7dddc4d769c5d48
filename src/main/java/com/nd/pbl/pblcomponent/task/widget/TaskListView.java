/*
 * Builds one row of the task list: a task-type icon and cycle label, then a TaskBodyView and a
 * TaskDetailsView that both receive the same item. setData keeps the item so that a tap on the
 * press area can act on its link. Two fixed link values fire in-app events through SettingCmd, and
 * any other link is handed to URLParam.goPage.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class TaskListView extends LinearLayout implements View.OnClickListener {

	private ImageView taskTypeImg;
	private TextView taskTypeText;
	private TaskBodyView taskBodyView;
	private ViewGroup taskPressLayout;
	private TaskDetailsView taskDetailsView;

	/**
	 * The last non-null item passed to setData, read by onClick.
	 */
	private TaskListInfo.Dataobj info;

	public TaskListView(Context context) {
		this(context, null);
	}

	public TaskListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaskListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater inflater = DisplayUtil.getLayoutInflater(context);
		inflater.inflate(R.layout.starapp_life_task_list_view, this, true);
		taskTypeImg = (ImageView) findViewById(R.id.taskTypeImg);
		taskTypeText = (TextView) findViewById(R.id.taskTypeText);
		taskBodyView = (TaskBodyView) findViewById(R.id.taskBodyView);
		taskPressLayout = (ViewGroup) findViewById(R.id.taskPressLayout);
		taskDetailsView = (TaskDetailsView) findViewById(R.id.taskDetailsView);
	}

	public void setData(TaskListInfo.Dataobj info) {
		if (info != null) {
			this.info = info;

			// 1）任务类型图标
			if (info.getIcon() != null && info.getIcon().trim().length() > 0) {
				taskTypeImg.setVisibility(View.VISIBLE);
				GlideImageLoader.with(getContext()).loadImage(info.getIcon(), DisplayUtil.dip2px(getContext(), 25), taskTypeImg);
			} else {
				taskTypeImg.setVisibility(View.GONE);
			}

			// 2）任务类型描述
			if (info.getCycle() != null && info.getCycle().trim().length() > 0) {
				taskTypeText.setVisibility(View.VISIBLE);
				taskTypeText.setText(info.getCycle());
			} else {
				taskTypeText.setVisibility(View.GONE);
			}

			// 3）任务内容
			taskBodyView.setData(info);

			// 4）任务描述
			taskDetailsView.setData(info);

			// 5）按键
			taskPressLayout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The null check is required because a switch on a null String throws
		// NullPointerException. Example: link "sign" fires the "doSign" event, while any other
		// value goes unchanged to URLParam.goPage.
		if (info != null && info.getLink() != null) {
			switch (info.getLink()) {
				case "sign":// 签到
					SettingCmd.pblDoEvent(getContext(), "doSign");
					break;
				case "dailyCompletion":// 每日圆梦
					SettingCmd.pblDoEvent(getContext(), "addDailyCompletion");
					break;
				default:
					URLParam.goPage(getContext(), info.getLink());
					break;
			}
		}
	}
}
