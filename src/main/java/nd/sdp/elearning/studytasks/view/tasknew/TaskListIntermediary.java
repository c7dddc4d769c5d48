/*
 * Binds a list of UserTaskVo records to RecyclerView rows for the header/footer adapter, which
 * calls getViewHolder to inflate a row and populateViewHolder to fill it. Filling a row runs five
 * steps in order on the same holder: the click handler, the cover image, the new tag, the name and
 * requirement text, and last the status label. The list from setData and the type from
 * seteTaskType are shared state that is read at bind time, so both should be set before rows are
 * shown. With no list, getItemCount reports zero rows.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.elearning.studytasks.module.UserTaskVo;
import nd.sdp.elearning.studytasks.utils.TimeFormat;
import nd.sdp.elearning.studytasks.widget.custom.RecyclerViewHeaderFooterAdapter;

/**
 * 任务列表 适配器代理
 *
 */

public class TaskListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RecyclerView.ViewHolder> {




    /*任务状态<进行中>*/
    public static final int TASK_STATUS_UNDERWAY = 1;

    /*任务状态<已完成>*/
    public static final int TASK_STATUS_PASSED = 3;

    /*任务状态<未完成>*/
    public static final int TASK_STATUS_NOT_PASSED = 2;

    /*任务状态<已结束>*/
    public static final int TASK_STATUS_END = 4;

    /*任务状态<未开始>*/
    public static final int TASK_STATUS_UN_START = 0;



    /**
     * Supplies resources and the Glide request context, and is the context used to open the detail
     * screen.
     */
    private FragmentActivity    mActivity;
    /**
     * The list is held by reference, as passed to setData, and is read by position at bind time.
     */
    protected List<UserTaskVo> mTaskList;

    /**
     * Only disposeTaskNewTag reads this. While it is unset it never equals COMPLETED, so unread
     * rows show the tag.
     */
    private ETaskType eTaskType;


    public void seteTaskType(ETaskType type){
        eTaskType = type;
    }


    public TaskListIntermediary(FragmentActivity context) {
        this.mActivity = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }



    /**
     * Replaces the backing list. A null list gives zero items.
     */
    public void setData(List<UserTaskVo> orderList) {
        this.mTaskList = orderList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_task_list_item, parent, false);
        return new TaskItemViewHolder(v);
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTaskData(holder, position);
    }

    /**
     * The cast holds because getViewHolder creates only TaskItemViewHolder. A null entry skips all
     * binding, so the row keeps the content of its previous binding.
     */
    private void bindTaskData(RecyclerView.ViewHolder holder, int position) {
        TaskItemViewHolder viewHolder = (TaskItemViewHolder) holder;
        final UserTaskVo userTaskVo = mTaskList.get(position);

        if (userTaskVo != null){
            setListener(viewHolder,userTaskVo);
            disposeTaskLogo(viewHolder,userTaskVo);
            disposeTaskNewTag(viewHolder, userTaskVo);
            disposeTaskInfoWithoutStatus(viewHolder, userTaskVo);
            disposeTaskStatus(viewHolder, userTaskVo);

        }
    }

    /**
     * 设置监听器
     * */
    private void setListener(TaskItemViewHolder viewHolder,final UserTaskVo userTaskVo ){
        if ( viewHolder == null || userTaskVo == null){
            return;
        }
        // The task is captured as final, so the listener acts on this row's own task. Rebinding a
        // recycled row replaces the listener.
        viewHolder.mRlRoot.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

                // An ended task (status 4) does not open the detail screen. Instead a bus event is
                // posted.
                if(userTaskVo.getStatus() == TASK_STATUS_END){
                    EventBus.postEvent("ELE_TASK_EVENT_TASK_ENDED");

                }else {
                    NewTaskDetailActivity.startActivity(mActivity, userTaskVo.getTaskId());

                }

            }
        });
    }

    /**
     * 处理任务状态
     * */
    private void disposeTaskStatus( TaskItemViewHolder viewHolder, UserTaskVo userTaskVo){
        if( viewHolder == null || userTaskVo == null){
            return;
        }

        // Statuses 0 and 1 share the pending label. A value outside 0 to 4 changes nothing, so the
        // label keeps its previous text and background.
        switch (userTaskVo.getStatus()){
            case TASK_STATUS_PASSED:
                setStatusPassed(viewHolder);
                break;

            case TASK_STATUS_NOT_PASSED:
                setStatusNotPassed(viewHolder);
                break;

            case TASK_STATUS_UN_START:
            case TASK_STATUS_UNDERWAY:
                setStatusWaitComplete(viewHolder);
                break;

            case TASK_STATUS_END:
                setStatusEnd(viewHolder);
                break;

            default:
                break;
        }

    }

    /**
     * 任务已结束
     * */
    private void setStatusEnd(TaskItemViewHolder viewHolder){
        if ( viewHolder == null) {
            return;
        }
        viewHolder.mTvTaskStatus.setText(mActivity.getResources().getString(R.string.el_task_has_end));
        // An ended task reuses the pending background and differs only in its text.
        viewHolder.mTvTaskStatus.setBackgroundResource(R.drawable.el_task_bg_task_status_wait_complete);

    }


    /**
     * 完成状态 待完成
     * */
    private void setStatusWaitComplete(TaskItemViewHolder viewHolder){
        if ( viewHolder == null) {
            return;
        }

        viewHolder.mTvTaskStatus.setText(mActivity.getResources().getString(R.string.el_task_wait_completed));
        viewHolder.mTvTaskStatus.setBackgroundResource(R.drawable.el_task_bg_task_status_wait_complete);
    }

    /**
     * 完成状态 完成 status=3
     * */
    private void setStatusPassed(TaskItemViewHolder viewHolder){
        if ( viewHolder == null) {
            return;
        }

        viewHolder.mTvTaskStatus.setText(mActivity.getResources().getString(R.string.el_task_completed));
        viewHolder.mTvTaskStatus.setBackgroundResource(R.drawable.el_task_bg_task_status_passed);
    }

    /**
     * 完成状态 未完成 status=2
     * */
    private void setStatusNotPassed(TaskItemViewHolder viewHolder){
        if ( viewHolder == null) {
            return;
        }

        viewHolder.mTvTaskStatus.setText(mActivity.getResources().getString(R.string.el_task_unqualified));
        viewHolder.mTvTaskStatus.setBackgroundResource(R.drawable.el_task_bg_task_status_not_passed);
    }

    /**
     *
     * 任务标题 和 要求
     * */
    private void disposeTaskInfoWithoutStatus( TaskItemViewHolder viewHolder, UserTaskVo userTaskVo){
        if(viewHolder == null || userTaskVo == null){
            return;
        }
        viewHolder.mTvTaskName.setText(userTaskVo.getTaskName());

        String subTaskTtitleTemp = mActivity.getResources().getString(R.string.el_task_require_sub_task);

        // The sub-task count is turned into a string before it is formatted in. For example, a
        // count of 3 inserts "3" into the resource template.
        String subTaskTitle = String.format(subTaskTtitleTemp, String.valueOf(userTaskVo.getSubTaskCount()));

        viewHolder.mTvTaskRequire.setText(subTaskTitle);

        // With no end time, the time line is hidden. It is set back to VISIBLE in the other branch
        // because a recycled row may have had it hidden.
        if(TextUtils.isEmpty(userTaskVo.getEndTime())){
            viewHolder.mTvTimeRequire.setVisibility(View.GONE);

        }else {
            viewHolder.mTvTimeRequire.setVisibility(View.VISIBLE);

            String timeformat = mActivity.getResources().getString(R.string.el_task_time_require_format);

            // The raw end time is first reformatted by TimeFormat.formatToYmdhm and then placed
            // into the format resource.
            String endTime = String.format(timeformat, TimeFormat.formatToYmdhm(userTaskVo.getEndTime()));

            viewHolder.mTvTimeRequire.setText(endTime);
        }

    }

    /**
     * 任务的new标签
     * 处理new标签
     * */
    private void disposeTaskNewTag(TaskItemViewHolder viewHolder, UserTaskVo userTaskVo){
        if( viewHolder == null || userTaskVo == null){
            return;
        }

        int isRead = userTaskVo.getIsRead();

        // The tag shows only for an unread task (isRead 0) outside the completed list; any other
        // isRead value hides it. Both branches set visibility explicitly, so a recycled row never
        // keeps a stale tag.
        if (isRead == 0){
            if(eTaskType== ETaskType.COMPLETED){
                viewHolder.mTvNewTaskTag.setVisibility(View.GONE);

            }else {
                viewHolder.mTvNewTaskTag.setVisibility(View.VISIBLE);

            }
        }else {
            viewHolder.mTvNewTaskTag.setVisibility(View.GONE);
        }
    }

    /***
     * 处理任务logo
     * */
    private void disposeTaskLogo(TaskItemViewHolder viewHolder,UserTaskVo userTaskVo){
        if(viewHolder == null || userTaskVo == null){
            return;
        }


        // The cover URL is wrapped by FixedEbpUrl before Glide loads it into the logo view. The
        // default drawable is shown while the load is pending.
        Glide.with(mActivity)
                .load(FixedEbpUrl.from(userTaskVo.getTaskCover()))
                .placeholder(R.drawable.el_task_default)
                .into(viewHolder.mIvLogo);

    }


    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every row uses the layout inflated in getViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mTaskList == null ? 0 : mTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    /**
     * Each child view is found once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class TaskItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvLogo;
        TextView  mTvTaskName;
        TextView  mTvTaskRequire;
        TextView  mTvTimeRequire;

        RelativeLayout mRlRoot;
        /*状态标签*/
        TextView       mTvNewTaskTag;
        TextView       mTvTaskStatus;


        public TaskItemViewHolder(View v) {
            super(v);
            mIvLogo = (ImageView) v.findViewById(R.id.iv_task_logo);
            mTvNewTaskTag = (TextView) v.findViewById(R.id.tv_new_task_tag);
            mTvTaskName = (TextView) v.findViewById(R.id.tv_task_name);
            mTvTaskStatus = (TextView) v.findViewById(R.id.tv_task_status);
            mTvTaskRequire = (TextView) v.findViewById(R.id.tv_task_require);
            mTvTimeRequire = (TextView) v.findViewById(R.id.tv_time_require);

            // The root is found by the ll_root id and cast to RelativeLayout. setListener attaches
            // the row click to this view.
            mRlRoot = (RelativeLayout) v.findViewById(R.id.ll_root);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }

        }
    }

}
