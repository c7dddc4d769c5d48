/*
 * Shows one task's reward body with a receive icon and, when the icon is clicked while the task is
 * still to do, asks TaskCmd to claim the reward. setData must run first: it stores the data,
 * derives the TaskStatus that picks the icon and gates clicks, and installs the click listener. A
 * successful claim asks the hosting BaseActivity to reload its data.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import java.util.HashMap;

public class TaskRewardView extends LinearLayout implements View.OnClickListener{

    private TaskBodyView taskBodyView;
    private ImageView receiveRewardImg;
    private TaskRewardInfo.Dataobj info;
    private TaskStatus status;
    private StarCallBackWeakFactory factory = new StarCallBackWeakFactory();

    public TaskRewardView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TaskRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayUtil.getLayoutInflater(context).inflate(R.layout.starapp_life_task_reward_view, this, true);
        taskBodyView = (TaskBodyView)findViewById(R.id.taskBodyView);
        receiveRewardImg = (ImageView) findViewById(R.id.receiveRewardImg);
    }

    public void setData(TaskRewardInfo.Dataobj data){
        // Null data is ignored, leaving any earlier data, icon and listener in place.
        if(data != null){
            info = data;
            status =  TaskStatus.init(info.getStatus());
            taskBodyView.setRewardData(data);
            receiveRewardImg.setImageDrawable(DisplayUtil.getDrawable(getContext(), status.receiveResId));
            receiveRewardImg.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(info != null
                && status == TaskStatus.TODO){
            // Every non-digit is stripped from the number's text, so "+5" becomes 5; if nothing
            // remains, the count defaults to 1, and a digit run beyond int range would make
            // parseInt throw.
            String numStr = String.valueOf(info.getNumber()).replaceAll("[^\\d]", "");
            int num = 1;
            if(numStr.length() >0){
                num =Integer.parseInt(numStr);
            }
            TaskCmd.receiveReward(factory.weakWrap(new StarCallBack<HashMap>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(HashMap result) {
                    // The context is resolved to an Activity, and only a BaseActivity host
                    // reloads; any other host gets no refresh.
                    Activity activity = DisplayUtil.getActivity(TaskRewardView.this.getContext());
                    if(activity instanceof BaseActivity){
                        ((BaseActivity) activity).loadData();
                    }
                }
            }),
                    info.getTaskCode(), num);
        }
    }
}
