/*
 * Loads the current user's "dynamic" card and shows one of three sections: a statistics list, a
 * task list, or a topic made of an image and text. afterCreate sets isCreateDone and starts
 * loadData; onRefresh starts loadData again unless a refresh is already running, and every result,
 * failure or early exit ends in loadFinish. The response type picks one set*Data method, and each
 * of them first hides all sections, so at most one section is visible. Each section is inflated
 * from its ViewStub on first use and then reused. The task and statistics rows are built through
 * LinearList with the nested view holders, and the click listeners read the clicked row's holder
 * from the view's tag.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.layout.LinearList;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.DynamicInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;

public class LifeHomeDynamicFragment extends LifeRefreshBaseFragment {

    private static final String TAG = "LifeHomeDynamicFragment";

    /**
     * Inflated statistics section; it stays null until the first STATICS response that has at
     * least one item.
     */
    private View mViewDyanmicStatics;
    /**
     * Child views inside the topic section, looked up once when a topic is first shown and reused
     * afterwards.
     */
    private ImageView starapp_life_fragment_dynamic_topic_image;
    private TextView starapp_life_fragment_dynamic_topic_text;
    private View mViewTopic;
    private View mViewTask;

    /**
     * Created on first use and shared by every row across reloads, so a reload does not allocate
     * new listeners.
     */
    private View.OnClickListener mTaskClickListener;
    private View.OnClickListener mStatisClickListener;
    /**
     * Before afterCreate sets this, loadData only ends the refresh, because the sections cannot be
     * found yet.
     */
    private boolean isCreateDone;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_dynamic;
    }

    @Override
    protected void afterCreate(final View root, final Bundle savedInstanceState) {
        // Has to be set before loadData, or loadData would return at once without sending a
        // request.
        isCreateDone = true;
        loadData();
    }

    @Override
    public void onRefresh() {
        // A refresh that is still running is ignored, so two requests never overlap. The flag
        // comes from the base class.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        loadData();
    }

    @Override
    public void loadData() {
        if (!isCreateDone) {
            loadFinish();
            return;
        }
        // The result callback goes through weakWrap, and the request is made for
        // URLParam.getUserId().
        CardCmd.loadDynamicData(weakWrap(new StarCallBack<DynamicInfo>() {
            @Override
            public void onSuccess(DynamicInfo result) {
                // A null result, a missing dynamic or a missing type leaves the current section
                // exactly as it was and only ends the refresh.
                if (result != null && result.getDynamic() != null && result.getDynamic().getType() != null) {
                    //恢复全屏宽度显示
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getView().getLayoutParams();
                    if (lp != null && lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    // Type strings are matched exactly and case-sensitively. An unknown type such
                    // as "OTHER" falls into default, which neither hides nor shows anything.
                    switch (result.getDynamic().getType()) {
                        case "STATICS":
                            setStatisData(result.getDynamic().getStatis());
                            break;
                        case "TASK":
                            setTaskData(result.getDynamic().getTasks());
                            break;
                        case "TOPIC":
                            setTopicData(result.getDynamic().getTopic());
                            break;
                        default:
                            break;
                    }
                }
                // Runs for every success outcome, including ignored results, so the refresh state
                // is always closed.
                loadFinish();
            }

            @Override
            public void onFail(Exception e) {
                loadFinish();
            }
        }), URLParam.getUserId());
    }

    /**
     * Each section can still be null because it exists only after its stub has been inflated.
     */
    private void hideAllView() {
        if (mViewTask != null) {
            mViewTask.setVisibility(View.GONE);
        }
        if (mViewTopic != null) {
            mViewTopic.setVisibility(View.GONE);
        }
        if (mViewDyanmicStatics != null) {
            mViewDyanmicStatics.setVisibility(View.GONE);
        }
    }

    private void setTaskData(DynamicInfo.Task[] tasks) {
        // Hiding comes before the empty check, so a null or empty task list leaves all three
        // sections hidden instead of showing older content.
        hideAllView();
        if (tasks == null || tasks.length == 0) {
            return;
        }
        if (mViewTask == null) {
            // A ViewStub is taken out of the layout when it inflates, so the inflated view is kept
            // and the stub is not used again.
            mViewTask = ((ViewStub) findView(R.id.view_stub_dynamic_task)).inflate();
        }
        mViewTask.setVisibility(View.VISIBLE);
        if (mTaskClickListener == null) {
            mTaskClickListener = new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    TaskViewHolder holder = (TaskViewHolder) v.getTag();
                    if (holder == null || holder.task == null || holder.task.getType() == null || holder.task.getLink() == null) {
                        return;
                    }
                    // Only tasks of type "current" can trigger in-app events. For example, link
                    // "sign" fires "doSign" and link "dailyCompletion" fires "addDailyCompletion".
                    // Any other link, or a task of any other type, is opened as a page.
                    if ("current".equals(holder.task.getType())) {
                        switch (holder.task.getLink()) {
                            case "sign":
                                SettingCmd.pblDoEvent(getContext(), "doSign");
                                break;
                            case "dailyCompletion":
                                SettingCmd.pblDoEvent(getContext(), "addDailyCompletion");
                                break;
                            default:
                                URLParam.goPage(getContext(), holder.task.getLink());
                                break;
                        }
                    } else {
                        URLParam.goPage(getContext(), holder.task.getLink());
                    }
                }
            };
        }
        // Fills the task container with one row per array element, in array order, each bound by a
        // TaskViewHolder and sharing the one click listener.
        LinearList.init((ViewGroup) mViewTask.findViewById(R.id.starapp_life_fragment_dynamic_task_ll), tasks, R.layout.starapp_life_fragment_dynamic_task_item,
                TaskViewHolder.class, mTaskClickListener);
    }

    private void setTopicData(DynamicInfo.Topic topic) {
        hideAllView();
        // A topic needs a picture or text that is not null or "". A topic whose picture and text
        // are only spaces passes this check, but then the trim checks below hide both children.
        if (topic == null || (TextUtils.isEmpty(topic.getPic1()) && TextUtils.isEmpty(topic.getText()))) {
            return;
        }
        if (mViewTopic == null) {
            mViewTopic = ((ViewStub) findView(R.id.view_stub_dynamic_topic)).inflate();
        }
        mViewTopic.setVisibility(View.VISIBLE);
        // Both children are assigned together, so checking the image alone shows whether the
        // lookups are done.
        if (starapp_life_fragment_dynamic_topic_image == null) {
            starapp_life_fragment_dynamic_topic_image = (ImageView) mViewTopic.findViewById(R.id.starapp_life_fragment_dynamic_topic_image);
            starapp_life_fragment_dynamic_topic_text = (TextView) mViewTopic.findViewById(R.id.starapp_life_fragment_dynamic_topic_text);
        }
        if (topic.getPic1() != null && topic.getPic1().trim().length() > 0) {
            starapp_life_fragment_dynamic_topic_image.setVisibility(View.VISIBLE);
            // The image is requested at the screen's width in pixels.
            GlideImageLoader.with(this).loadImage(topic.getPic1(), ImagePreProcessUtils.getWidthPixels(getContext()), starapp_life_fragment_dynamic_topic_image);
        } else {
            starapp_life_fragment_dynamic_topic_image.setVisibility(View.GONE);
        }
        if (topic.getText() != null && topic.getText().trim().length() > 0) {
            starapp_life_fragment_dynamic_topic_text.setVisibility(View.VISIBLE);
            starapp_life_fragment_dynamic_topic_text.setText(topic.getText());
            // The content description changes only when there is text; a topic without text keeps
            // the earlier description.
            mViewTopic.setContentDescription(topic.getText());
        } else {
            starapp_life_fragment_dynamic_topic_text.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one task row. The instance holds its row's views and task so the click listener can
     * act on it.
     */
    public static class TaskViewHolder implements LinearList.ViewHolder<DynamicInfo.Task> {

        /**
         * Static, so it is shared by all rows and read from the integer resource only once. 0
         * means not read yet, so a resource value of 0 is read again on every bind and sets no
         * icon.
         */
        private static int imageType;
        private ImageView image;
        private TextView title;
        private TextView desc;
        private TextView reward;
        private DynamicInfo.Task task;

        @Override
        public void onCreateView(int pos, View v, ViewGroup parent) {
            // The first row hides its divider line. Statistics rows do the same.
            if (pos == 0) {
                v.findViewById(R.id.line).setVisibility(View.GONE);
            }
            image = (ImageView) v.findViewById(R.id.starapp_life_task_item_image);
            title = (TextView) v.findViewById(R.id.starapp_life_task_item_title);
            desc = (TextView) v.findViewById(R.id.starapp_life_task_item_desc);
            reward = (TextView) v.findViewById(R.id.starapp_life_task_item_reward);
        }

        @Override
        public void onDataChange(int pos, View v, ViewGroup parent, DynamicInfo.Task data) {
            this.task = data;
            if (imageType == 0) {
                imageType = v.getResources().getInteger(R.integer.starapp_life_home_dynamic_fragment_task_left_img_type);
            }
            // Mode 1 cycles four icons by position: position 5 gives 5 % 4 = 1, so img_1 is used.
            if (imageType == 1) {
                int index = pos % 4;
                switch (index) {
                    case 0:
                        image.setBackgroundDrawable(DisplayUtil.getDrawable(v.getContext(),
                                R.drawable.starapp_life_home_dynamic_fragment_task_left_img_0));
                        break;
                    case 1:
                        image.setBackgroundDrawable(DisplayUtil.getDrawable(v.getContext(),
                                R.drawable.starapp_life_home_dynamic_fragment_task_left_img_1));
                        break;
                    case 2:
                        image.setBackgroundDrawable(DisplayUtil.getDrawable(v.getContext(),
                                R.drawable.starapp_life_home_dynamic_fragment_task_left_img_2));
                        break;
                    case 3:
                        image.setBackgroundDrawable(DisplayUtil.getDrawable(v.getContext(),
                                R.drawable.starapp_life_home_dynamic_fragment_task_left_img_3));
                        break;
                    default:
                        break;
                }
            } else if (imageType == 2) {
                // Mode 2 picks the icon by place among the parent's children at bind time. A lone
                // row gets img_0. With three children, position 0 gets img_1, position 1 gets
                // img_2 and position 2 gets img_3.
                if (parent.getChildCount() == 1) {
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(v.getContext(), R.drawable.starapp_life_home_dynamic_fragment_task_left_img_0));
                } else if (pos == 0) {
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(v.getContext(), R.drawable.starapp_life_home_dynamic_fragment_task_left_img_1));
                } else if (pos < parent.getChildCount() - 1) {
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(v.getContext(), R.drawable.starapp_life_home_dynamic_fragment_task_left_img_2));
                } else {
                    image.setBackgroundDrawable(DisplayUtil.getDrawable(v.getContext(), R.drawable.starapp_life_home_dynamic_fragment_task_left_img_3));
                }
            }
            // A null name sets empty text, so a reused row does not keep an older title.
            if (data.getName() != null) {
                title.setText(data.getName());  //设置Title
            } else {
                title.setText("");
            }
            // The description is hidden when it is null or empty.
            if (data.getDesc() != null && data.getDesc().length() > 0) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(data.getDesc());
            } else {
                desc.setVisibility(View.GONE);
            }
            reward.setText(data.getRewardText());
        }
    }

    /**
     * Shows the statistics section with one row per item, using the same hide-first, inflate-once
     * pattern as the task list.
     */
    private void setStatisData(DynamicInfo.Statis[] statisData) {
        hideAllView();
        if (statisData == null || statisData.length == 0) {
            return;
        }
        if (mViewDyanmicStatics == null) {
            mViewDyanmicStatics = ((ViewStub) findView(R.id.view_stub_dynamic_statis)).inflate();
        }
        mViewDyanmicStatics.setVisibility(View.VISIBLE);

        if (mStatisClickListener == null) {
            mStatisClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    StatisViewHolder holder = (StatisViewHolder) v.getTag();
                    if (holder == null || holder.data == null) {
                        return;
                    }
                    // Rows whose link is null or blank are disabled in onDataChange, so taps on
                    // those rows normally do not reach here.
                    URLParam.goPage(getContext(), holder.data.getLink());
                }
            };
        }
        LinearList.init((ViewGroup) mViewDyanmicStatics.findViewById(R.id.starapp_life_fragment_dynamic_statis_ll), statisData, R.layout
                .starapp_life_fragment_dynamic_statis_item, StatisViewHolder.class, mStatisClickListener);
    }

    public static class StatisViewHolder implements LinearList.ViewHolder<DynamicInfo.Statis> {

        private TextView title;
        private TextView reward;
        private DynamicInfo.Statis data;

        @Override
        public void onCreateView(int pos, View v, ViewGroup parent) {
            if (pos == 0) {
                v.findViewById(R.id.line).setVisibility(View.GONE);
            }
            title = (TextView) v.findViewById(R.id.item_title);
            reward = (TextView) v.findViewById(R.id.item_reward);
        }

        @Override
        public void onDataChange(int pos, View v, ViewGroup parent, DynamicInfo.Statis data) {
            this.data = data;
            if (data.getTitle() != null) {
                title.setText(data.getTitle());  //设置Title
            } else {
                title.setText("");
            }

            // The stat value is hidden when it is null or empty.
            if (!TextUtils.isEmpty(data.getStat())) {
                reward.setVisibility(View.VISIBLE);
                reward.setText(data.getStat());
            } else {
                reward.setVisibility(View.GONE);
            }
            //是否允许点击
            v.setEnabled(data.getLink() != null && data.getLink().trim().length() > 0);
        }
    }

}
