/*
 * Shows one task's details: the header, name, status badge, sub-task count, deadline and a tabbed
 * pager. On creation it shows a loading state, then subscribes both to the stored task and to a
 * network fetch for the same task id. Every non-null result goes through disposeContent, which
 * fills the views, builds the pager once, posts the intro on the bus and marks the task read when
 * it is unread. The last task received is kept in userTaskVo, so a failed fetch replaces the
 * screen with an error panel only while nothing has been shown yet. Retry taps and a study-back
 * bus event both run the network fetch again.
 */
package nd.sdp.elearning.studytasks.view.tasknew;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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

import nd.sdp.elearning.studytasks.module.UserTaskVo;
import nd.sdp.elearning.studytasks.request.exception.BizException;
import nd.sdp.elearning.studytasks.store.GetUserTaskVoStore;
import nd.sdp.elearning.studytasks.store.SetTaskReadStatusStore;
import nd.sdp.elearning.studytasks.utils.FastClickUtils;
import nd.sdp.elearning.studytasks.utils.TimeFormat;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.widget.custom.SimpleHeader;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * 任务详情页
 */
public class NewTaskDetailFragment
        extends BaseFragment
        implements View.OnClickListener {

    /**
     * Uses the same "task_id" key that newInstance writes into the arguments; the cache query, the
     * network query, the pager adapter and the mark-read call all read this one id.
     */
    @Restore("task_id")
    private String mTaskId;

    //Views
    private SimpleHeader mSimpleHeader;
    private TabLayout mTabLayout;
    private ViewPager mVpTaskDetail;
    private TextView mTvTaskName;
    private TextView mTvTaskStatus;
    private TextView mTvTaskSubRequire;
    private TextView mTvTAskTimeRequire;
    private RelativeLayout mEmptyContainer;
    private ProgressBar mProgressBar;
    private ImageView mIvStatus;
    private TextView mTvEmpty;
    private TextView mTvRetry;

    /**
     * Cached in afterCreate; the status and detail setters read resources through it rather than
     * through getActivity().
     */
    private FragmentActivity mActivity;
    private TaskDetailTabPagerAdapter mFragmentPageAdapter;
    private static final String TAG = "NewTaskDetailFragment";
    /**
     * Guards the pager setup, because disposeContent can run for both the cached and the fetched
     * task. The tab layout therefore follows the order requirement of whichever task arrives
     * first, and later values are ignored.
     */
    private boolean tabViewHasInit = false;

    /**
     * Last non-null task that was displayed. While it is still null, the fetch error handler swaps
     * the screen for the error panel.
     */
    private UserTaskVo userTaskVo;
    /**
     * Set by the fetch error handler: true only for a BizException whose kind is NETWORK.
     */
    protected boolean isNetWorkErr;

    @Override
    protected int getLayoutId() {
        return R.layout.el_task_new_task_detai_fragmentl;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // View lookup has to come first, because the header, listener and loading setup all touch
        // the views it binds. The loading state is set before either data source is subscribed.
        mActivity = getActivity();
        initView();
        initHeaderView();
        setListener();
        showLoading();
        loadLocalData();
        requestNetwork();
    }

    private void setListener() {
        mTvRetry.setOnClickListener(this);
    }

    public void showLoading() {
        // Only puts the panel's contents into the loading state and never changes the container's
        // own visibility. On retry the container is still visible from showErr.
        if (mProgressBar != null && mEmptyContainer != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.el_task_wait_for_loading);
            mTvRetry.setVisibility(View.GONE);
        }
    }

    /**
     * 通过网络请求获取信息
     */
    private void requestNetwork() {
        // A success takes the same path as cached data: disposeContent, then completeRefresh.
        GetUserTaskVoStore.get()
                .getUserTaskVo(mTaskId)
                .compose(this.<UserTaskVo>applySchedulers())
                .subscribe(new Action1<UserTaskVo>() {
                    @Override
                    public void call(UserTaskVo userTaskVo) {
                        // 1. 处理网络请求回来的内容
                        disposeContent(userTaskVo);
                        completeRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable.getMessage());
                        // The message is shown even when cached content is already on screen; only
                        // the panel swap below depends on what has been displayed.
                        showMessage(throwable.getMessage());
                        // For example, a BizException of kind NETWORK gives true and the network
                        // icon and text; any other throwable, or another kind, gives false and the
                        // generic load-failure text.
                        if (throwable instanceof BizException) {
                            BizException bizException = (BizException) throwable;
                            if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                                isNetWorkErr = true;
                            } else {
                                isNetWorkErr = false;
                            }
                        } else {
                            isNetWorkErr = false;
                        }
                        // When a task has already been shown, its content stays visible and the
                        // failure appears only as the message above.
                        if (userTaskVo == null) {
                            showErr(isNetWorkErr);
                        }
                    }
                });
    }

    /**
     * Builds a two-line message: a headline, a line break, then a smaller, tinted hint line. It
     * also sets the matching icon, then switches the panel from loading to error.
     */
    public void showErr(boolean isNetwork) {
        if (mEmptyContainer == null || getActivity() == null) {
            return;
        }

        SpannableStringBuilder text;
        if (isNetwork) {
            // 网络错误
            text = new SpannableStringBuilder(getActivity().getResources()
                                                      .getString(R.string.el_task_net_work_err));
            text.append("\n");
            SpannableString spannableString = new SpannableString(getActivity().getResources()
                                                                          .getString(R.string.el_task_seems_to_be_in_strange_place));
            // The spans cover only the hint string, so the headline keeps the TextView's default
            // style. The 0.86 factor turns, for example, 14sp text into about 12sp.
            spannableString.setSpan(new RelativeSizeSpan(0.86F), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            text.append(spannableString);
            mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_network);
        } else {
            // 其它错误
            text = new SpannableStringBuilder(getActivity().getResources()
                                                      .getString(R.string.el_task_load_fail));
            text.append("\n");
            SpannableString spannableString = new SpannableString(getActivity().getResources()
                                                                          .getString(R.string.el_task_network_error_2));
            spannableString.setSpan(new RelativeSizeSpan(0.86F), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            text.append(spannableString);
            mIvStatus.setImageResource(R.drawable.el_task_general_not_icon_loading);
        }

        // Shows the text, retry button and icon and hides the spinner, so the panel is in its
        // error state whatever state it was in before.
        mTvEmpty.setText(text);
        mTvRetry.setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Skipped once the fragment is detached; hideLoading repeats the check and also covers an
     * unbound container.
     */
    protected void completeRefresh() {
        if (getActivity() != null) {
            hideLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() == null || mEmptyContainer == null) {
            return;
        }

        mEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * A null result is ignored, so the loading or error panel stays as it was. The pager is built
     * before the intro is posted, so the intro tab exists when the sticky event is delivered.
     */
    private void disposeContent(UserTaskVo userTaskVo) {
        if (userTaskVo != null) {
            this.userTaskVo = userTaskVo;
            // 初始化并设置 Tab 以及 ViewPager
            initTabViewPager(userTaskVo.getOrderRequire());
            // 处理任务基本信息
            disposeTaskDetail(userTaskVo);
            // 处理任务简介
            disposeTaskIntro(userTaskVo.getTaskIntro());
            //处理任务状态
            disposeTaskStatus(userTaskVo);

            // Runs for each result, whether cached or fetched, so an unread task reported by both
            // sources sends the mark-read request each time.
            disposeReadStatus(userTaskVo);

        }
    }

    /**
     * 处理是否阅读过任务详情
     */
    private void disposeReadStatus(UserTaskVo userTaskVo) {
        // An isRead value of 0 counts as unread; any other value skips the request.
        if (userTaskVo != null && userTaskVo.getIsRead() == 0) {
            setTaskReadStatus(mTaskId);
        }
    }

    private void disposeTaskStatus(UserTaskVo userTaskVo) {
        if (userTaskVo != null) {
            int status = userTaskVo.getStatus();
            // Statuses 0 and 1 share the waiting label. Any value outside 0 to 4 leaves the badge
            // as it was, whether that is the previous result's state or the layout default.
            switch (status) {
                case 0:
                case 1:
                    // 任务待完成
                    setStatusWaitComplete();
                    break;
                case 2:
                    // 任务未通过
                    setStatusNotPassed();
                    break;
                case 3:
                    // 任务已通过
                    setStatusPassed();
                    break;
                case 4:
                    // 任务已结束
                    setStatusEnd();
                    break;
            }
        }
    }

    private void setStatusEnd() {
        mTvTaskStatus.setText(mActivity.getResources().getString(R.string.el_task_has_end));
        // Reuses the waiting background, so an ended task differs from a waiting one only in its
        // text.
        mTvTaskStatus.setBackgroundResource(R.drawable.el_task_bg_task_status_wait_complete);
    }

    private void setStatusWaitComplete() {
        mTvTaskStatus.setText(mActivity.getResources().getString(R.string.el_task_wait_completed));
        mTvTaskStatus.setBackgroundResource(R.drawable.el_task_bg_task_status_wait_complete);
    }

    private void setStatusPassed() {
        mTvTaskStatus.setText(mActivity.getResources().getString(R.string.el_task_completed));
        mTvTaskStatus.setBackgroundResource(R.drawable.el_task_bg_task_status_passed);
    }

    private void setStatusNotPassed() {
        mTvTaskStatus.setText(mActivity.getResources().getString(R.string.el_task_unqualified));
        mTvTaskStatus.setBackgroundResource(R.drawable.el_task_bg_task_status_not_passed);
    }


    private void disposeTaskIntro(Object taskIntro) {
        // The intro goes out on the bus rather than to a view, and it may be null. It is sticky:
        // the intro tab is made by the pager after this post and receives it when it registers.
        EventBus.postEventSticky("ELE_TASK_EVENT_SEND_TASK_INTRO", taskIntro);
    }

    private void disposeTaskDetail(UserTaskVo userTaskVo) {
        if (userTaskVo != null) {
            mTvTaskName.setText(userTaskVo.getTaskName());
            // The sub-task count is turned into a string before being inserted into the format
            // resource.
            mTvTaskSubRequire.setText(String.format(mActivity.getResources().getString(R.string.el_task_detail_require_sub_task),
                                                    String.valueOf(userTaskVo.getSubTaskCount())));
            // A null or empty end time hides the deadline row. Otherwise the row is shown again,
            // which matters when a later result adds a deadline.
            if (TextUtils.isEmpty(userTaskVo.getEndTime())) {
                mTvTAskTimeRequire.setVisibility(View.GONE);
            } else {
                mTvTAskTimeRequire.setVisibility(View.VISIBLE);
                mTvTAskTimeRequire.setText(String.format(mActivity.getResources().getString(R.string.el_task_time_require_format),
                                                         TimeFormat.formatToYmdhm(userTaskVo.getEndTime())));
            }
        }
    }

    private void loadLocalData() {
        // Subscribes to the stored task for this id. A failure here is only logged, so the loading
        // panel stays up until the network result or error arrives.
        GetUserTaskVoStore.get()
                .bind(mTaskId)
                .compose(this.<UserTaskVo>applySchedulers())
                .subscribe(new Action1<UserTaskVo>() {
                    @Override
                    public void call(UserTaskVo userTaskVo) {
                        // 1. 处理本地缓存的内容
                        disposeContent(userTaskVo);
                        completeRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.d(TAG, throwable.getMessage());
                    }
                });
    }

    private void initTabViewPager(int order_require) {
        if (!tabViewHasInit) {
            // The adapter receives the order requirement and the task id; the tab count comes from
            // the adapter, and the offscreen limit below uses that same count.
            mFragmentPageAdapter = new TaskDetailTabPagerAdapter(getActivity(), getChildFragmentManager(), order_require, mTaskId);
            mVpTaskDetail.setAdapter(mFragmentPageAdapter);
            mTabLayout.setupWithViewPager(mVpTaskDetail);
            // 保留所有页面的 Fragment 不回收
            mVpTaskDetail.setOffscreenPageLimit(mFragmentPageAdapter.getCount());
            tabViewHasInit = true;
        }
    }


    /**
     * 初始化View，id的bind
     */
    private void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.simple_header);
        mTabLayout = (TabLayout) findViewCall(R.id.tab_layout_task_detail);
        mVpTaskDetail = (ViewPager) findViewCall(R.id.vp_task_detail);
        mTvTaskName = (TextView) findViewCall(R.id.tv_task_name);
        mTvTaskStatus = (TextView) findViewCall(R.id.tv_task_status);
        mTvTaskSubRequire = (TextView) findViewCall(R.id.tv_task_sub_require);
        mTvTAskTimeRequire = (TextView) findViewCall(R.id.tv_task_time_require);
        mEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
    }

    /**
     * 初始化顶部标题栏
     */
    private void initHeaderView() {
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        mSimpleHeader.setCenterText(R.string.el_task_detail_title);
    }

    public static NewTaskDetailFragment newInstance(String mTaskId) {
        NewTaskDetailFragment newTaskDetailFragment = new NewTaskDetailFragment();
        Bundle bundle = new Bundle();
        // Written under the key that the @Restore field reads back.
        bundle.putString("task_id", mTaskId);
        newTaskDetailFragment.setArguments(bundle);
        return newTaskDetailFragment;
    }


    // 设置任务阅读状态
    private void setTaskReadStatus(String taskId) {
        // On success it posts a sticky event with no payload, so listeners that register later
        // still receive it. A failure is only logged and the task stays unread, so any later
        // result still reporting isRead 0 sends the request again.
        SetTaskReadStatusStore.get()
                .setReadStatus(taskId)
                .compose(this.<Void>applySchedulers())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        EventBus.postEventSticky("ELE_TASK_EVENT_SET_READ_STATUS_SUCCESS");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.d(TAG, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A tap the check reports as a fast double click is ignored, so quick repeated taps do not
        // start overlapping fetches.
        if (!FastClickUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_retry: {
                    // Retry resets the panel to loading and refetches from the network only; the
                    // cached source is not queried again.
                    showLoading();
                    requestNetwork();
                    break;
                }
            }
        }
    }

    /**
     * 当任务中心学习完了之后,返回刷新该页面
     */
    @ReceiveEvents(name = "ELE_TASK_EVENT_TASK_STUDY_BACK")
    private void onSubTaskStudyBack() {
        // Refetches without showing the loading panel. Because the pager is already built, a
        // result updates the existing views in place.
        requestNetwork();
    }
}
