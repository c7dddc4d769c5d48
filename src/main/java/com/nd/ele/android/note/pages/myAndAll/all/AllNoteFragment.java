/*
 * Shows a paged list of all notes for one target, with pull-to-refresh, load-more on scroll, and a
 * header row with the total count and up to three user avatars. afterCreate reads the arguments,
 * sets the API version to "v1" when none is given, and builds AllNotePresenter. It then starts
 * loading only once the tab is selected, either through onTabSelected or because the course route
 * marked it selected in initViews. The presenter reports back through the View callbacks, and
 * showAllNotes advances the adaptor's page and decides whether another page exists. A bus
 * receiver, registered in afterCreate and unregistered in onDestroyView, updates or removes notes
 * when they change elsewhere and flags a load-more check for the next onResume.
 */
package com.nd.ele.android.note.pages.myAndAll.all;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.AbsNoteTabFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.pages.myAndAll.NoteAdaptor;
import com.nd.ele.android.note.util.CloudAltasUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Description : 全部笔记fragment
 */
public class AllNoteFragment extends AbsNoteTabFragment implements AllNoteContract.View {

    @Restore("target_id")
    private String mTargetId;
    @Restore("from_where")
    private String mFromWhere;
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("APIVersion")
    private String mApiVersion;
    @Restore("course_all_note_title")
    private String mCourseAllNoteTitle;
    private AllNoteContract.Presenter mPresenter;
    private EuiSwipeRefreshLayout mSwipeRefreshLayout;

    private NoteAdaptor mAdaptor;
    /**
     * Reported to the presenter by getPageSize and compared against each result in showAllNotes to
     * detect the last page.
     */
    private final int PAGE_SIZE = 10;
    private StateViewManager mStateViewManager;
    private RecyclerView mRecyclerView;
    /**
     * Set by onTabSelected, or in initViews when opened from the course route. afterCreate reads
     * it after initViews, so the course route starts loading at once.
     */
    private boolean tabSelected = false;
    /**
     * Makes sure the tab-selection path (afterCreate or onTabSelected) calls presenter.start at
     * most once; pull-to-refresh and retry call start without checking it.
     */
    private boolean done = false;
    /**
     * Set when a note is removed by a bus event, and cleared by the next onResume, which then
     * schedules a load-more check.
     */
    private boolean checkNeedToLoadMore = false;

    private NoteSimpleHeader mHeader;
    private RelativeLayout mRlUserInfoRoot;
    private ImageView mIvAvatar1;
    private ImageView mIvAvatar2;
    private ImageView mIvAvatar3;
    private TextView mTvNoteTotalNum;

    /**
     * Last visible adapter position, updated while scrolling and read again in
     * checkIfNeedToLoadMore.
     */
    private int lastVisibleItem;

    public static AllNoteFragment newInstance(String targetId, String fromWhere, String bizUrl, String apiVersion, String courseName) {
        AllNoteFragment fragment = new AllNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("from_where", fromWhere);
        bundle.putString("biz_url", bizUrl);
        bundle.putString("APIVersion", apiVersion);
        bundle.putString("course_all_note_title", courseName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves out the title key, so afterCreate reads a null title and the header keeps its default
     * text.
     */
    public static AllNoteFragment newInstance(String targetId, String fromWhere, String bizUrl, String apiVersion) {
        AllNoteFragment fragment = new AllNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("from_where", fromWhere);
        bundle.putString("biz_url", bizUrl);
        bundle.putString("APIVersion", apiVersion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_all_note;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in afterCreate, so note-change events stop reaching this
        // fragment once its view is gone.
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        if (getArguments() != null) {
            mTargetId = getArguments().getString("target_id", null);
            mFromWhere = getArguments().getString("from_where", null);
            mBizUrl = getArguments().getString("biz_url", null);
            mApiVersion = getArguments().getString("APIVersion", null);
            mCourseAllNoteTitle = getArguments().getString("course_all_note_title", null);
        }

        // A missing APIVersion argument becomes "v1" before it is passed to the presenter.
        if (mApiVersion == null) {
            mApiVersion = "v1";
        }

        // Must come before initViews, because initViews gives mPresenter to the adaptor; in the
        // other order the adaptor would get null.
        mPresenter = new AllNotePresenter(getContext(), this, transformSchedulers(),
                getDataLayer().getGateWayService(),
                getDataLayer().getNoteService(),
                mTargetId, mApiVersion);

        // Order matters: initViews finds mRecyclerView, which initStateViewManager wraps, and
        // mHeader, which setListener uses. It also may set tabSelected, which is read just below.
        initViews();
        initStateViewManager();
        setListener();

        EventBus.registerReceiver(mEventReceiver, "ele_note_cmp.EVENT_NOTE_CHANGE");

        // True here only on the course route, or when onTabSelected ran before afterCreate. In
        // that case mPresenter was still null, so onTabSelected only recorded the flag, and
        // loading starts here.
        if (tabSelected) {
            done = true;
            mPresenter.start();
        }

        // 云图埋点
        Map<String, String> params = new HashMap<>();
        // Sends a tracking event with the current time each time the view is created.
        params.put("op_time", CommonUtil.getCurrentDateTimeStr());
        CloudAltasUtils.onEvent("e101_note_list", params);
    }


    private void setListener() {
        mHeader.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initStateViewManager() {
        // Shows an empty state with an icon and message when there is no data, and a retry action
        // that reloads from page 0. The loading state stays visible until the first result or
        // error.
        mStateViewManager = StateViewManager.with(mRecyclerView)
                .empty(getResources().getDrawable(R.drawable.ele_note_icon_no_data),
                        getString(R.string.ele_note_no_data_now), "")
                .retry(mRetryListener).build();

        mStateViewManager.showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 笔记被移除后，检查是否需要加载更多
        if (checkNeedToLoadMore) {
            checkNeedToLoadMore = false;

            // 延时检查是否需要加载更多
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIfNeedToLoadMore();
                }
            }, 500);
        }
    }

    private void initViews() {
        mSwipeRefreshLayout = (EuiSwipeRefreshLayout) findView(R.id.eui_srl);
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mAdaptor = new NoteAdaptor(this);
        mAdaptor.setTriggerEventNamePrefix("all_note_biz_view_");
        mAdaptor.setBizUrl(mBizUrl);
        mAdaptor.setPresenter(mPresenter);
        mAdaptor.setFromAllNote(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.setAdapter(mAdaptor);

        mRlUserInfoRoot = (RelativeLayout) findView(R.id.rl_user_info_root);
        mIvAvatar1 = (ImageView) findView(R.id.iv_avatar1);
        mIvAvatar2 = (ImageView) findView(R.id.iv_avatar2);
        mIvAvatar3 = (ImageView) findView(R.id.iv_avatar3);
        mTvNoteTotalNum = (TextView) findView(R.id.tv_my_note_num);


        mSwipeRefreshLayout.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        // Resetting the adaptor page to 0 makes getPageIndex report 0, so the reload starts from
        // the first page and the result replaces the list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdaptor.setCurrentPage(0);
                mPresenter.start();// 下拉刷新总是调用presenter的start方法加载数据
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only records the position here; loading is decided once scrolling settles to
                // idle.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfNeedToLoadMore();
                }
            }
        });

        mHeader = (NoteSimpleHeader) findView(R.id.nsh_all_note_header);

        if (!TextUtils.isEmpty(mCourseAllNoteTitle)) {
            mHeader.getCenterView().setText(mCourseAllNoteTitle);
        }

        if ("from_course_to_show_activity".equals(mFromWhere)) {
            mHeader.setVisibility(View.VISIBLE);
            tabSelected = true;
        }
    }

    /**
     * Fetches the next page only when the last adapter position is visible. For example, with 11
     * items lastVisibleItem must be 10, since 10 + 1 == 11. Nothing is fetched when the adaptor
     * reports no more pages or a load already running. Both refreshing flags are set before the
     * fetch, so a second idle event does nothing until showAllNotes or showNetError clears the
     * adaptor flag.
     */
    private void checkIfNeedToLoadMore() {
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

        if (lastVisibleItem + 1 == mAdaptor.getItemCount()) {
            if (!mAdaptor.isNoMorePage() && !mAdaptor.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
                mAdaptor.setRefreshing(true);

                mPresenter.fetchAllNotes();
            }
        }
    }

    @Override
    public void showNetError() {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdaptor.setRefreshing(false);

        // Shows the full-screen failure state only when the list has no items or no data.
        // Otherwise it keeps the loaded notes and just shows a network-error toast.
        if (mAdaptor.getItemCount() == 0) { // 没有旧缓存
            mStateViewManager.showLoadFail();
        } else if (mAdaptor.getDataSize() == 0) { // 旧缓存为空
            mStateViewManager.showLoadFail();
        } else {
            CommonUtil.toastNetError(getContext());
        }
    }

    @Override
    public void showAllNotes(PageResult<NoteVo> data, boolean replaceOrAdd) {
        // addPage runs before the last-page test. The list is marked finished when fewer than
        // PAGE_SIZE notes arrive (e.g. 7 < 10), or when getPageResultCount equals PAGE_SIZE.
        int notesNum = CommonUtil.getPageResultLength(data);

        mAdaptor.addPage();
        mAdaptor.setNoMorePage(notesNum < PAGE_SIZE || mAdaptor.getPageResultCount() == PAGE_SIZE);

        if (replaceOrAdd) {// 用新数据替换旧数据
            mAdaptor.replaceData(data);
        } else {
            mAdaptor.addData(data);
        }

        mAdaptor.notifyDataSetChanged();

        // 延时使refreshing消失
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        mAdaptor.setRefreshing(false);

        showRecyclerViewOrStateView();
    }

    @Override
    public int getPageIndex() {
        // Reports page 0 if called before initViews has created the adaptor.
        return mAdaptor != null ? mAdaptor.getCurrentPage() : 0;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }


    @Override
    public void showTotalNum(int num) {
        // Hides the header row when the total is zero; the count text is updated in both cases.
        if (num == 0) {
            mRlUserInfoRoot.setVisibility(View.GONE);
        } else {
            mRlUserInfoRoot.setVisibility(View.VISIBLE);
        }
        mTvNoteTotalNum.setText(String.valueOf(num));
    }

    @Override
    public void showUsersAvatar(NoteUserListVo avatarList) {
        // A null or empty list returns early and leaves the avatars as they are. Every id is
        // passed on with its index, but loadUserAvatar fills only indexes 0 to 2.
        if (avatarList == null || avatarList.getUserIdList() == null || avatarList.getUserIdList().size() == 0) {
            return;
        }

        List<String> userIds = avatarList.getUserIdList();

        for (int i = 0; i < userIds.size(); i++) {
            loadUserAvatar(userIds.get(i), i);
        }

    }

    private void loadUserAvatar(String userId, int position) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // userId must parse as a decimal long; Long.parseLong throws NumberFormatException
        // otherwise.
        String avatarUrl = UCManager.getInstance().getAvatarWithUid(Long.parseLong(userId), "", 0);

        ImageView iv = null;

        // Each index picks one of the three avatar views and makes it visible before loading. At
        // index 3 or higher iv stays null, so the URL is built but no image is loaded.
        if (position == 0) {
            mIvAvatar1.setVisibility(View.VISIBLE);
            iv = mIvAvatar1;
        } else if (position == 1) {
            mIvAvatar2.setVisibility(View.VISIBLE);
            iv = mIvAvatar2;
        } else if (position == 2) {
            mIvAvatar3.setVisibility(View.VISIBLE);
            iv = mIvAvatar3;
        }

        if (iv != null) {
            loadUserAvatarWithGlide(avatarUrl, iv);
        }
    }

    private void loadUserAvatarWithGlide(String avatarUrl, ImageView iv) {
        if (TextUtils.isEmpty(avatarUrl) || iv == null) {
            return;
        }
        // Loads the URL wrapped by FixedEbpUrl, cropped to a circle, with the round default
        // portrait shown until the image arrives.
        Glide.with(getContext())
                .load(FixedEbpUrl.from(avatarUrl))
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .placeholder(R.drawable.ele_note_ic_default_portrait_round)
                .into(iv);
    }

    @Override
    public void showPraise(String noteId) {

    }

    @Override
    public void showCancelPraise(String noteId) {

    }

    @Override
    public void showExcerpt(String noteId) {

    }

    @Override
    public String getTitle(Context context) {
        // Returns an empty title when context is null.
        return context != null ? context.getResources().getString(R.string.ele_note_tab_all_note) : "";
    }

    @Override
    public void onTabSelected() {
        // Before afterCreate, mPresenter is null, so only tabSelected is recorded and afterCreate
        // starts the load. Afterwards the first selection clears old data, shows the spinner and
        // starts the presenter once.
        tabSelected = true;
        if (mPresenter != null && !done) {
            done = true;
            // 请求全部笔记数据
            mAdaptor.clearData();
            mSwipeRefreshLayout.setRefreshing(true);
            mPresenter.start();
        }
    }

    public void showRecyclerViewOrStateView() {
        // Switches between the empty state and the list. It is called after each page arrives and
        // after a note is removed by a bus event.
        if (mAdaptor.getItemCount() == 0) { // 没有旧缓存
            mStateViewManager.showEmpty();
        } else if (mAdaptor.getDataSize() == 0) { // 旧缓存为空
            mStateViewManager.showEmpty();
        } else {
            mStateViewManager.showContent();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object o) {
            if (mAdaptor == null || o == null || !(o instanceof NoteEvent)) {
                return;
            }

            NoteEvent event = (NoteEvent) o;

            // An edited note is passed to the adaptor to refresh that note in place.
            if ("ele_note_cmp.edit_note".equals(event.getType())) { // 如果是编辑笔记的event，进行note的更新
                mAdaptor.notifyItemChanged(event.getNote());
            } else if ("ele_note_cmp.del_note".equals(event.getType())
                    || "ele_note_cmp.my_note_reported_4_times".equals(event.getType())) { // 如果是删除笔记或笔记被举报达到次数的event，进行note的移除
                mAdaptor.notifyItemRemoved(event.getNote());
                showRecyclerViewOrStateView();

                checkNeedToLoadMore = true;
            }
        }
    };

    @Override
    public void setViewStatusCompleted() {
        // Hides only the spinner; the adaptor's refreshing flag is left unchanged.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private RetryListener mRetryListener = new RetryListener() {
        @Override
        public void onRetry() {
            // Resets to page 0 and shows the loading state before restarting, so the reload
            // replaces whatever the adaptor held.
            mStateViewManager.showLoading();
            mAdaptor.setCurrentPage(0);
            mPresenter.start();
        }
    };
}
