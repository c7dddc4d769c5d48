/*
 * Shows the task list screen and follows the same flow as the reward screen. onBasicCreate
 * inflates the layout, mounts a new TaskCardFragment in the taskCard container and finds the title
 * bar and row container. afterCreate wires the title bar's right button to open the reward page.
 * Each onResume calls loadData, which fetches the task list through TaskCmd. On success it
 * rebuilds the TaskListView rows and hands the same result to the card's setData, which puts the
 * card into progress mode.
 */
package com.nd.pbl.pblcomponent.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.fragment.TaskCardFragment;
import com.nd.pbl.pblcomponent.task.widget.TaskListView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * 成长 - 任务列表
 */
public class PblTaskActivity extends BaseActivity {
    private TitleView title_view;
    /**
     * Holds one TaskListView per task entry; setData grows or shrinks it to match the entry count
     * and reuses existing rows.
     */
    private LinearLayout task_list_ll;
    //卡牌
    private TaskCardFragment cardFragment;

    public PblTaskActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_task_list_activity);

        //具体卡片fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        cardFragment = new TaskCardFragment();
        transaction.replace(R.id.taskCard, cardFragment).commit();

        title_view = (TitleView) findView(R.id.title_view);
        task_list_ll = (LinearLayout) findView(R.id.task_list_ll);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        title_view.bindOnClick(R.id.title_view_right, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                URLParam.goPage(PblTaskActivity.this,
                        "cmp://com.nd.pbl.pblcomponent/reward");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list and the card when the user comes back, for
        // example from the reward page.
        loadData();
    }

    @Override
    public void loadData() {
        TaskCmd.loadTaskListData(weakWrap(new StarCallBack<TaskListInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(TaskListInfo result) {
                // Nothing is redrawn for a null response, so the previous rows stay.
                if (result == null || result.getResult() == null) {
                    return;
                }

                PblTaskActivity.this.setData(result.getResult());

                cardFragment.setData(result.getResult());
            }
        }));
    }

    private void setData(TaskListInfo.Result result) {
        int length = (result.getDataobj() == null) ? 0 : result.getDataobj().length;

        //setup集合数量
        while (task_list_ll.getChildCount() > length) {
            // Removes rows from the end: with 6 rows and 4 entries, indexes 5 then 4 go, and rows
            // 0 to 3 are refilled by the loop below.
            task_list_ll.removeViewAt(task_list_ll.getChildCount() - 1);
        }
        while (task_list_ll.getChildCount() < length) {
            task_list_ll.addView(new TaskListView(this));
        }

        // A null entry array has already cleared every row above, so there is nothing to fill.
        if (result.getDataobj() == null){
            return;
        }

        //setup集合数据
        for (int i = 0; i < result.getDataobj().length; i++) {
            TaskListView itemView = (TaskListView) task_list_ll.getChildAt(i);
            itemView.setData(result.getDataobj()[i]);
        }
    }
}
