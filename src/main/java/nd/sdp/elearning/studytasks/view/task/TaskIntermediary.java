/*
 * Turns the task list that TaskFragment shares into rows for the header/footer adapter. When the
 * list holds any tasks, each position becomes a task row that shows name, requirement, end time,
 * period and status. An empty or null list becomes one placeholder row instead. The view type
 * carries the list size, so getItemViewType, getItemCount and getViewHolder together decide
 * between these two layouts. A tap on a row reaches the fragment's click listener with the task
 * stored in the row's tag.
 */
package nd.sdp.elearning.studytasks.view.task;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import nd.sdp.elearning.studytasks.constant.Constant;
import nd.sdp.elearning.studytasks.module.UserLearningTaskVo;
import nd.sdp.elearning.studytasks.utils.StringUtil;
import nd.sdp.elearning.studytasks.utils.TimeFormat;
import nd.sdp.elearning.studytasks.widget.custom.NewRingProgressBar;
import nd.sdp.elearning.studytasks.widget.custom.RecyclerViewHeaderFooterAdapter;

/**
 * RecyclerViewHeaderFooterAdapter适配器
 * 实现RecyclerViewHeaderFooterAdapter的中间人接口
 */
public class TaskIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RecyclerView.ViewHolder> {

    /**
     * The same list object that TaskFragment fills, so counts and binding always read the
     * fragment's current data.
     */
    private final List<UserLearningTaskVo> mStudyTaskInfoList;

    //日期格式化
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private final View.OnClickListener mOnItemClickListener;
    private final FragmentActivity mActivity;

    public TaskIntermediary(FragmentActivity activity, View.OnClickListener onItemClickListener, List<UserLearningTaskVo> studyTaskInfoList) {
        mActivity = activity;
        this.mStudyTaskInfoList = studyTaskInfoList;
        mOnItemClickListener = onItemClickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns the list size for every position, not a per-row type. Any nonzero size selects the
     * task layout in getViewHolder, and 0 selects the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        return mStudyTaskInfoList != null ? mStudyTaskInfoList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType > 0) {
            holder = new SimpleViewHolderForWeekTask(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.el_task_item_week_task, parent, false));
        } else {
            holder = new SimpleViewHolderForEmpty(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.el_task_include_empty_view_for_one_task, parent, false));
        }
        return holder;
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders have nothing to bind, so only task rows are filled.
        if (holder instanceof SimpleViewHolderForWeekTask) {
            bindLiveData((SimpleViewHolderForWeekTask) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mStudyTaskInfoList == null ? 1 : mStudyTaskInfoList.size() != 0 ? mStudyTaskInfoList.size() : 1;
    }

    private void bindLiveData(SimpleViewHolderForWeekTask holder, int position) {
        // Holders are recycled, so every field is set again here. A null task at this position
        // leaves the holder showing whatever it was last bound to.
        UserLearningTaskVo taskInfo = mStudyTaskInfoList.get(position);
        if (taskInfo != null) {
            holder.mTvTaskName.setText(taskInfo.getName());
            holder.mTvRequireValye.setText(taskInfo.getTaskRequire());

            // A blank end time, or one that fails to parse, leaves the time text empty. A parse
            // failure only prints its stack trace.
            String timeStr = "";
            if (!StringUtil.isBlank(taskInfo.getEndTime())) {
                try {
                    timeStr = TimeFormat.formatToYmdhm(dateFormat.parse(taskInfo.getEndTime()));
                } catch (ParseException e) {
                    timeStr = "";
                    e.printStackTrace();
                }
            }
            // Period 1 shows the time alone. Any other period appends " | " and the string that
            // Constant.TASK_PERIOD maps that period to.
            if (taskInfo.getPeriod() == 1) {
                holder.mTvTaskFinishTimeValue.setText(timeStr);
            } else {
                holder.mTvTaskFinishTimeValue.setText(timeStr + " | " + AppContextUtil.getString(Constant.TASK_PERIOD.get(taskInfo.getPeriod())));
            }
            // Reset on every bind: the ring shows 0 percent with the percentage hidden, and both
            // tags are hidden.
            holder.mRpb.setPerCent(0);
            holder.mRpb.setShowPercent(false);
            holder.mRpb.setVisibility(View.VISIBLE);
            holder.mTvTaskNewTag.setVisibility(View.GONE);
            holder.mTvTaskTimeoutTag.setVisibility(View.GONE);

            // Statuses 0 to 3 each set their own label and colors. Any other status keeps the
            // label and colors this recycled holder had before.
            switch (taskInfo.getStatus()) {
                case 0:
                    holder.mRpb.setExplainLable(mActivity.getString(R.string.el_task_wait_completed));
                    holder.mRpb.setBgColor(mActivity.getResources().getColor(R.color.color8));
                    holder.mRpb.setFgColor(mActivity.getResources().getColor(R.color.color8));
                    holder.mRpb.setExplainLableColor(mActivity.getResources().getColor(R.color.color14));
                    break;
                case 1:
                    holder.mRpb.setExplainLable(mActivity.getString(R.string.el_task_completed));
                    holder.mRpb.setBgColor(mActivity.getResources().getColor(R.color.color14));
                    holder.mRpb.setFgColor(mActivity.getResources().getColor(R.color.color14));
                    holder.mRpb.setExplainLableColor(mActivity.getResources().getColor(R.color.color14));
                    break;
                case 2:
                    holder.mRpb.setExplainLable(mActivity.getString(R.string.el_task_unqualified));
                    holder.mRpb.setBgColor(mActivity.getResources().getColor(R.color.color16));
                    holder.mRpb.setFgColor(mActivity.getResources().getColor(R.color.color16));
                    holder.mRpb.setExplainLableColor(mActivity.getResources().getColor(R.color.color16));
                    break;
                case 3:
                    holder.mRpb.setExplainLable(mActivity.getString(R.string.el_task_abort));
                    holder.mRpb.setBgColor(mActivity.getResources().getColor(R.color.color8));
                    holder.mRpb.setFgColor(mActivity.getResources().getColor(R.color.color8));
                    holder.mRpb.setExplainLableColor(mActivity.getResources().getColor(R.color.color8));
                    break;
                default:
                    break;
            }
            // TaskFragment.onClick reads this tag when the ll_root row is tapped, so the tag must
            // be the bound task.
            holder.mLlRoot.setTag(taskInfo);
            holder.mLlRoot.setOnClickListener(mOnItemClickListener);
        }
    }

    /**
     * 返回一个空的RecyclerView的item的vh
     */
    public static class SimpleViewHolderForEmpty extends RecyclerView.ViewHolder {
        public SimpleViewHolderForEmpty(View v) {
            super(v);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 返回一个正常显示数据的RecyclerView的item的vh
     */
    public static class SimpleViewHolderForWeekTask extends RecyclerView.ViewHolder {

        TextView mTvTaskName;
        TextView mTvTaskRequire;
        TextView mTvRequireValye;
        TextView mTvTaskNewTag;
        TextView mTvTaskTimeoutTag;
        TextView mTvTaskFinishTime;
        TextView mTvTaskFinishTimeValue;
        NewRingProgressBar mRpb;
        View mLastDivider;
        RelativeLayout mLlRoot;

        /**
         * Looks up each child view once when the holder is created, so bindLiveData can set them
         * directly on every bind.
         */
        public SimpleViewHolderForWeekTask(final View v) {
            super(v);
            mTvTaskName = (TextView) v.findViewById(R.id.tv_task_name);
            mTvTaskRequire = (TextView) v.findViewById(R.id.tv_task_require);
            mTvRequireValye = (TextView) v.findViewById(R.id.tv_require_valye);
            mTvTaskNewTag = (TextView) v.findViewById(R.id.tv_task_new_tag);
            mTvTaskTimeoutTag = (TextView) v.findViewById(R.id.tv_task_timeout_tag);
            mTvTaskFinishTime = (TextView) v.findViewById(R.id.tv_task_finish_time);
            mTvTaskFinishTimeValue = (TextView) v.findViewById(R.id.tv_task_finish_time_value);
            mRpb = (NewRingProgressBar) v.findViewById(R.id.rpb);
            mLastDivider = v.findViewById(R.id.last_divider);
            mLlRoot = (RelativeLayout) v.findViewById(R.id.ll_root);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
