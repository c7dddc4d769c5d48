/*
 * Shows the current user's notes as a paged list under a header with the user's name, avatar and
 * note count. The presenter fetches data and reports back through the view callbacks, while the
 * adapter keeps the page counter, the refreshing flag and the no-more-pages flag that gate each
 * request. Reaching the list's end asks for the next page, and pull-to-refresh or retry reset the
 * page to 0 and restart the presenter. Edit and delete events from the event bus patch the list
 * and the count, and praise events are announced for accessibility.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.pages.myAndAll.my.NewMyNoteContract;
import com.nd.ele.android.note.pages.myAndAll.my.NewMyNotePresenter;
import com.nd.ele.android.note.util.AppFacCfgUtil;
import com.nd.ele.android.note.util.CloudAltasUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.util.FastClickUtils;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;
import com.nd.sdp.android.ele.state.view.EmptyView;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NewMyNoteFragment extends BaseFragment implements NewMyNoteContract.View, View.OnClickListener {

    /**
     * Used both as the page size sent with each request and as the threshold for deciding that no
     * further page exists.
     */
    private final int PAGE_SIZE = 10;
    private EuiSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlUserInfoRoot;
    private TextView mTvUserName;
    private TextView mTvUserNoteNum;
    private ImageView mIvUserAvatar;

    private NoteSimpleHeader mHeader;

    /**
     * Filled from the fragment arguments; the key names match those written in newInstance.
     */
    @Restore("target_id")
    private String mTargetId;
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("is_show_title_bar")
    private boolean mIshowTitle;

    private NewMyNoteContract.Presenter mPresenter;
    private NoteAdaptor mAdaptor;
    private boolean done = false;
    /**
     * Adapter position of the last visible row, refreshed on each scroll and again before every
     * load-more check.
     */
    private int lastVisibleItem;
    private StateViewManager mStateViewManager;
    /**
     * Set when a note is removed, so the next onResume checks whether the shortened list now needs
     * another page.
     */
    private boolean checkNeedToLoadMore = false;

    public NewMyNoteFragment() {
    }

    public static NewMyNoteFragment newInstance(String targetId, String bizUrl, boolean isShowTitle) {
        NewMyNoteFragment fragment = new NewMyNoteFragment();
        Bundle args = new Bundle();
        args.putString("target_id", targetId);
        args.putString("biz_url", bizUrl);
        args.putBoolean("is_show_title_bar", isShowTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_new_my_note;
    }

    @Override
    public void onDestroyView() {
        // Both receivers registered in afterCreate are removed here, so events stop reaching views
        // that are being torn down.
        EventBus.unregisterReceiver(mEventReceiver);
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The presenter must exist before initViews, which hands it to the adapter.
        mPresenter = new NewMyNotePresenter(getContext(), this, transformSchedulers(), getDataLayer().getGateWayService(), getDataLayer().getNoteService());
        initViews();
        // Runs after initViews because the state manager wraps the RecyclerView assigned there.
        initStateViewManager();
        setListener();
        EventBus.registerReceiver(mEventReceiver, "ele_note_cmp.EVENT_NOTE_CHANGE");
        EventBus.registerAnnotatedReceiver(this);
        // Receivers are registered before start so events raised while the first page loads are
        // not missed.
        mPresenter.start();
        Map<String, String> parametersMap = new HashMap();
        // Analytics event for opening the list, stamped with the current time.
        parametersMap.put("op_time", CommonUtil.getCurrentDateTimeStr());
        CloudAltasUtils.onEvent("e101_note_list", parametersMap);
    }

    private void setListener() {
        // Depends on initViews having assigned mHeader first.
        mHeader.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initStateViewManager() {
        EmptyView mEmptyView = new EmptyView(getActivity(), R.layout.include_ele_note_empty_view);
        ((ImageView) mEmptyView.getView().findViewById(R.id.iv_empty_view_logo)).setImageResource(R.drawable.ele_note_icon_no_data);
        ((TextView) mEmptyView.getView().findViewById(R.id.tv_empty_view_hint)).setText(getResources().getString(R.string.ele_note_no_data_now));
        // The empty state offers a "go study" link handled by this fragment's onClick.
        TextView goStudyView = (TextView) mEmptyView.getView().findViewById(R.id.tv_go_study);
        goStudyView.setVisibility(View.VISIBLE);
        goStudyView.setOnClickListener(this);

        mStateViewManager = StateViewManager.with(mRecyclerView).empty(mEmptyView).retry(mRetryListener).build();
        // The loading state stays until showMyAllNotes or showNetError replaces it.
        mStateViewManager.showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so each deletion triggers at most one delayed check.
        if (checkNeedToLoadMore) {
            checkNeedToLoadMore = false;
            // Posting on the RecyclerView runs the check on the main thread after 500 ms, by which
            // time the removal has been laid out.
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
        mRlUserInfoRoot = (RelativeLayout) findView(R.id.rl_user_info_root);
        mTvUserName = (TextView) findView(R.id.tv_user_name);
        mTvUserNoteNum = (TextView) findView(R.id.tv_my_note_num);
        mIvUserAvatar = (ImageView) findView(R.id.iv_avatar);


        mAdaptor = new NoteAdaptor(this);
        mAdaptor.setTriggerEventNamePrefix("all_course_my_note_biz_view_");
        mAdaptor.setBizUrl(mBizUrl);
        mAdaptor.setPresenter(mPresenter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdaptor);
        mSwipeRefreshLayout.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page to 0 makes the presenter fetch the first page again.
                mAdaptor.setCurrentPage(0);
                mPresenter.start();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is requested only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfNeedToLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            }
        });

        mHeader = (NoteSimpleHeader) findView(R.id.header);
        shouldShowHeader();
    }

    private void shouldShowHeader() {
        if (mIshowTitle) {
            mHeader.setVisibility(View.VISIBLE);
        } else {
            mHeader.setVisibility(View.GONE);
        }
    }

    private int totalNoteNum = 0;


    /**
     * Requests the next page only when the last row is visible, more pages remain and no request
     * is running. For example, with 10 items and the last visible position 9, the test is 9 + 1 ==
     * 10, so a fetch starts.
     */
    private void checkIfNeedToLoadMore() {
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Recomputed here because the call from onResume can happen without any scroll having
            // updated the field.
            lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        if ((lastVisibleItem + 1 == mAdaptor.getItemCount()) && !mAdaptor.isNoMorePage() && !mAdaptor.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Setting the adapter's refreshing flag blocks overlapping fetches until a result or
            // an error clears it.
            mAdaptor.setRefreshing(true);
            mPresenter.fetchMyAllNotes();
        }
    }

    @Override
    public void showNetError() {
        // Both refreshing indicators are cleared so a later scroll can retry.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdaptor.setRefreshing(false);
        // With nothing shown the full-screen failure view with retry appears; when notes are
        // already listed they stay, and only a toast reports the error.
        if (mAdaptor.getItemCount() == 0) {
            mStateViewManager.showLoadFail();
        } else if (mAdaptor.getDataSize() == 0) {
            mStateViewManager.showLoadFail();
        } else {
            CommonUtil.toastNetError(getContext());
        }

    }

    @Override
    public void showMyNotesNum(int noteNum) {
        // The raw value is stored even when negative, so later decrements continue from it.
        this.totalNoteNum = noteNum;
        // Values of zero or below display as 0; for example, a count of 0 decremented by a
        // deletion shows 0, not -1.
        if (noteNum > 0) {
            mTvUserNoteNum.setText(String.valueOf(noteNum));
        } else {
            mTvUserNoteNum.setText(String.valueOf(0));
        }
        showUserInfo(null);
    }

    @Override
    public void showUserInfo(UcUserDisplayFacade ucUserDisplayInfo) {
        // The user row becomes visible only when user info arrives.
        if (ucUserDisplayInfo != null) {
            String userName = ucUserDisplayInfo.getDisplayName();
            mRlUserInfoRoot.setVisibility(View.VISIBLE);
            mTvUserName.setText(String.format(getString(R.string.ele_note_user_name_tip), userName));
            loadUserAvatar(ucUserDisplayInfo.getIcon());
        }
    }

    private void loadUserAvatar(String url) {
        // Loads the avatar cropped to a circle, showing the round default portrait until the image
        // arrives.
        Glide.with(getContext())
                .load(FixedEbpUrl.from(url))
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .placeholder(R.drawable.ele_note_ic_default_portrait_round)
                .into(mIvUserAvatar);

    }

    @Override
    public void showMyAllNotes(PageResult<NoteVo> data, boolean fromUpload) {
        int length = CommonUtil.getPageResultLength(data);
        // The adapter's page counter advances on every result, so getPageIndex sends the next page
        // number on the next request.
        mAdaptor.addPage();
        // For example, a page of 7 notes gives 7 < 10, so scrolling to the end makes no further
        // requests.
        mAdaptor.setNoMorePage((length < PAGE_SIZE) || (mAdaptor.getPageResultCount() == PAGE_SIZE));
        // A result flagged fromUpload replaces the list; other results are appended to it.
        if (fromUpload) {
            mAdaptor.replaceData(data);
        } else {
            mAdaptor.addData(data);
        }
        mAdaptor.notifyDataSetChanged();
        // The swipe spinner is hidden after 500 ms, but the adapter's refreshing flag is cleared
        // right away, so a load-more check can start immediately.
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
        // Returns 0 when called before initViews has created the adapter.
        return mAdaptor != null ? mAdaptor.getCurrentPage() : 0;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String event, Object data) {
            // Any payload that is not a NoteEvent, including null, is ignored, as are events
            // arriving before the adapter exists.
            if (mAdaptor == null || data == null || !(data instanceof NoteEvent)) {
                return;
            }
            NoteEvent mData = (NoteEvent) data;
            if ("ele_note_cmp.edit_note".equals(mData.getType())) {
                mAdaptor.notifyItemChanged(mData.getNote());
            } else if ("ele_note_cmp.del_note".equals(mData.getType()) || "ele_note_cmp.my_note_reported_4_times".equals(mData.getType())) {
                mAdaptor.notifyItemRemoved(mData.getNote());
                showRecyclerViewOrStateView();
                // Decrements the stored count instead of fetching it again.
                showMyNotesNum(totalNoteNum - 1);
                // The list may now be too short to scroll, so the load-more check is deferred to
                // onResume.
                checkNeedToLoadMore = true;
            }
        }
    };

    public void showRecyclerViewOrStateView() {
        // Both an empty adapter and an adapter with no note data show the empty state.
        if (mAdaptor.getItemCount() == 0) {
            mStateViewManager.showEmpty();
        } else if (mAdaptor.getDataSize() == 0) {
            mStateViewManager.showEmpty();
        } else {
            mStateViewManager.showContent();
            // The RecyclerView is made visible explicitly when content is shown.
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViewStatusCompleted() {
        // Stops only the swipe spinner; the adapter's refreshing flag is left as it is.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private RetryListener mRetryListener = new RetryListener() {
        @Override
        public void onRetry() {
            // Shows loading again and restarts from page 0, the same reset that pull-to-refresh
            // uses.
            mStateViewManager.showLoading();
            mAdaptor.setCurrentPage(0);
            mPresenter.start();
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Repeated taps within the fast-click window are ignored.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (viewId) {
            case R.id.tv_go_study:
                goStartStudy();
                break;
        }
    }

    private void goStartStudy() {
        String cmp = AppFacCfgUtil.getKeyStudyJumCmp();
        // Nothing happens when no study component is configured.
        if (!TextUtils.isEmpty(cmp)) {
            AppFactory.instance().goPage(getActivity(), cmp);
        }
    }

    @ReceiveEvents(name = {"event_note_mine_cancel_praise_success", "event_note_mine_praise_success"})
    private void doOrCancelPraise(String event) {
        // The event name decides the message; the names are matched case-insensitively.
        if (event.equalsIgnoreCase("event_note_mine_cancel_praise_success")) {
            praiseActionAccessibility(true);
        } else if (event.equalsIgnoreCase("event_note_mine_praise_success")) {
            praiseActionAccessibility(false);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void praiseActionAccessibility(boolean isCancelPraise) {
        // Announces the result of a praise action through the accessibility service, an API
        // available from Jelly Bean.
        mRecyclerView.announceForAccessibility(getString(isCancelPraise ? R.string.ele_note_barrier_help_cancel_praise : R.string.ele_note_barrier_help_praise_success));
    }
}
