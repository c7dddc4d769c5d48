/*
 * Shows the sub-tasks of one task in a pull-to-refresh list, filtered by the page type restored
 * from the fragment arguments. On creation it turns that type into a numeric status, builds the
 * views and the header-capable adapter, shows the loading state, then subscribes first to the
 * locally stored list and then to a network fetch. Both result handlers clear the shared list,
 * refill it through the status filter, and then either show the empty state or hide the status
 * overlay before handing the list to the intermediary. Pull-to-refresh, the retry text and coming
 * back after opening a sub-task each re-run the network fetch.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.studytasks.module.UserSubTaskVo;
import nd.sdp.elearning.studytasks.request.exception.BizException;
import nd.sdp.elearning.studytasks.store.GetUserSubTaskVoStore;
import nd.sdp.elearning.studytasks.utils.FastClickUtils;
import nd.sdp.elearning.studytasks.utils.UnionGoPageUtil;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.widget.custom.RecyclerViewHeaderFooterAdapter;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * 课程列表
 *
 */
public class SubTaskListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener , SubTaskListIntermediary.IonSubTaskItemClick {
    private static final String TAG = "SubTaskListFragment";

    /**
     * 课程列表
     */
    private List<UserSubTaskVo> mUserSubTaskList = new ArrayList<>();

    /**
     * Filled from the "task_id" argument that newInstance writes; both store calls are keyed by
     * it.
     */
    @Restore("task_id")
    private String taskId;

    /**
     * Filled from the "task_page_type" argument; initStatus reads it, so it must be restored
     * before afterCreate runs.
     */
    @Restore("task_page_type")
    ETaskType eTaskType;

    /**
     * Set only when an item click opens another page, and cleared in onReadyResume after the
     * refetch it triggers.
     */
    private boolean hasStudy = false;

    /**
     * Derived in initStatus: -1 keeps every sub-task, 0 keeps those not ended, 1 keeps those
     * ended; it also goes to the intermediary and decides whether the top tip header is added.
     */
    private int taskStatus;

    /**
     * 列表布局管理
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * 列表中间者
     */
    protected SubTaskListIntermediary mIntermediary;

    /**
     * 列表适配器
     */
    protected RecyclerViewHeaderFooterAdapter mTaskListAdapter;

    /* 系统控件 */

    private RelativeLayout mEmptyContainer;//空状态容器

    /**
     * 刷新控件
     */
    private EuiSwipeRefreshLayout mSwipeRefresh;
    /**
     * 课程列表容器
     */
    private RecyclerView mRvTaskList;

    /**
     * 状态文字信息
     */
    private TextView mTvEmpty;

    //loading,error,empty
    private ProgressBar mProgressBar;
    //重试
    private TextView mTvRetry;
    //状态图片
    private ImageView mIvStatus;
    //最新的错误
    protected boolean isNetWorkErr;
    //全部任务时显示的顶部提示
    private View mTopTipView;
    /**
     * Scroll container around the status views; it is shown and hidden together with
     * mEmptyContainer.
     */
    private NestedScrollView mNsvCommon;

    @Override
    protected int getLayoutId() {
        return R.layout.el_task_sub_task_list_fragment;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        // Order matters: taskStatus must exist before initList and showOrHiddenTipView read it,
        // initView must bind the views before initList and setListener use them, and the tip view
        // must be inflated before it can be added as a header.
        initStatus();
        initView();
        initTopTipView();
        //列表管理
        initList();
        showOrHiddenTipView();
        setListener();
        //加载初始数据
        showLoading();
        // The local list is requested before the network one, so cached items can appear while the
        // fetch is still running; both results go through the same clear-filter-notify steps.
        loadLocalData();
        //刷新列表中的数据
        requestNetWork();

    }
    private void initTopTipView(){
        // Inflated without a parent; it only reaches the screen if showOrHiddenTipView adds it as
        // an adapter header.
        mTopTipView = mInflater.inflate(R.layout.el_task_order_sub_task_tip,null);
    }

    private void showOrHiddenTipView(){

        // -1 is the ALL page type, the only case that gets the header.
        if (taskStatus == -1){
            mTaskListAdapter.addHeader(mTopTipView);

        }
    }

    private void setListener() {
        mSwipeRefresh.setOnRefreshListener(this);
        mTvRetry.setOnClickListener(this);
    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {
        // Errors from the local store are only logged, so a failed local read leaves the loading
        // state on screen until the network result arrives.
        GetUserSubTaskVoStore.get().bind(taskId).compose(this.<List<UserSubTaskVo>>applySchedulers())
                .subscribe(new Action1<List<UserSubTaskVo>>() {
                    @Override
                    public void call(List<UserSubTaskVo> userSubTaskVoList) {
                        hideSwipeRefresh();
                        // Clearing first keeps a second emission from appending duplicates,
                        // because filterDataByStatus only adds.
                        mUserSubTaskList.clear();
                        filterDataByStatus(userSubTaskVoList);
                        // The check is made after filtering, so on an UNDERWAY page whose stored
                        // sub-tasks have all ended the empty view is shown even though the store
                        // returned items.
                        if(mUserSubTaskList!=null&&mUserSubTaskList.size()==0){
                            showEmptyView();
                        }else{
                            completeRefresh();
                        }
                        notifyData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Refetches progress only after a sub-task page was opened from this list, broadcasts that
        // the user returned, then resets the flag so an ordinary resume does not refetch.
        if(hasStudy) {
            requestNetWork();
            EventBus.postEvent("ELE_TASK_EVENT_TASK_STUDY_BACK");
            hasStudy=false;
        }
    }

    /**
     * Hands the whole current list to the intermediary and then redraws the adapter, including any
     * header.
     */
    public synchronized void notifyData() {
        mIntermediary.setData(mUserSubTaskList);
        mTaskListAdapter.notifyDataSetChanged();
    }

    private void requestNetWork(){
        GetUserSubTaskVoStore.get().getUserSubTaskVo(taskId).compose(this.<List<UserSubTaskVo>>applySchedulers())
                .subscribe(new Action1<List<UserSubTaskVo>>() {
                    @Override
                    public void call(List<UserSubTaskVo> subTaskList) {
                        hideSwipeRefresh();
                        mUserSubTaskList.clear();
                        filterDataByStatus(subTaskList);
                        if(mUserSubTaskList!=null&&mUserSubTaskList.size()==0){
                            showEmptyView();
                        }else{
                            completeRefresh();
                        }
                        notifyData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error text is always shown as a message; the full error state below
                        // appears only when there is nothing to list.
                        Ln.e(throwable.getMessage());
                        hideSwipeRefresh();
                        showMessage(throwable.getMessage());
                        // Only a BizException whose kind is NETWORK counts as a network error; any
                        // other failure gets the generic load-failed state.
                        if (throwable instanceof BizException) {
                            BizException e = (BizException) throwable;
                            if (e.getErrorKind() == RetrofitError.Kind.NETWORK) {
                                isNetWorkErr = true;
                            } else {
                                isNetWorkErr = false;
                            }
                        } else {
                            isNetWorkErr = false;
                        }
                        // If earlier local or network data is still listed, the items stay visible
                        // and only the message above appears.
                        if(mUserSubTaskList==null||mUserSubTaskList.size()==0) {
                            showErr(isNetWorkErr);
                        }
                    }
                });
    }


    /**
     * Appends matches to mUserSubTaskList without clearing it, so callers clear first. Example:
     * three sub-tasks with one ended give two items at status 0, one at status 1 and all three at
     * -1. Null or empty input adds nothing, which the callers then show as the empty state.
     */
    private void filterDataByStatus(List<UserSubTaskVo> userSubTaskVoList) {

        if (userSubTaskVoList == null || userSubTaskVoList.size() == 0) {
            return;
        }

        if (taskStatus == -1){
            mUserSubTaskList.addAll(userSubTaskVoList);
        }else if (taskStatus == 0) {
            for (UserSubTaskVo subTask : userSubTaskVoList) {
                if (!subTask.isEnded()) {
                    mUserSubTaskList.add(subTask);
                }
            }
        } else if (taskStatus == 1) {
            for (UserSubTaskVo subTask : userSubTaskVoList) {
                if (subTask.isEnded()) {
                    mUserSubTaskList.add(subTask);
                }
            }
        }

    }

    public void showErr(boolean isNetWorkErr) {
        // Skips all work when the views were never bound or the fragment is detached, since the
        // strings come from the activity's resources.
        if(mEmptyContainer!=null&&getActivity()!=null) {
            SpannableStringBuilder builder = null;
            if (isNetWorkErr) {
                builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_task_net_work_err));
                builder.append("\n");
                SpannableString subString = new SpannableString(getActivity().getResources().getString(R.string.el_task_seems_to_be_in_strange_place));
                // The second line is drawn at 0.86 of the base size in color4, below the main
                // error headline.
                subString.setSpan(new RelativeSizeSpan(0.86f), 0, subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                subString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(subString);
                mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_network);
            } else {
                builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_task_load_fail));
                builder.append("\n");
                SpannableString subString = new SpannableString(getActivity().getResources().getString(R.string.el_task_network_error_2));
                subString.setSpan(new RelativeSizeSpan(0.86f), 0, subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                subString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(subString);
                mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_loading);
            }
            mTvEmpty.setText(builder);
            mTvRetry.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
            mNsvCommon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束刷新加载中
     */
    protected void hideSwipeRefresh() {
        // The activity check keeps a result that arrives after the fragment is detached from
        // touching the refresh widget.
        if (getActivity() == null || mSwipeRefresh == null) {
            return;
        }
        mSwipeRefresh.setRefreshing(false);
    }
    /**
     * 完成刷新
     */
    protected void completeRefresh() {
        if (getActivity() == null || mSwipeRefresh == null) {
            return;
        }
        mSwipeRefresh.setRefreshing(false);
        // Unlike hideSwipeRefresh, this also hides the status overlay so the list is visible.
        hideLoading();
    }
    public void showLoading() {
        if(mProgressBar!=null&&mEmptyContainer!=null) {
            // Swiping is turned off while the overlay is already visible, as when retrying from
            // the error state; hideLoading and showEmptyView turn it back on. This method does not
            // change the overlay's own visibility.
            if (mEmptyContainer.getVisibility() == View.VISIBLE) {
                mSwipeRefresh.setEnabled(false);

            } else {
                mSwipeRefresh.setEnabled(true);
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.el_task_wait_for_loading);
            mTvRetry.setVisibility(View.GONE);
        }
    }
    private void initView(){
        mEmptyContainer = findViewCall(R.id.vg_empty_container);
        mProgressBar = findViewCall(R.id.pb_empty_loader);
        mIvStatus = findViewCall(R.id.iv_status);
        mTvEmpty = findViewCall(R.id.tv_empty);
        mTvRetry = findViewCall(R.id.tv_retry);
        mRvTaskList = findViewCall(R.id.rv_task_list);
        mSwipeRefresh = findViewCall(R.id.swipe_refresh);
        mNsvCommon = findViewCall(R.id.nsv_common);
    }
    public static SubTaskListFragment newInstance(ETaskType eTaskType,String taskId) {
        SubTaskListFragment fragment = new SubTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_page_type", eTaskType);
        bundle.putSerializable("task_id", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void initStatus() {
        // Any page type other than the three listed falls back to 0, the not-ended filter.
        switch (eTaskType) {
            case UNDERWAY:
                taskStatus = 0;
                break;
            case COMPLETED:
                taskStatus = 1;
                break;
            case ALL:
                taskStatus = -1;
                break;
            // Default one, just in case
            default:
                taskStatus = 0;
        }
    }
    private void initList(){
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mIntermediary = new SubTaskListIntermediary(getActivity());
        // The status is set before any data reaches the intermediary.
        mIntermediary.setSubTaskStatus(taskStatus);
        mIntermediary.setIonSubTaskItemClick(this);

        // The adapter wraps the intermediary and lets showOrHiddenTipView add a header view on top
        // of the rows.
        mTaskListAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);

        mRvTaskList.setLayoutManager(mLayoutManager);
        mRvTaskList.setAdapter(mTaskListAdapter);
    }

    public void hideLoading() {
        if(getActivity()!=null&&mEmptyContainer!=null) {
            // Swiping is re-enabled here because showLoading may have turned it off.
            mSwipeRefresh.setEnabled(true);
            mEmptyContainer.setVisibility(View.GONE);
            mNsvCommon.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (getActivity() == null || mEmptyContainer == null) {
            return;
        }
        mSwipeRefresh.setEnabled(true);
        // Reuses the same overlay as the error state but shows the no-task text and image and
        // hides the retry text.
        mNsvCommon.setVisibility(View.VISIBLE);
        mEmptyContainer.setVisibility(View.VISIBLE);
        mTvEmpty.setText(getString(R.string.el_task_no_task));
        mProgressBar.setVisibility(View.GONE);
        mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_elearning);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        requestNetWork();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one retry starts only one fetch.
        if(!FastClickUtils.isFastDoubleClick()) {
            int resId = v.getId();
            if (R.id.tv_retry == resId) {
                // The loading state is shown before fetching so the error text is replaced while
                // the request runs.
                showLoading();
                requestNetWork();
            }
        }
    }

    @Override
    public void onSubTaskItemClick(String data) {
        // An empty target is ignored and leaves hasStudy unchanged, so no refetch happens on
        // resume.
        if (!TextUtils.isEmpty(data)) {
            //需要更新课程进度
            hasStudy = true;
            UnionGoPageUtil.goPage(getActivity(), data);
        }
    }

    @ReceiveEvents(name = "ELE_TASK_EVENT_SUB_TASK_LOCKED")
    private void receiveSubTaskLocked() {
        // Bus event handlers only show a message; they do not change the list.
        showMessage(getActivity().getResources().getString(R.string.el_task_sub_locked_tip));
    }

    @ReceiveEvents(name = "ELE_TASK_EVENT_SUB_TASK_ENDED")
    private void receiveSubTaskEnd() {
        showMessage(getActivity().getResources().getString(R.string.el_task_sub_ended_tip));
    }
}
