/*
 * Shows a task's description in a collapsible text view, with a toggle label that switches between
 * a single small line and full wrapped text. setData stores the status first, because
 * setDescViewStyle takes its colors from it and does nothing while it is null. setData then
 * measures the laid-out text to decide whether the toggle is needed at all.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

/**
 * 任务描述view
 */
public class TaskDetailsView extends LinearLayout {

	private TextView expandView;
	private TextView descView;

	private TaskStatus status;

	public TaskDetailsView(Context context) {
		this(context, null);
	}

	public TaskDetailsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaskDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		DisplayUtil.getLayoutInflater(context).inflate(R.layout.starapp_life_task_details_view, this, true);
		expandView = (TextView) findViewById(R.id.expandView);
		descView = (TextView) findViewById(R.id.descView);

		// 展开点击事件
		expandView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle state is read from the label itself: while the label shows the expand
				// string, the description is collapsed.
				if (expandView.getText().equals(getContext().getString(R.string.starapp_life_task_details_expand))) {
					setDescViewStyle(true);
				} else {
					setDescViewStyle(false);
				}
			}
		});
	}

	public void setData(TaskListInfo.Dataobj info) {
		if (info != null) {
			status = TaskStatus.init(info.getStatus());

			if (info.getDesc() != null && info.getDesc().length() > 0) {
				setVisibility(View.VISIBLE);

				descView.setText(info.getDesc());
				setDescViewStyle(false);

				// 检查任务描述行数，决定是否显示"展开"view
				descView.setSingleLine(false);
				// Posted so that getLineCount runs after layout with the new text. More than one
				// line shows the toggle and collapses the text again. Otherwise the toggle becomes
				// INVISIBLE, which keeps its space.
				post(new Runnable() {
					@Override
					public void run() {
						if (descView.getLineCount() > 1) {
							expandView.setVisibility(VISIBLE);
							descView.setSingleLine(true);
						} else {
							expandView.setVisibility(View.INVISIBLE);
						}
					}
				});
			} else {
				// desc没内容的时候，隐藏整个描述view
				setVisibility(View.GONE);
			}
		}
	}

	private void setDescViewStyle(boolean expand) {
		if (status != null) {
			if (expand) {
				expandView.setText(R.string.starapp_life_task_details_collapse);
				descView.setTextColor(status.descExpandColor);
				descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.starapp_life_text_14));
				descView.setSingleLine(false);
			} else {
				expandView.setText(R.string.starapp_life_task_details_expand);
				descView.setTextColor(status.descCollapseColor);
				descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.starapp_life_text_5));
				descView.setSingleLine(true);
			}
		}
	}
}
