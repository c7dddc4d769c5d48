/*
 * Draws the user card shared by the task list and reward screens: avatar, nickname, VIP badge,
 * level, experience and item list, plus an animated progress bar in task mode. The host pushes
 * either a TaskListInfo.Result through setData or a TaskRewardInfo.Result through setRewardData.
 * Each setter clears the other's cached field, so at most one mode is remembered. Data that
 * arrives before the first onResume is only cached and is drawn then; after that the setters draw
 * at once. Every onResume also reloads the avatar and nickname, and setProgress runs a
 * CountDownTimer that slides the bar from its current position to the new target.
 */
package com.nd.pbl.pblcomponent.task.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.pbl.pblcomponent.task.widget.TaskProgressView;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class TaskCardFragment extends BaseFragment {
    private ImageView photoView;
    private TextView nickNameText;
    private TextView vipText;

    private LinearLayout levelLinearLayout;
    private TextView levelText;
    private TextView expText;

    private TaskProgressView taskProgressView;
    private TextView taskSchedulesText;

    private View lineImage;

    private LinearLayout itemsLinear;

    /**
     * False until the first onResume and never cleared afterwards, so later setter calls draw
     * immediately instead of only caching.
     */
    private boolean isResume;
    private TaskListInfo.Result result;
    private TaskRewardInfo.Result rewardResult;
    /**
     * The running progress animation, kept so a new setProgress call can cancel it before starting
     * another.
     */
    private CountDownTimer timer;

    public TaskCardFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_task_card_fragment;
    }
    @Override
    protected void afterCreate(View rootView, Bundle savedInstanceState) {
        photoView = (ImageView) findById(R.id.photoView);
        nickNameText = (TextView) findById(R.id.nickNameText);
        vipText = (TextView) findById(R.id.vipText);

        levelLinearLayout = (LinearLayout) findById(R.id.levelLinearLayout);
        levelText = (TextView) findById(R.id.levelText);
        expText = (TextView) findById(R.id.expText);

        taskProgressView = (TaskProgressView) findById(R.id.taskProgressView);
        taskSchedulesText = (TextView) findById(R.id.taskSchedulesText);

        lineImage = findById(R.id.lineImage);
        itemsLinear = (LinearLayout) findById(R.id.itemsLinear);
    }

    @Override
    public void onResume() {
        super.onResume();

        //首次显示时应用之前缓存的数据，之后由数据变化通知刷新
        if (!isResume){
            // At most one of the two cached results is non-null, so at most one of the setters
            // below runs.
            isResume = true;
            if (result != null){
                setData(result);
            }
            if (rewardResult != null){
                setRewardData(rewardResult);
            }
        }

        // Unlike the cached-data replay, this runs on every resume, so the avatar and nickname are
        // refreshed each time.
        loadUcData();
    }

    /**
     * UC数据
     */
    private void loadUcData(){
        NDAvatarLoader.with(getContext()).uid(URLParam.getUserId()).invalidateCache().into(photoView);
        UcCmd.getUserById(weakWrap(new StarCallBack<UcUserInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(UcUserInfo user) {
                // A missing user or nickname leaves the previous nickname text in place.
                if (user == null || user.getNickName() == null){
                    return;
                }

                nickNameText.setText(user.getNickName());
            }
        }), 0L);
    }

    public void setData(TaskListInfo.Result result) {
        if (result != null) {
            this.result = result;
            // Clearing the reward data means the first onResume replays only the latest data.
            rewardResult = null;

            if (isResume){
                setUserInfo(result.getUser());

                // Shows the bar again in case setRewardData hid it; setProgress decides whether
                // the schedule text is visible.
                taskProgressView.setVisibility(View.VISIBLE);

                setProgress(result.getSchedules(), result.getMessage());
            }
        }
    }

    public void setRewardData(TaskRewardInfo.Result result) {
        if (result != null) {
            this.result = null;
            rewardResult = result;

            if (isResume){
                setUserInfo(result.getUser());

                // Reward mode has no progress, so both the bar and the schedule text are hidden.
                taskProgressView.setVisibility(View.GONE);
                taskSchedulesText.setVisibility(View.GONE);
            }
        }
    }

    private void setUserInfo(TaskListInfo.User user){
        //VIP
        if (user != null && user.getVip() != null && user.getVip().length > 0){
            vipText.setVisibility(View.VISIBLE);
        }else {
            vipText.setVisibility(View.GONE);
        }

        //等级
        if (user != null && user.getLevel() != null){
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(String.valueOf(user.getLevel()));
        }else {
            levelText.setVisibility(View.GONE);
        }

        //经验
        if (user != null && user.getExp() != null){
            expText.setVisibility(View.VISIBLE);
            expText.setText(String.valueOf(user.getExp()));
        }else {
            expText.setVisibility(View.GONE);
        }

        //经验&等级
        if (levelText.getVisibility() == View.VISIBLE
                || expText.getVisibility() == View.VISIBLE){
            // This check reads the level and experience visibility set just above, so it must stay
            // after them; the row hides only when both are hidden.
            levelLinearLayout.setVisibility(View.VISIBLE);
        }else {
            levelLinearLayout.setVisibility(View.GONE);
        }

        //道具列表
        if (user != null && user.getItems() != null && user.getItems().length > 0){
            // Items are shown only for a non-empty array; otherwise the divider image and the list
            // hide together.
            lineImage.setVisibility(View.VISIBLE);
            itemsLinear.setVisibility(View.VISIBLE);
            setItems(user.getItems());
        }else {
            lineImage.setVisibility(View.GONE);
            itemsLinear.setVisibility(View.GONE);
        }
    }

    private void setItems(TaskListInfo.Item[] items){
        //setup集合数量
        while (itemsLinear.getChildCount() > items.length){
            // Trims extra item views from the end: with 4 views and 2 items, indexes 3 and 2 are
            // removed and the rest are reused.
            itemsLinear.removeViewAt(itemsLinear.getChildCount() - 1);
        }
        // Starts at the current child count, so only missing views are inflated. Inflating with
        // itemsLinear as root attaches the new view as the last child, which is why it is read
        // back at index i.
        for (int i = itemsLinear.getChildCount(); i < items.length; i++){
            getActivity().getLayoutInflater().inflate(R.layout.starapp_life_task_card_fragment_item,
                    itemsLinear);
            View itemView = itemsLinear.getChildAt(i);

            ItemHolder holder = new ItemHolder();
            holder.icon = (ImageView) itemView.findViewById(R.id.icon);
            holder.value = (TextView) itemView.findViewById(R.id.value);
            // The holder is stored as the tag so the fill loop below can reach the icon and value
            // views of reused rows without looking them up again.
            itemView.setTag(holder);
            //第一个隐藏掉line
            if (i == 0){
                // This only runs when the view at index 0 is created. Rows are trimmed from the
                // end, so that view stays first and keeps its divider hidden.
                itemView.findViewById(R.id.line).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < items.length; i++){
            ItemHolder holder = (ItemHolder) itemsLinear.getChildAt(i).getTag();
            holder.item = items[i];
            if (holder.item != null && holder.item.getIcon() != null){
                GlideImageLoader.with(this).loadImage(holder.item.getIcon(),
                        DisplayUtil.dip2px(getContext(), 17.0F), holder.icon);
            }else {
                // Clearing the drawable stops a reused row from showing the previous item's icon.
                holder.icon.setImageDrawable(null);
            }
            if (holder.item != null && holder.item.getValue() != null){
                holder.value.setText(holder.item.getValue());
            }else {
                // A null item or value shows 0 rather than the text left over from an earlier
                // item.
                holder.value.setText("0");
            }

        }
    }

    private void setProgress(String schedules, String message){
        // Only two non-negative integers joined by a slash, such as 3/8, pass. Anything else
        // returns early and leaves the bar and the text as they were.
        if (schedules == null || !schedules.matches("\\d+/\\d+")) {
            return;
        }

        String[] strings = schedules.split("/");
        final float[] rate = new float[]{Float.parseFloat(strings[0]), Float.parseFloat(strings[1])};
        float percentage;
        if (rate[1] > 0) {
            percentage = rate[0] / rate[1] * 100;
        } else {
            // A zero total, as in 0/0, counts as complete.
            percentage = 100;
        }

        // 取整到2.5的倍数
        final float progressInt = (int)(percentage / 2.5f + 0.5f) * 2.5f;
        // The text rounds to the nearest whole percent while the bar target rounds to 2.5 steps.
        // For example, 1/3 gives 33.33, which shows as 33%, and the bar target becomes (int)13.83
        // * 2.5 = 32.5.
        if (message != null && message.length() > 0){
            taskSchedulesText.setVisibility(View.VISIBLE);
            taskSchedulesText.setText(message.replace("#schedules#",
                    (int)(percentage + 0.5f) + "%"));
        }else {
            taskSchedulesText.setVisibility(View.GONE);
        }

        //先设置新进度线，再用动画处理进度
        taskProgressView.setProgressLine(progressInt);
        // The text gets the unrounded percentage while the line gets the 2.5-step target; only the
        // background and the round marker are animated below.
        taskProgressView.setProgressText(percentage);

        //取消之前动画
        if (timer != null){
            // Cancelling stops an older animation from still writing its own values after this one
            // starts.
            timer.cancel();
        }
        // Starting from the bar's current position lets a new target continue from wherever the
        // previous animation stopped.
        final float progressStart = taskProgressView.getProgressBg();
        final int ANIM_TIME = 3000;//任务列表进度条动画时间

        timer = new CountDownTimer(ANIM_TIME, 50) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Linear interpolation over the remaining time: with start 0, target 37.5 and 1500
                // ms left, p is 37.5 - 37.5 * 1500 / 3000 = 18.75.
                float p = progressInt - (progressInt - progressStart) * millisUntilFinished / (float) ANIM_TIME;
                taskProgressView.setProgressBg(p);
                taskProgressView.setProgressRound(p);
            }

            @Override
            public void onFinish() {
                // The last tick may fire before the remaining time reaches zero, so the exact
                // target is set here.
                taskProgressView.setProgressBg(progressInt);
                taskProgressView.setProgressRound(progressInt);
            }
        };
        timer.start();
    }

    /**
     * Holds one row's icon and value views plus the item last bound to it, and is stored as that
     * row view's tag.
     */
    private static class ItemHolder{
        ImageView icon;
        TextView value;

        TaskListInfo.Item item;

        private ItemHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
