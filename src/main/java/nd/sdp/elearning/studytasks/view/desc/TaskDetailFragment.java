/*
 * Shows one learning task, taken from restored state, as a detail screen with name, intro,
 * requirement, deadline with period, a status ring and a button to the task's own page.
 * afterCreate finds the views, fills them from the task, hides the empty container, wires the
 * listeners, then builds the presenter, which calls setPresenter on this fragment. The
 * view-contract methods switch between the content and a shared empty, loading or error container,
 * and they enable or disable swipe refresh with it. A pull to refresh only stops the spinner and
 * reloads nothing.
 */
package nd.sdp.elearning.studytasks.view.desc;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nd.sdp.elearning.studytasks.constant.Constant;
import nd.sdp.elearning.studytasks.module.UserLearningTaskVo;
import nd.sdp.elearning.studytasks.utils.FastClickUtils;
import nd.sdp.elearning.studytasks.utils.StringUtil;
import nd.sdp.elearning.studytasks.utils.TimeFormat;
import nd.sdp.elearning.studytasks.utils.UnionGoPageUtil;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.widget.custom.NewRingProgressBar;
import nd.sdp.elearning.studytasks.widget.custom.SimpleHeader;
import nd.sdp.elearning.studytasks.widget.custom.WrappableGridLayoutManager;

import rx.Observable;

public class TaskDetailFragment extends BaseFragment implements TaskDetailContract.View,SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    /**
     * Filled by the Restore mechanism under the key task_detail. bindView and onClick treat null
     * as no task and skip their work.
     */
    @Restore("task_detail")
    UserLearningTaskVo mUserLearningTaskVo;
    ImageView mIvStatus;
    TextView mTvEmpty,mTvRetry,mTvContent,mTvContentValue,mTvRequireValue,mTvTaskFinishTimeValue,mTvTaskDesValue,mTvTaskState,mTvTaskRequire,mTvTaskFinishTime,mTvTaskDes,mElTaskRewardRecive,mTvTaskReward,mTvTaskReward1;
    View mDivision;
    RecyclerView mRcReward;
    RelativeLayout mVgEmptyContainer;
    EuiSwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout mRlContent;
    ProgressBar mProgressBar;
    SimpleHeader mSimpleHeader;
    NewRingProgressBar mRpb;
    RewardAdapter mRewardAdapter;
    /**
     * Parses the task end time with milliseconds and a numeric zone offset. A string that does not
     * match throws ParseException, which bindView turns into an empty time.
     */
    private  final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    public static TaskDetailFragment newInstance() {
        return new TaskDetailFragment();
    }
    /**
     * Set only through setPresenter, which the TaskDetailPresenter constructor calls during
     * initPresenter.
     */
    TaskDetailPresenter mPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.el_task_fragment_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
       // The order matters: bindView and bindListener write to and hook the views that initView
       // finds. hideLoading then hides the empty container so the content shows. The presenter is
       // built last.
       initView();
       bindView();
       hideLoading();
       bindListener();
        initPresenter();
    }
    protected void initPresenter(){
        // The constructor registers the presenter through setPresenter, so no reference needs to
        // be kept here.
        new TaskDetailPresenter(this).subscribe();
    }
    protected void bindListener(){
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvRetry.setOnClickListener(this);
        mTvTaskState.setOnClickListener(this);
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced so that a quick double tap cannot call finish twice.
                if (!FastClickUtils.isFastDoubleClick()){
                    getActivity().finish();
                }
            }
        });
        mElTaskRewardRecive.setOnClickListener(this);
    }

    protected void initView(){
        mSimpleHeader  = (SimpleHeader) findViewCall(R.id.simple_header);
        mTvTaskState = (TextView) findViewCall(R.id.tv_task_state);
        mTvContent = (TextView) findViewCall(R.id.tv_content);

        mTvContentValue = (TextView) findViewCall(R.id.tv_content_value);
        mRpb = (NewRingProgressBar) findViewCall(R.id.rpb);
        mRlContent = (RelativeLayout) findViewCall(R.id.rl_content);
        mTvTaskRequire = (TextView) findViewCall(R.id.tv_task_require);
        mTvRequireValue = (TextView) findViewCall(R.id.tv_require_value);
        mTvTaskFinishTime = (TextView) findViewCall(R.id.tv_task_finish_time);
        mTvTaskFinishTimeValue = (TextView) findViewCall(R.id.tv_task_finish_time_value);

        mDivision = (View) findViewCall(R.id.division);
        mTvTaskDes = (TextView) findViewCall(R.id.tv_task_des);
        mTvTaskDesValue = (TextView) findViewCall(R.id.tv_task_des_value);
        mTvTaskReward = (TextView) findViewCall(R.id.tv_task_reward);
        mTvTaskReward1 = (TextView) findViewCall(R.id.tv_task_reward1);

        mRcReward = (RecyclerView) findViewCall(R.id.rc_reward);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mSwipeRefreshLayout = (EuiSwipeRefreshLayout) findViewCall(R.id.swipe_refresh);
        mElTaskRewardRecive = (TextView) findViewCall(R.id.el_task_reward_recive);
        // Reward items are laid out in a grid of three columns.
        mRcReward.setLayoutManager(new WrappableGridLayoutManager(getActivity(),3));
        mRcReward.setAdapter(mRewardAdapter = new RewardAdapter(getActivity()));
        mSimpleHeader.setCenterText(getString(R.string.el_task_detail));
    }
    protected void bindView(){
        if (mUserLearningTaskVo!=null){
            mTvContentValue.setText(mUserLearningTaskVo.getName());
            mTvTaskDesValue.setText(mUserLearningTaskVo.getIntro());
            mTvRequireValue.setText(mUserLearningTaskVo.getTaskRequire());
            // Stays empty when the end time is blank or cannot be parsed.
            String time = "";
            if (!StringUtil.isBlank(mUserLearningTaskVo.getEndTime())){
                try {
                    Date date = dateFormat.parse(mUserLearningTaskVo.getEndTime());
                    time = TimeFormat.formatToYmdhm(date);
                } catch (ParseException e) {
                    time = "";
                    e.printStackTrace();
                }
            }
            // Period 1 shows only the time. Any other period appends " | " and the string resource
            // mapped to it in Constant.TASK_PERIOD. For example, period 2 with time "T" gives "T |
            // " plus that label, and an empty time gives a text that starts with " | ".
            if (mUserLearningTaskVo.getPeriod()==1){
                mTvTaskFinishTimeValue.setText(time);
            }else {
                mTvTaskFinishTimeValue.setText(time+" | "+ AppContextUtil.getString(Constant.TASK_PERIOD.get(mUserLearningTaskVo.getPeriod())));
            }
            // Without a cmp link there is nowhere to go, so the button is hidden. Status 0 labels
            // it as a task to start, and any other status labels it for viewing.
            if (StringUtil.isBlank(mUserLearningTaskVo.getCmp())){
                mTvTaskState.setVisibility(View.GONE);
            }else {
                if (mUserLearningTaskVo.getStatus()==0){
                    mTvTaskState.setText(getString(R.string.el_task_to_work));
                }else {
                    mTvTaskState.setText(getString(R.string.el_task_view_task));
                }
                mTvTaskState.setVisibility(View.VISIBLE);
            }
            // Status chooses the ring label and colours: 0 is waiting, 1 is completed, 2 is
            // unqualified and 3 is aborted. Any other value leaves the ring as the layout set it.
            switch (mUserLearningTaskVo.getStatus()) {
                case 0:
                    mRpb.setExplainLable(getString(R.string.el_task_wait_completed));
                    mRpb.setBgColor(getResources().getColor(R.color.color8));
                    mRpb.setFgColor(getResources().getColor(R.color.color8));
                    mRpb.setExplainLableColor(getResources().getColor(R.color.color14));
                    break;
                case 1:
                    mRpb.setExplainLable(getString(R.string.el_task_completed));
                    mRpb.setBgColor(getResources().getColor(R.color.color14));
                    mRpb.setFgColor(getResources().getColor(R.color.color14));
                    mRpb.setExplainLableColor(getResources().getColor(R.color.color14));
                    break;
                case 2:
                    mRpb.setExplainLable(getString(R.string.el_task_unqualified));
                    mRpb.setBgColor(getResources().getColor(R.color.color16));
                    mRpb.setFgColor(getResources().getColor(R.color.color16));
                    mRpb.setExplainLableColor(getResources().getColor(R.color.color16));
                    break;
                case 3:
                    mRpb.setExplainLable(getString(R.string.el_task_abort));
                    mRpb.setBgColor(getResources().getColor(R.color.color8));
                    mRpb.setFgColor(getResources().getColor(R.color.color8));
                    mRpb.setExplainLableColor(getResources().getColor(R.color.color8));
                    break;
                default:
                    break;
            }
            // The ring always shows 0 percent with no percent text, so it works only as a coloured
            // status badge.
            mRpb.setPerCent(0);
            mRpb.setShowPercent(false);
            mRpb.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideSwipeRefresh() {
        // Guarded because a presenter callback may arrive after the fragment has left its activity
        // or before its views exist.
        if (getActivity() == null || mSwipeRefreshLayout == null) return;
        mSwipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public <T> Observable<T> ObserbindLife(Observable<T> observable) {
        // Composes the base class scheduler transformer onto the stream given by the presenter.
        return observable.compose(applySchedulers());
    }

    @Override
    public <T> Observable<T> ObserDbbindLife(Observable<T> observable) {
        // Delegates database streams to the base class lifecycle binding.
        return super.bindDBLifecycle(observable);
    }

    @Override
    public void completeRefresh() {
        if (getActivity() == null || mSwipeRefreshLayout == null) return;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        // Leaves the container's visibility alone and only fills it with a loading state. Swipe
        // refresh is disabled only if the container is already showing, so a pull cannot start
        // over the loader.
        if (mProgressBar == null || mVgEmptyContainer == null) return;
        if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }
        mTvEmpty.setText(R.string.el_task_wait_for_loading);
        mProgressBar.setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Re-enables swipe refresh and hides the container, which shows the task content again.
        if (getActivity() == null || mVgEmptyContainer == null) return;
        mSwipeRefreshLayout.setEnabled(true);
        mVgEmptyContainer.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        // Keeps swipe refresh enabled so the user can pull again from the empty state. The status
        // icon is left in whatever visibility it had.
        if (mVgEmptyContainer == null) return;
        mSwipeRefreshLayout.setEnabled(true);
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mTvEmpty.setText(getString(R.string.el_task_no_task));
        mProgressBar.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }

    @Override
    public void showToastMessage(String msg) {
        showMessage(msg);
    }
    @Override
    public void showErr(boolean isNetWorkException) {
        // Returns early when the fragment is detached or the views have not been found.
        if (getActivity() == null || mProgressBar == null) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        // The container was made visible just above, so this check passes and swipe refresh is
        // disabled. Retry is the way out of this state.
        if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }
        mProgressBar.setVisibility(View.GONE);
        SpannableStringBuilder builder;
        // Both branches build a headline, a newline and a subtitle at 0.86 of the text size in
        // colour color4. The flag picks the texts and the icon, network versus general load
        // failure.
        if (isNetWorkException) {
            builder = new SpannableStringBuilder(getActivity()
                    .getResources().getString(R.string.el_task_net_work_err));
            builder.append("\n");
            SpannableString subText = new SpannableString(getActivity()
                    .getResources().getString(R.string.el_task_seems_to_be_in_strange_place));
            subText.setSpan(new RelativeSizeSpan(0.86f), 0, subText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Inclusive at the start, so text inserted at the start of the subtitle would take on
            // the colour too.
            subText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(subText);
            mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_network);
        } else {
            builder = new SpannableStringBuilder(getActivity()
                    .getResources().getString(R.string.el_task_load_fail));
            builder.append("\n");
            SpannableString subText = new SpannableString(getActivity()
                    .getResources().getString(R.string.el_task_network_error_2));
            subText.setSpan(new RelativeSizeSpan(0.86f), 0, subText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(subText);
            mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_loading);
        }

        mTvEmpty.setText(builder);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(TaskDetailContract.Presenter presenter) {
        // The cast requires a TaskDetailPresenter. Any other Presenter implementation throws
        // ClassCastException here.
        this.mPresenter = (TaskDetailPresenter) presenter;
    }

    @Override
    public void onRefresh() {
        // Both calls only stop the refresh spinner, so a pull shows the spinner and ends it at
        // once.
        hideSwipeRefresh();
        completeRefresh();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are ignored for every view this listener
        // handles.
        if (FastClickUtils.isFastDoubleClick()){
            return;
        }
        if (R.id.tv_retry == v.getId()){
            // Retry is consumed without reloading anything.
            return;
        }
        if (R.id.tv_task_state == v.getId()){
            // Opens the task's cmp page. The button is hidden when cmp is blank, and this check
            // covers a task that is missing as well.
            if (mUserLearningTaskVo!=null&& StringUtil.isNotBlank(mUserLearningTaskVo.getCmp())){
                UnionGoPageUtil.goPage(getActivity(),mUserLearningTaskVo.getCmp());
            }
            return;
        }
        switch (v.getId()){
            case R.id.el_task_reward_recive:
                // Opens the reward page only when the label currently reads as the receive-rewards
                // text. A label with any other text does nothing.
                if (mElTaskRewardRecive.getText().equals(getString(R.string.el_task_receive_rewards))){
                    UnionGoPageUtil.goPage(getActivity(),"cmp://com.nd.pbl.pblcomponent/reward");
                }
                break;
        }
    }
}
