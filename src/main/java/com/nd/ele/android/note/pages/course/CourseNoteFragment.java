/*
 * Shows a course's notes in a pull-to-refresh list: the user's own notes once the course has been
 * studied, otherwise all notes. afterCreate reads the arguments, builds the presenter, wires the
 * list, adapter and bottom bar, registers an event receiver and starts the first load. Scrolling
 * to the last row triggers the next page through the presenter. The presenter answers through
 * showNotes or showNetError, which choose between the full-screen state layout, the adapter's own
 * empty or fail row, and the plain list. The adapter holds the shared paging state (current page,
 * refreshing and no-more-page flags), which refresh, retry, load-more and the note-change events
 * all read and reset.
 */
package com.nd.ele.android.note.pages.course;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListBottomBinding;
import com.nd.ele.android.note.model.CourseTabBottomViewModel;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.pages.myAndAll.NoteAdaptor;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import java.util.List;

/**
 * 根据 是否已学习 显示 我的笔记 或 全部笔记
 * <p>
 * 加载更多 针对 不同 环境调用不同 接口
 */
public class CourseNoteFragment extends BaseFragment implements CourseNoteContract.View {

    /**
     * Given to the presenter through getPageSize; showNotes compares each page's size against it
     * to decide whether more pages exist.
     */
    private final int PAGE_SIZE = 10;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private NoteAdaptor mAdaptor;
    private CourseNoteContract.Presenter mPresenter;

    /**
     * The key matches the Bundle key written by newInstance and read in afterCreate. The
     * study-status event can flip this flag at runtime, which switches the list between my notes
     * and all notes.
     */
    @Restore("course_study_yet")
    private boolean mHasStudyYet = false;

    @Restore("target_id")
    private String mTargetId;

    @Restore("biz_url")
    private String mBizUrl;

    /**
     * newInstance never writes this key, so afterCreate falls back to "v1" unless the arguments
     * were filled some other way.
     */
    @Restore("APIVersion")
    private String mApiVersion;
    private boolean tabSelected = true;
    /**
     * Adapter position of the last visible row; updated on every scroll and again just before each
     * load-more check.
     */
    private int lastVisibleItem;

    @Restore("course_all_note_title")
    private String mCourseAllNoteTitle;
    private NestedScrollView mNoteStateLayout;
    private FrameLayout mFlBottomAddNote;
    private StateViewManager mStateViewManager;
    private IncludeEleNoteCourseTabListBottomBinding bottomBinding;
    private CourseTabBottomViewModel courseTabBottomViewModel;

    /**
     * 删除笔记后置为 true，下次 onResume 时检查是否需要加载更多
     */
    private boolean checkNeedToLoadMore = false;

    /**
     * @param targetId           目标Id
     * @param hasStudyYet        是否已经学习,true 证明已经学习了，则显示我的笔记，否则显示全部笔记
     * @param appUrl             应用地址
     * @param courseAllNoteTitle 课程全部笔记标题
     */
    public static CourseNoteFragment newInstance(String targetId, boolean hasStudyYet, String appUrl, String courseAllNoteTitle) {
        // The Bundle keys here must match the ones afterCreate reads back; the API version is not
        // passed, so the fragment uses its default.
        CourseNoteFragment fragment = new CourseNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("biz_url", appUrl);
        bundle.putBoolean("course_study_yet", hasStudyYet);
        bundle.putString("course_all_note_title", courseAllNoteTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_course_tab;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in afterCreate, so the receiver, which touches the adapter
        // and views, stops getting events once the view is destroyed.
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        super.afterCreate(bundle);
        // Without arguments, the fields keep their restored or default values.
        if (getArguments() != null) {
            mTargetId = getArguments().getString("target_id", null);
            mHasStudyYet = getArguments().getBoolean("course_study_yet", false);
            mBizUrl = getArguments().getString("biz_url", null);
            mApiVersion = getArguments().getString("APIVersion", null);
            mCourseAllNoteTitle = getArguments().getString("course_all_note_title", null);
        }
        // For example, with no "APIVersion" argument, both the presenter and the adapter receive
        // "v1".
        if (mApiVersion == null) {
            mApiVersion = "v1";
        }
        // Empty ids are only logged; construction goes on and the presenter is still built with
        // them.
        if (TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mBizUrl)) {
            Log.d("CourseNote", (TextUtils.isEmpty(mTargetId) ? "target_id is Empty. " : "")
                    + (TextUtils.isEmpty(mBizUrl) ? "biz_url is Empty. " : ""));
        }
        // The presenter must exist before initViews, which hands it to the adapter. Its mode is
        // set before start so the first load uses the right source.
        mPresenter = new CourseNotePresenter(getContext(), this, transformSchedulers(), getDataLayer().getGateWayService(), getDataLayer().getNoteService(), mTargetId, mApiVersion);
        mPresenter.setHasStudyYet(mHasStudyYet);

        initStateViewManager();
        initViews();
        // Registered after initViews, so mAdaptor and the bottom binding exist when an event
        // arrives.
        EventBus.registerReceiver(mEventReceiver, "ele_note_cmp.EVENT_NOTE_CHANGE", "ele_note_cmp.EVENT_NOTE_COURSE_STUDY");

        if (tabSelected) {
            mPresenter.start();
        }
    }

    private void initStateViewManager() {

        // Wraps layout_content and stays in the loading state until showNotes or showNetError
        // picks empty, failure or the list.
        mStateViewManager = StateViewManager.with(getView().findViewById(R.id.layout_content))
                .empty(getResources().getDrawable(R.drawable.ele_note_icon_no_data), getString(R.string.ele_note_no_data_now), "")
                .showModel(StateViewManager.SHOW_MODE_NORMAL)
                .retry(mRetryListener).build();
        mStateViewManager.showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 删除笔记后 再次onResume时 主动检查一次
        if (checkNeedToLoadMore) {
            checkNeedToLoadMore = false;
            // The check is posted on the list with a 500 ms delay rather than run directly in
            // onResume.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIfNeedToLoadMore();
                }
            }, 500L);
        }
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.eui_srl);
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mNoteStateLayout = (NestedScrollView) findView(R.id.note_state_layout);
        mFlBottomAddNote = (FrameLayout) findView(R.id.fl_bottom_add_note);

        mAdaptor = new NoteAdaptor(this);
        mAdaptor.setBizUrl(this.mBizUrl);
        mAdaptor.setPresenter(mPresenter);
        mAdaptor.setTargetId(this.mTargetId);
        mAdaptor.setmCourseAllNoteTitle(mCourseAllNoteTitle);
        // Environment 2 means my notes and 1 means all notes; the event receiver compares against
        // this value to detect a real mode change.
        mAdaptor.setEnviroment(mHasStudyYet ? 2 : 1);
        //还得区分不同页面的埋点
        mAdaptor.setTriggerEventNamePrefix(mHasStudyYet ? "my_note_biz_view_" : "all_note_biz_view_");
        mAdaptor.setApiVersion(mApiVersion);
        mAdaptor.setFromAllNote(!mHasStudyYet);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdaptor);

        mSwipeRefreshLayout.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 刷新从第0页开始刷新
                mAdaptor.setCurrentPage(0);
                // Because the page was reset to 0, getPageIndex reports the first page to the
                // presenter.
                mPresenter.start();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //检索最后一个可见的item
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    // Only a LinearLayoutManager is queried; with any other manager the previous
                    // value is kept.
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling comes to rest, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfNeedToLoadMore();
                }
            }
        });

        addBottomAddNoteView();
        // Retry from the adapter's in-list failure row, used when the list still has rows.
        // mRetryListener handles the full-screen failure instead.
        mAdaptor.setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                mAdaptor.showLoading();
                mAdaptor.setCurrentPage(0);

                mPresenter.start();
            }
        });
    }

    private void addBottomAddNoteView() {
        // Inflated without a parent and added to the bottom container below; the study-status
        // event later updates its view model and rebinds it.
        bottomBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.include_ele_note_course_tab_list_bottom, null, false);

        courseTabBottomViewModel = new CourseTabBottomViewModel(getContext(), mHasStudyYet);
        bottomBinding.setCourseTabBottom(courseTabBottomViewModel);

        mFlBottomAddNote.addView(bottomBinding.getRoot());
    }

    /**
     * Loads the next page when the last row is visible, more pages exist and no load is in flight.
     * Example: with 10 items and last visible position 9, 9 + 1 == 10, so it loads. The adapter's
     * refreshing flag blocks duplicate loads until showNotes or showNetError clears it.
     */
    private void checkIfNeedToLoadMore() {
        //检索最后一个可见的item
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

        if ((lastVisibleItem + 1 == mAdaptor.getItemCount())
                && !mAdaptor.isNoMorePage()
                && !mAdaptor.isRefreshing()) {

            mSwipeRefreshLayout.setRefreshing(true);
            mAdaptor.setRefreshing(true);

            //加载更多
            if (mHasStudyYet) {
                mPresenter.getMyNotes();
            } else {
                mPresenter.fetchAllNotes();
            }
        }
    }

    @Override
    public void setViewStatusCompleted() {
        // Stops only the spinner; the adapter's refreshing flag is left as it is.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNetError() {
        // Both refreshing flags are cleared so a later scroll or refresh can try again.
        mSwipeRefreshLayout.setRefreshing(false);

        mAdaptor.setRefreshing(false);
        // No rows at all gives the full-screen failure. Rows but no notes gives the adapter's
        // failure row. With notes present, they stay visible and only a toast is shown.
        if (mAdaptor.getItemCount() == 0) {
            mStateViewManager.showLoadFail();
            mNoteStateLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else if (mAdaptor.getDataSize() == 0) {
            mAdaptor.showLoadFail();
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateLayout.setVisibility(View.INVISIBLE);
        } else {
            CommonUtil.toastNetError(getContext());
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getPageIndex() {
        // The adapter advances this in showNotes and it is reset to 0 on refresh and retry.
        return mAdaptor.getCurrentPage();
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }


    @Override
    public void showNotes(PageResult<NoteVo> data, boolean replaceOrAdd) {
        mAdaptor.setTriggerEventNamePrefix(mHasStudyYet ? "my_note_biz_view_" : "all_note_biz_view_");
        int notesNum = CommonUtil.getPageResultLength(data);

        // The page counter is advanced for every delivered page, including a short or empty one.
        mAdaptor.addPage();
        // Example: a page of 7 notes gives 7 < 10, so loading stops. It also stops when the
        // adapter's getPageResultCount equals PAGE_SIZE.
        mAdaptor.setNoMorePage(notesNum < PAGE_SIZE || mAdaptor.getPageResultCount() == PAGE_SIZE);

        // true replaces the list with this page; false appends it after the notes already shown.
        if (replaceOrAdd) {
            mAdaptor.replaceData(data);
        } else {
            mAdaptor.addData(data);
        }
        mAdaptor.notifyDataSetChanged();

        // The spinner hides after 500 ms, while the adapter's refreshing flag is cleared at once
        // below so load-more is unblocked immediately.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        mAdaptor.setRefreshing(false);
        // Same three-way choice as showNetError, but showing the empty state instead of the
        // failure state.
        if (mAdaptor.getItemCount() == 0) {
            mStateViewManager.showEmpty();
            mNoteStateLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else if (mAdaptor.getDataSize() == 0) {
            mAdaptor.showEmpty();
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateLayout.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showUserInfo(UcUserDisplayFacade info) {
        // A null result is ignored and the adapter keeps its previous avatar and name.
        if (info != null) {
            mAdaptor.setmCurrentUserAvatar(info.getIcon());
            mAdaptor.setmCurrentUserDisplayName(info.getDisplayName());
            mAdaptor.notifyDataSetChanged();
        }
    }

    @Override
    public void showTotalNum(int total) {
        // The adapter only stores the total; the refresh makes the list re-render with it.
        mAdaptor.setCouseNotStartNoteCount(total);
        mAdaptor.notifyDataSetChanged();
    }

    @Override
    public void showUsersAvatar(NoteUserListVo userList) {
        // A null or empty list returns early, so previously set user ids stay on the adapter.
        if (userList == null || userList.getUserIdList() == null || userList.getUserIdList().size() == 0) {
            return;
        }
        List<String> userIds = userList.getUserIdList();
        mAdaptor.setNoteListUserId(userIds);
        mAdaptor.notifyDataSetChanged();
    }

    //笔记变更及学习状态变更
    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object eventData) {
            // Events that arrive before initViews has created the adapter are dropped.
            if (null == mAdaptor) {
                return;
            }
            if ("ele_note_cmp.EVENT_NOTE_COURSE_STUDY".equals(eventName)) {
                // A null payload counts as studied (true); a non-null payload is cast to Boolean.
                boolean hasStudyYet = eventData != null ? (Boolean) eventData : true;
                int environment = hasStudyYet ? 2 : 1;
                // If the mode hasn't changed, nothing is cleared or reloaded.
                if (environment == mAdaptor.getEnviroment()) {
                    return;
                }

                mAdaptor.setEnviroment(environment);
                // Old notes are cleared before the reload through start below.
                mAdaptor.clearData();

                mHasStudyYet = hasStudyYet;
                mAdaptor.setFromAllNote(hasStudyYet ? false : true);
                courseTabBottomViewModel.setStartStudyYet(mHasStudyYet);
                bottomBinding.setCourseTabBottom(courseTabBottomViewModel);
                bottomBinding.executePendingBindings();


                // Written back into the arguments so afterCreate reads the new mode if the view is
                // rebuilt.
                getArguments().putBoolean("course_study_yet", mHasStudyYet);
                mPresenter.setHasStudyYet(hasStudyYet);
                // The spinner is shown explicitly only when switching to all notes.
                if (!mHasStudyYet) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                mPresenter.start();
            } else if ("ele_note_cmp.EVENT_NOTE_CHANGE".equals(eventName)) {
                if (eventData instanceof NoteEvent) {
                    NoteEvent event = (NoteEvent) eventData;
                    if ("ele_note_cmp.add_note".equals(event.getType())) {
                        // New notes are inserted at the top only in my-notes mode (environment 2).
                        if (2 == mAdaptor.getEnviroment()) {
                            mAdaptor.addNoteAtFirtIndex(event.getNote());
                            mAdaptor.notifyDataSetChanged();
                            mAdaptor.notifyItemChanged(0);
                        }
                    } else if ("ele_note_cmp.edit_note".equals(event.getType())) {

                        mAdaptor.notifyItemChanged(event.getNote());
                    } else if ("ele_note_cmp.del_note".equals(event.getType())) {

                        mAdaptor.notifyItemRemoved(event.getNote());//自定义方法
                        mAdaptor.notifyItemChanged(0);
                        // The removal may leave too few rows to scroll, so onResume checks whether
                        // the next page should load.
                        checkNeedToLoadMore = true;

                        // When the last note is removed, the adapter's own empty row is shown.
                        if (mAdaptor.getDataSize() == 0) {
                            mAdaptor.showEmpty();
                        }
                    }
                }
            }
        }
    };

    /**
     * Retry from the full-screen failure state: show loading, restart from page 0 and reload.
     */
    private RetryListener mRetryListener = new RetryListener() {
        @Override
        public void onRetry() {

            mStateViewManager.showLoading();
            mAdaptor.setCurrentPage(0);
            mPresenter.start();
        }
    };

}
