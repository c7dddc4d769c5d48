/*
 * Shows a task's introduction text, received through the EventBus event
 * ELE_TASK_EVENT_SEND_TASK_INTRO instead of fragment arguments. An empty string switches the page
 * to its empty-state view on a white background. Non-empty text hides that container and shows the
 * text on a different background. initView binds the view fields and runs both in afterCreate and
 * on each event, so the fields are set whichever comes first.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.studytasks.view.base.BaseFragment;

public class TaskIntroFragment extends BaseFragment {

    private TextView mTvTaskIntro;
    private RelativeLayout mEmptyContainer;
    private ProgressBar mProgressBar;
    private ImageView mIvStatus;
    private TextView mTvEmpty;
    private TextView mTvRetry;
    private NestedScrollView mNsvCommon;

    public TaskIntroFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_task_detail_intro_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Each call re-fetches every view from the layout and overwrites the fields, so repeated calls
     * are harmless.
     */
    private void initView() {
        mTvTaskIntro = (TextView) findViewCall(R.id.tv_task_intro);
        mEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
        mNsvCommon = (NestedScrollView) findViewCall(R.id.nsv_common);
    }

    public static TaskIntroFragment newInstance() {
        TaskIntroFragment subTaskListFragment = new TaskIntroFragment();

        return subTaskListFragment;
    }

    @ReceiveEvents(name = "ELE_TASK_EVENT_SEND_TASK_INTRO")
    private void onReceiveTaskIntro(Object taskIntro) {
        // the sticky intro comes when the page registers at its start, before its lazy afterCreate
        initView();
        // A null payload changes nothing, leaving the page as it was. The String casts expect the
        // event to carry a String.
        if (taskIntro != null) {
            if (TextUtils.isEmpty((String)taskIntro)) {
                showEmptyView();
                mNsvCommon.setBackgroundColor(getResources().getColor(R.color.el_task_white_primary));
                mTvTaskIntro.setVisibility(View.GONE);
            } else {
                hideLoading();
                mNsvCommon.setBackgroundColor(getResources().getColor(R.color.color10));
                mTvTaskIntro.setVisibility(View.VISIBLE);
                mTvTaskIntro.setText((String)taskIntro);
            }

        }
    }

    /**
     * Checks both the container and the attached activity, so it does nothing before the views
     * exist or after the fragment is detached.
     */
    public void hideLoading() {
        if (mEmptyContainer != null && getActivity() != null) {
            mEmptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the loading container into the empty state: the spinner is hidden, the icon and "no
     * task" text are shown, and retry is hidden.
     */
    public void showEmptyView() {
        if (getActivity() == null || mEmptyContainer == null) {
            return;
        }
        mEmptyContainer.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTvEmpty.setText(getString(R.string.el_task_no_task));
        mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_elearning);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
    }
}
