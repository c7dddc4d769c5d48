/*
 * Shows a paged, pull-to-refresh list of user tasks for one task type, read through
 * PagerResultUserTaskVoStore. On creation it maps the type to a numeric status, binds views,
 * builds the adapter, adds a footer and shows loading. It then subscribes to the cached list and
 * sends the first network request. mUserTaskList and mTotalCount are shared by the scroll
 * listener, the footer helpers and the request callbacks. The offset field decides whether a
 * response replaces the list or is appended to it. Every successful load posts the total count on
 * the event bus.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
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

import java.util.List;

import nd.sdp.elearning.studytasks.module.PagerResultUserTaskVo;
import nd.sdp.elearning.studytasks.module.TaskStatusCount;
import nd.sdp.elearning.studytasks.module.UserTaskVo;
import nd.sdp.elearning.studytasks.request.exception.BizException;
import nd.sdp.elearning.studytasks.store.PagerResultUserTaskVoStore;
import nd.sdp.elearning.studytasks.utils.FastClickUtils;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.widget.custom.RecyclerViewHeaderFooterAdapter;

import retrofit.RetrofitError;

import rx.functions.Action1;

public class BaseTaskFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Restored from the "task_page_type" argument written by newInstance. It must be set before
     * afterCreate, because initStatus switches on it and a switch on a null enum throws.
     */
    @Restore("task_page_type")
    private ETaskType eTaskType;

    protected TextView mTvFooter;
    protected ProgressBar mPbFooter;
    protected RelativeLayout mRlFooter;
    /**
     * Server-reported total from the latest page, compared with the list size to tell whether more
     * pages remain.
     */
    private int mTotalCount;
    /**
     * Null until data arrives. A network page at offset 0 or a non-empty cache replaces it, and
     * later pages are appended to it.
     */
    private List<UserTaskVo> mUserTaskList;
    private LinearLayoutManager mLayoutManager;

    protected View mFooterView;
    protected TaskListIntermediary mIntermediary;

    private static final String TAG = "BaseTaskFragment";
    private ProgressBar mProgressBar;
    private ImageView mIvStatus;
    private TextView mTvEmpty;
    private TextView mTvRetry;
    private EuiSwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRvTaskList;
    protected RecyclerViewHeaderFooterAdapter mTaskListAdapter;

    protected boolean isNetWorkErr;
    /**
     * Start index of the next request. loadMore sets it to the loaded size, and refresh and the
     * read-status event set it back to 0.
     */
    private int offset = 0;
    private int limit = 20;
    /**
     * Blocks a second load-more while one is pending. Both request callbacks clear it.
     */
    protected boolean isLoadingMore = false;
    private RelativeLayout mEmptyContainer;
    /**
     * Numeric status sent to the store and in count events: 1 for COMPLETED, 0 for everything
     * else.
     */
    private int taskStatus;

    @Override
    protected int getLayoutId()
    {
        return R.layout.el_task_new_task_list_frg;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {

        // Order matters: the status must exist before any store call, views before list and
        // listener setup, and the adapter before the footer is added to it.
        initStatus();
        initView();
        initList();
        setListener();
        initFootView();
        showLoading();
        loadLocalData();
        requestNetWork();

    }

    private void setListener()
    {
        mSwipeRefresh.setOnRefreshListener(this);
        mTvRetry.setOnClickListener(this);
        mRvTaskList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // totalItemCount leaves out the footer, so the footer row being visible also
                // passes the bottom check. Example: no header, 20 tasks, last visible position 19
                // at idle, mTotalCount 45: loadMore runs with offset 20.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mTaskListAdapter.getIntermediaryItemCount() + mTaskListAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !isLoadingMore && mUserTaskList != null && mTotalCount > mUserTaskList.size())
                {
                    //touchBottom
                    isLoadingMore = true;
                    loadMore();
                } else
                {
                    // Once every task is loaded, any scroll-state change shows the no-more footer.
                    if (mUserTaskList != null && mTotalCount == mUserTaskList.size())
                    {
                        showNoMoreView();
                    }
                }

            }
        });
    }

    protected void showNoMoreView()
    {

        if (mRlFooter != null)
        {

            // The footer is visible only when the list overflows the screen. Otherwise it is
            // INVISIBLE, which keeps its layout space.
            if (isContentOverScreen())
            {
                mRlFooter.setVisibility(View.VISIBLE);
            } else
            {
                mRlFooter.setVisibility(View.INVISIBLE);
            }
            mPbFooter.setVisibility(View.GONE);
            mTvFooter.setText(R.string.el_task_no_more_data);
        }

    }

    protected void loadMore()
    {
        if (mUserTaskList != null)
        {
            // The next page starts after the items already held, so 20 loaded items give offset
            // 20.
            offset = mUserTaskList.size();
        }
        showFooterLoading();
        requestNetWork();
    }

    protected void showFooterLoading()
    {
        if (mTvFooter != null)
        {
            if (isContentOverScreen())
            {
                mRlFooter.setVisibility(View.VISIBLE);
            } else
            {
                mRlFooter.setVisibility(View.INVISIBLE);
            }
            mTvFooter.setText(R.string.el_task_loading);
            mPbFooter.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Compares the rows on screen with all rows. Rows on screen run from the first completely
     * visible item to the last visible one. All rows are the task total plus headers and footers.
     */
    private boolean isContentOverScreen()
    {
        boolean overScreen = false;
        if (mLayoutManager != null)
        {
            int screenVisibleCount = mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstCompletelyVisibleItemPosition() + 1;
            // Example: mTotalCount 5, no header, one footer gives 6 rows. If positions 0 to 5 are
            // on screen the count is 6, so the list does not overflow. The check uses the server
            // total, not the loaded size.
            if (screenVisibleCount != mTotalCount + mTaskListAdapter.getHeaderCount() + mTaskListAdapter.getFooterCount())
                overScreen = true;
        }

        return overScreen;
    }

    private void initList()
    {
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mIntermediary = new TaskListIntermediary(getActivity());
        // The intermediary gets the task type before the adapter wraps it.
        mIntermediary.seteTaskType(eTaskType);
        mTaskListAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mRvTaskList.setLayoutManager(mLayoutManager);
        mRvTaskList.setAdapter(mTaskListAdapter);
    }

    private void requestNetWork()
    {

        // Uses the shared offset as it is at call time: 0 replaces the list, anything else
        // appends, so callers set offset before calling.
        final int requestOffset = offset;
        // The store observable goes through the base class's applySchedulers transformer before
        // subscribing.
        PagerResultUserTaskVoStore.get().getPagerResultUserTaskVo(taskStatus, requestOffset, limit).compose(applySchedulers())
                .subscribe(new Action1<PagerResultUserTaskVo>()
                {
                    @Override
                    public void call(PagerResultUserTaskVo pagerResultUserTaskVo)
                    {

                        hideSwipeRefresh();
                        mTotalCount = pagerResultUserTaskVo.getTotalCount();
                        sendTaskStatusCount(mTotalCount);
                        // At offset 0 the page's items become the list, and may be null. Otherwise
                        // non-null items are appended. Appending needs an existing list, which the
                        // scroll listener guarantees by triggering only when mUserTaskList is
                        // non-null.
                        if (requestOffset == 0)
                        {
                            mUserTaskList = pagerResultUserTaskVo.getItems();
                        } else
                        {
                            if (pagerResultUserTaskVo.getItems() != null)
                            {
                                mUserTaskList.addAll(pagerResultUserTaskVo.getItems());
                            }
                        }

                        // An empty list shows the empty view. A null or non-empty list goes
                        // through completeRefresh, which hides the empty container.
                        if (mUserTaskList != null && mUserTaskList.size() == 0)
                        {
                            showEmptyView();
                        } else
                        {
                            completeRefresh();
                        }

                        isLoadingMore = false;
                        notifyData();
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        Ln.e(throwable.getMessage());
                        hideSwipeRefresh();
                        isLoadingMore = false;
                        // On failure the footer drops its spinner and shows the "more" text, and
                        // the message is also shown.
                        showErrFooterLoading();
                        showMessage(throwable.getMessage());
                        if (throwable instanceof BizException)
                        {
                            BizException exception = (BizException) throwable;
                            isNetWorkErr = exception.getErrorKind() == RetrofitError.Kind.NETWORK;
                        } else
                        {
                            isNetWorkErr = false;
                        }
                        // The full-screen error appears only when nothing is displayed. With items
                        // already listed, the footer and message are the only feedback.
                        if (mUserTaskList == null || mUserTaskList.size() == 0)
                        {
                            showErr(isNetWorkErr);
                        }
                    }
                });
    }

    protected void showErrFooterLoading()
    {
        if (getActivity() != null && mRlFooter != null)
        {
            mTvFooter.setText(R.string.el_task_more);
            mPbFooter.setVisibility(View.GONE);
        }
    }

    public void initFootView()
    {
        // Inflated without a parent and added to the adapter. It stays hidden until a load-more or
        // no-more state shows it.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.el_task_include_footer_view, null);
        mTvFooter = (TextView) mFooterView.findViewById(R.id.tv_foot_message);
        mPbFooter = (ProgressBar) mFooterView.findViewById(R.id.pb_foot_loader);
        mRlFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_view);
        mTaskListAdapter.addFooter(mFooterView);
        mFooterView.setVisibility(View.INVISIBLE);
    }

    private void loadLocalData()
    {

        // The cache fills the list only if it holds at least one item and the fragment is
        // attached. An empty cache leaves the loading screen for the network response.
        PagerResultUserTaskVoStore.get().bindList(taskStatus).compose(applySchedulers()).subscribe(new Action1<PagerResultUserTaskVo>()
        {
            @Override
            public void call(PagerResultUserTaskVo pagerResultUserTaskVo)
            {
                if (pagerResultUserTaskVo != null && getActivity() != null)
                {
                    if (pagerResultUserTaskVo.getItems() != null && pagerResultUserTaskVo.getItems().size() > 0)
                    {
                        mUserTaskList = pagerResultUserTaskVo.getItems();
                        mTotalCount = pagerResultUserTaskVo.getTotalCount();
                        sendTaskStatusCount(mTotalCount);
                        completeRefresh();
                        notifyData();
                    }
                }
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                Ln.d(TAG, throwable.getMessage());
            }
        });
    }

    private void initStatus()
    {
        // ALL and any other value fall back to status 0, the same as UNDERWAY.
        switch (eTaskType)
        {
            case UNDERWAY:
                taskStatus = 0;
                break;
            case COMPLETED:
                taskStatus = 1;
                break;
            default:
                taskStatus = 0;
                break;
        }
    }

    public void showLoading()
    {

        if (mProgressBar != null && mEmptyContainer != null)
        {
            // Pull-to-refresh is disabled while the full-screen empty container is showing and
            // enabled otherwise. The container itself becomes visible again only through
            // showEmptyView or showErr.
            if (mEmptyContainer.getVisibility() == View.VISIBLE)
            {
                mSwipeRefresh.setEnabled(false);
            } else
            {
                mSwipeRefresh.setEnabled(true);
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.el_task_wait_for_loading);
            mTvRetry.setVisibility(View.GONE);
        }
    }

    public void hideLoading()
    {
        if (getActivity() != null && mEmptyContainer != null)
        {
            mSwipeRefresh.setEnabled(true);
            mEmptyContainer.setVisibility(View.GONE);
        }
    }

    public void showEmptyView()
    {
        if (getActivity() != null && mEmptyContainer != null)
        {
            mSwipeRefresh.setEnabled(true);
            mEmptyContainer.setVisibility(View.VISIBLE);
            mTvEmpty.setText(getString(R.string.el_task_no_task));
            mProgressBar.setVisibility(View.GONE);
            mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_elearning);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.GONE);
        }
    }

    public void showErr(boolean isNetWorkErr)
    {
        if (mEmptyContainer != null && getActivity() != null)
        {
            SpannableStringBuilder builder;
            // Both branches build two lines: a title, then a smaller (86% size) second line in
            // color4. The network case picks its own strings and icon.
            if (isNetWorkErr)
            {
                builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_task_net_work_err));
                builder.append("\n");
                SpannableString message = new SpannableString(getActivity().getResources()
                        .getString(R.string.el_task_seems_to_be_in_strange_place));
                message.setSpan(new RelativeSizeSpan(0.86f), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, message.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(message);
                mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_network);
            } else
            {
                builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_task_load_fail));
                builder.append("\n");
                SpannableString message = new SpannableString(getActivity().getResources().getString(R.string.el_task_network_error_2));
                message.setSpan(new RelativeSizeSpan(0.86f), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, message.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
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

    private void initView()
    {
        mEmptyContainer = findViewCall(R.id.vg_empty_container);
        mProgressBar = findViewCall(R.id.pb_empty_loader);
        mIvStatus = findViewCall(R.id.iv_status);
        mTvEmpty = findViewCall(R.id.tv_empty);
        mTvRetry = findViewCall(R.id.tv_retry);
        mRvTaskList = findViewCall(R.id.rv_task_list);
        mSwipeRefresh = findViewCall(R.id.swipe_refresh);
    }

    public static BaseTaskFragment newInstance(ETaskType eTaskType)
    {
        BaseTaskFragment fragment = new BaseTaskFragment();
        Bundle bundle = new Bundle();
        // The key matches the @Restore name on eTaskType.
        bundle.putSerializable("task_page_type", eTaskType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getSubPageTitle()
    {
        return super.getSubPageTitle();
    }

    private void sendTaskStatusCount(int count)
    {
        TaskStatusCount taskStatusCount = new TaskStatusCount();
        taskStatusCount.setCount(count);
        taskStatusCount.setStatus(taskStatus);
        // Each count is tagged with this fragment's numeric status before it is posted.
        EventBus.postEvent("ELE_TASK_EVENT_SEND_TASK_STATUS_COUNT", taskStatusCount);
    }

    /**
     * Passes the current list reference, which may be null, to the intermediary and redraws every
     * row.
     */
    public synchronized void notifyData()
    {
        mIntermediary.setData(mUserTaskList);
        mTaskListAdapter.notifyDataSetChanged();
    }

    protected void hideSwipeRefresh()
    {
        if (getActivity() != null && mSwipeRefresh != null)
        {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Unlike hideSwipeRefresh, this also hides the full-screen empty or loading container.
     */
    protected void completeRefresh()
    {
        if (getActivity() != null && mSwipeRefresh != null)
        {
            mSwipeRefresh.setRefreshing(false);
            hideLoading();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Retry sends the request at the current offset. It is not reset, so a failed load-more is
        // retried from where it stopped.
        if (!FastClickUtils.isFastDoubleClick())
        {
            int id = v.getId();
            if (R.id.tv_retry == id)
            {
                showLoading();
                requestNetWork();
            }
        }

    }

    @Override
    public void onRefresh()
    {
        offset = 0;
        requestNetWork();
    }

    @ReceiveEvents(name = "ELE_TASK_EVENT_SET_READ_STATUS_SUCCESS")
    private void onSetReadStatusSuccess()
    {
        offset = 0;
        // The sticky copy of the event is cleared before reloading from offset 0.
        EventBus.clearStickyEvents("ELE_TASK_EVENT_SET_READ_STATUS_SUCCESS");
        requestNetWork();

    }

    @ReceiveEvents(name = "ELE_TASK_EVENT_TASK_ENDED")
    private void onReceiveTaskEnd()
    {
        // Relies on the fragment being attached to an activity when the event arrives.
        showMessage(getActivity().getResources().getString(R.string.el_task_ended_status_tip));
    }

}
