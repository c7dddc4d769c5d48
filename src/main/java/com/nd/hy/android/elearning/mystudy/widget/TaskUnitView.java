/*
 * Shows one study task as a card and reacts to taps on it. Each constructor inflates the same
 * layout and caches the child views, so refreshView can be called any time after construction.
 * refreshView binds a UserTaskVo into the cover, title, subtask count, end time and status label,
 * and keeps it in mUserTaskVo. onClick reads that stored task and either shows a toast or opens
 * the detail page through EleAppFactory.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.module.UserTaskVo;
import com.nd.hy.android.elearning.mystudy.util.TimeUtil;
import com.nd.hy.android.frame.EleAppFactory;

public class TaskUnitView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Last non-null task given to refreshView; while it is still null, onClick does nothing.
     */
    private UserTaskVo mUserTaskVo;

    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvRequest;
    private TextView mTvTimeRequest;
    private TextView mTvStatus;

    /**
     * Codes compared with UserTaskVo.getStatus(); 0 and 1 share one label and colour, and only 4
     * blocks navigation on click.
     */
    public final static int TASK_STATUS_UN_START = 0;
    public final static int TASK_STATUS_UNDERWAY = 1;
    public final static int TASK_STATUS_NOT_PASSED = 2;
    public final static int TASK_STATUS_PASSED = 3;
    public final static int TASK_STATUS_END = 4;


    public TaskUnitView(Context context) {
        super(context);
        initView(context);
    }

    public TaskUnitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public TaskUnitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        mContext = context;
        // When a root is given, inflate attaches the layout to this view and returns this view, so
        // the listener below covers the whole card.
        View view = LayoutInflater.from(context).inflate(R.layout.ele_mystudy_item_task_unit, this);
        mIvCover = (ImageView)view.findViewById(R.id.iv_cover);
        mTvTitle = (TextView)view.findViewById(R.id.tv_task_title);
        mTvRequest = (TextView)view.findViewById(R.id.tv_task_request);
        mTvTimeRequest = (TextView)view.findViewById(R.id.tv_task_time_request);
        mTvStatus = (TextView)view.findViewById(R.id.tv_status);
        view.setOnClickListener(this);
    }

    public void refreshView(UserTaskVo userTaskVo) {
        // A null task leaves the previous display and the stored task untouched.
        if (userTaskVo == null) {
            return;
        }
        mUserTaskVo = userTaskVo;
        // The placeholder stays in the cover until Glide finishes loading the image as a bitmap
        // and center-crops it to the ImageView.
        Glide.with(mContext)
                .load(userTaskVo.getTaskCover())
                .asBitmap()

                .placeholder(R.drawable.ele_mystudy_default_4)
                .centerCrop()
                .into(mIvCover);
        mTvTitle.setText(userTaskVo.getTaskName());
        // The subtask count is passed as the format argument of the string resource.
        mTvRequest.setText(mContext.getString(R.string.ele_mystudy_accomplish_subtasks, userTaskVo.getSubTaskCount()));
        mTvTimeRequest.setText(TimeUtil.transData(userTaskVo.getEndTime()));
        disposeTaskStatus(userTaskVo);
    }

    /**
     * A code outside 0–4 matches no case, so the status view keeps the text and colour from an
     * earlier bind.
     */
    private void disposeTaskStatus(UserTaskVo userTaskVo) {
        switch (userTaskVo.getStatus()) {
            case TASK_STATUS_UN_START:
            case TASK_STATUS_UNDERWAY:
                mTvStatus.setText(mContext.getString(R.string.el_mystudy_wait_completed));
                mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.ele_vt_color5));
                break;
            case TASK_STATUS_NOT_PASSED:
                mTvStatus.setText(mContext.getString(R.string.el_mystudy_unqualified));
                mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.ele_vt_color16));
                break;
            case TASK_STATUS_PASSED:
                mTvStatus.setText(mContext.getString(R.string.el_mystudy_completed));
                mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.ele_vt_color20));
                break;
            case TASK_STATUS_END:
                mTvStatus.setText(mContext.getString(R.string.el_mystudy_has_end));
                mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.ele_vt_color5));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mUserTaskVo == null) {
            return;
        }
        // Ended tasks only get a toast. Every other status, unknown codes included, opens the
        // detail page with the task id appended as the taskId value; for example, id 42 ends the
        // link in taskId=42.
        if (mUserTaskVo.getStatus() == TASK_STATUS_END) {
            Toast.makeText(mContext, mContext.getString(R.string.el_mystudy_task_ended_status_tip), Toast.LENGTH_SHORT).show();
        } else {
            EleAppFactory.getInstance().goPage(mContext, "cmp://com.nd.sdp.component.ele-compulsory-learning-business/taskdetail?taskId=" + mUserTaskVo.getTaskId());
        }
    }
}
