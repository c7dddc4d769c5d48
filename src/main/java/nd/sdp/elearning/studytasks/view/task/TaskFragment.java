/*
 * Shows the learning tasks of one status, set through newInstance, as a list paged PAGE_SIZE items
 * at a time. On creation it builds the views, shows the loading state and starts a TaskPresenter,
 * which loads local database data first and then page 0 from the server. Results come back through
 * the TaskContract.View callbacks, which switch the shared empty/loading/error container and
 * refill mStudyTaskInfoItemList. A top pull, a resume, a tap on retry or the
 * ele_task_data_change_refresh event reloads page 0, while a bottom pull requests the next page.
 * All these paths share pageIndex, and onTaskListsLoaded steps it back when a later page comes
 * back empty.
 */
package nd.sdp.elearning.studytasks.view.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.ann.ReceiveEvents;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity;
import nd.sdp.elearning.studytasks.module.UserLearningTaskVo;
import nd.sdp.elearning.studytasks.utils.FastClickUtils;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.view.desc.TaskDetailActivity;
import nd.sdp.elearning.studytasks.widget.custom.RecyclerViewHeaderFooterAdapter;

import rx.Observable;

/**
 * 具体的某一种任务类型的子任务列表页面
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener, TaskContract.View, SwipyRefreshLayout.OnRefreshListener {
    public static final String TAG = "TaskFragment";

    /** 当前为第几页 */
    private int pageIndex;
    /** 每页请求的数据个数 */
    private static final int PAGE_SIZE = 20;

    /** 想要加载的学习任务类型 */
    private int taskStatus;

    /** 列表展示的任务数据 */
    private final List<UserLearningTaskVo> mStudyTaskInfoItemList = Collections.synchronizedList(new ArrayList<UserLearningTaskVo>());

    /** 分页请求数据对象 */
    private TaskPresenter mPresenter;

    //各种控件
    private RecyclerView mRvTaskList;
    //下拉刷新
    private SwipyRefreshLayout mSwipeRefresh;
    //列表底部的footer
    private View mFooterView;
    /**
     * Inner layout of the list footer. initFooter makes it invisible, a bottom pull makes it
     * visible when the next page is requested, and completeRefresh makes it invisible again.
     */
    private RelativeLayout mRlFooter;
    //recyclerView的adpater，包含了footer
    private RecyclerViewHeaderFooterAdapter mTaskListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * One container serves the loading, empty and error states. showLoading, showEmptyView and
     * showErr choose which of the progress bar, status icon and retry text inside it are visible,
     * and hideLoading hides the whole container.
     */
    private RelativeLayout mEmptyContainer;
    private ProgressBar mProgressBar;
    private ImageView mIvStatus;
    private TextView mTvEmpty;
    private TextView mTvRetry;

    /**
     * Android recreates fragments through a public no-argument constructor, so the task status
     * travels in the arguments set by newInstance rather than as a constructor parameter.
     */
    public TaskFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the status under the key task_status, which initArgs reads back. Arguments are kept
     * when the fragment is recreated, but plain fields are not.
     */
    public static final TaskFragment newInstance(int taskStatus) {
        Bundle args = new Bundle();
        args.putInt("task_status", taskStatus);
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters. The receiver is registered so refreshData can get events, and the views
     * must exist before showLoading and bindListener touch them. The presenter comes last because
     * its loads report back to these views.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        EventBus.registerAnnotatedReceiver(this);
        initArgs();
        initView();
        showLoading();
        bindListener();
        initPresenter();
    }

    /**
     * mPresenter is assigned only in setPresenter, so creating or subscribing the TaskPresenter
     * must hand it back before the loads below. Otherwise mPresenter is still null here.
     */
    private void initPresenter() {
        //创建并初始化task列表的presenter
        new TaskPresenter(this).subscribe();
        //开始拉取数据
        //从本地数据库拉取相关数据
        mPresenter.loadTaskDbData(taskStatus);
        //从服务器端请求数据
        mPresenter.loadTaskRemoteData(taskStatus, pageIndex, PAGE_SIZE);
    }

    private void initFooter(View view) {
        mRlFooter = (RelativeLayout) view.findViewById(R.id.footer_view);
        mRlFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * Without arguments, taskStatus keeps its default of 0.
     */
    private void initArgs() {
        final Bundle args = getArguments();
        if (args != null) {
            taskStatus = args.getInt("task_status");
        }
    }

    @Override
    public void setPresenter(TaskContract.Presenter presenter) {
        mPresenter = (TaskPresenter) presenter;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.el_task_frg_list;
    }

    private void initView() {
        mEmptyContainer = findViewCall(R.id.vg_empty_container);
        mProgressBar = findViewCall(R.id.pb_empty_loader);
        mIvStatus = findViewCall(R.id.iv_status);
        mTvEmpty = findViewCall(R.id.tv_empty);
        mTvRetry = findViewCall(R.id.tv_retry);
        mRvTaskList = findViewCall(R.id.rv_task_list);
        mSwipeRefresh = findViewCall(R.id.swipe_refresh);

        // Inflated with no parent, then passed to the adapter as its footer at the end of
        // initView.
        mFooterView = mInflater.inflate(R.layout.el_task_include_footer_view, null);
        initFooter(mFooterView);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter reaches mStudyTaskInfoItemList by reference through TaskIntermediary, so
        // onTaskListsLoaded only has to change that list and call notifyDataSetChanged.
        mTaskListAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, new TaskIntermediary(getActivity(), this, mStudyTaskInfoItemList));
        if (mRvTaskList != null) {
            mRvTaskList.setAdapter(mTaskListAdapter);
            mRvTaskList.setLayoutManager(mLayoutManager);
        }
        mTaskListAdapter.addFooter(mFooterView);
    }

    private void bindListener() {
        mTvRetry.setOnClickListener(this);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Ignored until setPresenter has run. onTaskListsLoaded allows bottom pulls only once the list
     * holds items.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (mPresenter != null) {
            switch (direction) {
                case TOP:
                    // A top pull restarts at page 0 and also posts ele_task_refresh on the event
                    // bus for other receivers.
                    pageIndex = 0;
                    mPresenter.loadTaskRemoteData(taskStatus, pageIndex, PAGE_SIZE);
                    EventBus.postEvent("ele_task_refresh");
                    break;
                case BOTTOM:
                    if (mSwipeRefresh != null) {
                        // The bottom spinner stops at once, and the footer shows the load instead.
                        // After 150 ms the page counter moves on, for example from 0 to 1, and
                        // that page is requested.
                        mSwipeRefresh.setRefreshing(false);
                    }
                    new Handler().postDelayed(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            pageIndex++;
                            if (mRlFooter != null) {
                                mRlFooter.setVisibility(View.VISIBLE);
                            }
                            mPresenter.loadTaskRemoteData(taskStatus, pageIndex, PAGE_SIZE);
                        }
                    }, 150);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each resume reloads page 0, including a return from TaskDetailActivity. The call is skipped
     * while no activity is attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are dropped, so one tap opens one detail
        // screen or starts one retry.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        // TaskIntermediary.bindLiveData gives each row its UserLearningTaskVo as a tag and this
        // fragment as its click listener. The task is then passed to TaskDetailActivity as the
        // serializable extra task_detail. A row with no tag does nothing.
        if (R.id.ll_root == id) {
            UserLearningTaskVo studyTaskInfo = (UserLearningTaskVo) v.getTag();
            if (studyTaskInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("task_detail", studyTaskInfo);
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (R.id.tv_retry == id) {
            // Retry puts the container back into its loading state, then reloads from page 0, as a
            // top pull does.
            showLoading();
            pageIndex = 0;
            mPresenter.loadTaskRemoteData(taskStatus, pageIndex, PAGE_SIZE);
            EventBus.postEvent("ele_task_refresh");
        }
    }

    @Override
    public void hideSwipeRefresh() {
        // The activity check keeps a late presenter callback from touching views after the
        // fragment has been detached. The other view callbacks use the same guard.
        if (mSwipeRefresh != null && getActivity() != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Ends both kinds of refresh feedback: the top spinner and the bottom footer.
     */
    @Override
    public void completeRefresh() {
        if (getActivity() != null) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
            if (mRlFooter != null) {
                mRlFooter.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
        if (mEmptyContainer != null && getActivity() != null) {
            mEmptyContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.GONE);
            mTvRetry.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.el_task_wait_for_loading);
        }
    }

    @Override
    public void hideLoading() {
        if (mEmptyContainer != null && getActivity() != null) {
            mEmptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        if (mEmptyContainer != null && getActivity() != null) {
            mEmptyContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.el_task_no_task);
        }
    }

    @Override
    public <T> Observable<T> ObserbindLife(final Observable<T> observable) {
        return observable.compose(this.<T>applySchedulers());
    }

    @Override
    public <T> Observable<T> ObserDbbindLife(Observable<T> observable) {
        return super.bindDBLifecycle(observable);
    }

    @Override
    public void showErr(boolean isNetWorkErr) {
        if (mEmptyContainer != null && getActivity() != null) {
            SpannableStringBuilder builder;
            if (isNetWorkErr) {
                builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_task_net_work_err));
                builder.append("\n");
                SpannableString message = new SpannableString(getActivity().getResources().getString(R.string.el_task_seems_to_be_in_strange_place));
                message.setSpan(new RelativeSizeSpan(0.86f), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                builder.append(message);
                mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_network);
            } else {
                builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_task_load_fail));
                builder.append("\n");
                SpannableString message = new SpannableString(getActivity().getResources().getString(R.string.el_task_network_error_2));
                message.setSpan(new RelativeSizeSpan(0.86f), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                builder.append(message);
                mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_loading);
            }
            mTvEmpty.setText(builder);
            mTvRetry.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskListsLoaded(UserLearningTaskEntity entity) {
        if (entity != null) {
            List<UserLearningTaskVo> userLearningTaskList = entity.getItems();
            if (userLearningTaskList != null) {
                // If a later page comes back empty, the counter steps back. For example, pageIndex
                // 2 with 0 items becomes 1, so the next bottom pull asks for page 2 again, and the
                // shown rows stay as they were.
                if (pageIndex > 0 && userLearningTaskList.size() == 0) {
                    pageIndex--;
                } else {
                    // In every other case the shared list is cleared and refilled with exactly the
                    // returned items, including page 0 with no items, which empties it.
                    mStudyTaskInfoItemList.clear();
                    mStudyTaskInfoItemList.addAll(userLearningTaskList);
                }
            }
        }
        // With no rows only top pulls are allowed, because loading more has no meaning. Once rows
        // exist, BOTH enables the bottom pull that requests the next page.
        if (mStudyTaskInfoItemList.size() == 0) {
            showEmptyView();
            mSwipeRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        } else {
            mSwipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
        mTaskListAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = "ele_task_data_change_refresh")
    private void refreshData() {
        EventBus.clearStickyEvents("ele_task_data_change_refresh");
        if (getActivity() != null && mPresenter != null) {
            pageIndex = 0;
            mPresenter.loadTaskRemoteData(taskStatus, pageIndex, PAGE_SIZE);
        }
    }

}
