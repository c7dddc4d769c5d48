/*
 * Shows the reward screen. onBasicCreate inflates the layout, mounts a new TaskCardFragment in the
 * taskCard container and finds the row container, and every onResume calls loadData. loadData asks
 * TaskCmd for the reward data through a weakWrap-wrapped callback. On success the same result goes
 * to setData, which rebuilds the TaskRewardView rows, and to the card fragment's setRewardData,
 * which puts the card into reward mode.
 */
package com.nd.pbl.pblcomponent.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.pbl.pblcomponent.task.fragment.TaskCardFragment;
import com.nd.pbl.pblcomponent.task.widget.TaskRewardView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import javax.inject.Singleton;

/**
 * 成长 - 获得奖励
 */
@Singleton
public class PblRewardActivity extends BaseActivity {
    /**
     * Holds one TaskRewardView per reward entry; setData keeps the child count equal to the entry
     * count and reuses existing rows.
     */
    private LinearLayout task_reward_ll;
    //卡牌
    private TaskCardFragment cardFragment;

    public PblRewardActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_task_reward_activity);

        //具体卡片fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        cardFragment = new TaskCardFragment();
        // commit() does not run the transaction at once, so the fragment may get reward data
        // before its views exist; TaskCardFragment caches that data until its first onResume.
        transaction.replace(R.id.taskCard, cardFragment).commit();

        task_reward_ll = (LinearLayout) findView(R.id.task_reward_ll);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        TaskCmd.loadTaskRewardData(weakWrap(new StarCallBack<TaskRewardInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(TaskRewardInfo result) {
                // A null response or null inner result leaves the rows and the card as they were.
                if (result == null || result.getResult() == null) {
                    return;
                }

                PblRewardActivity.this.setData(result.getResult());

                cardFragment.setRewardData(result.getResult());
            }
        }));
    }

    private void setData(TaskRewardInfo.Result result) {
        // A null entry array counts as zero, so the first loop removes every row.
        int length = (result.getDataobj() == null) ? 0 : result.getDataobj().length;

        //setup集合数量
        while (task_reward_ll.getChildCount() > length) {
            task_reward_ll.removeViewAt(task_reward_ll.getChildCount() - 1);
        }
        while (task_reward_ll.getChildCount() < length) {
            task_reward_ll.addView(new TaskRewardView(this));
        }

        // This return comes only after the rows are trimmed to zero, so rows from a previous load
        // do not stay on screen.
        if (result.getDataobj() == null){
            return;
        }

        //setup集合数据
        for (int i = 0; i < result.getDataobj().length; i++) {
            TaskRewardView itemView = (TaskRewardView) task_reward_ll.getChildAt(i);
            itemView.setData(result.getDataobj()[i]);
        }
    }
}
