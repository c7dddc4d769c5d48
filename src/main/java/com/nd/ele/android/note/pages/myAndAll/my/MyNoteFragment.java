/*
 * Shows the user's note books as a list with pull-to-refresh and load-more on scroll, plus a
 * header with the user's name and note count. The first load runs only once, guarded by the done
 * flag. Whichever comes first of onTabSelected and onResume starts it, or afterCreate when the tab
 * was already selected. Adding or deleting a note clears the list and resets done so the next
 * resume loads again. The presenter calls back into the show methods, which update the adaptor,
 * paging flags, spinner and empty state.
 */
package com.nd.ele.android.note.pages.myAndAll.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.AbsNoteTabFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.pages.myAndAll.BookAdaptor;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.view.stateview.NoteStateView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;

public class MyNoteFragment extends AbsNoteTabFragment implements MyNoteContract.View {

    @Restore("target_id")
    private String mTargetId;
    @Restore("biz_url")
    private String mBizUrl;
    private MyNoteContract.Presenter mPresenter;
    private BookAdaptor mAdaptor;
    private EuiSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NoteStateView mNoteStateView;
    /**
     * Books per page. It also decides when no more pages remain in showMyNoteBooks.
     */
    private final int PAGE_SIZE = 10;
    private String mUserName = "";
    private TextView mTvUserInfo;
    /**
     * Stays 0 until showMyNotesNum receives a positive count.
     */
    private int mNotesNum;
    /**
     * Set when the tab is selected, which can happen before afterCreate builds the presenter.
     * afterCreate then starts the load itself.
     */
    private boolean tabSelected = false;
    /**
     * True once a load has started, so onResume, onTabSelected and afterCreate do not start a
     * second one.
     */
    private boolean done = false;
    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object o) {
            // Only add and delete events reset the list. Edit events and non-NoteEvent payloads
            // are ignored.
            if (mAdaptor != null && o != null && o instanceof NoteEvent) {
                NoteEvent event = (NoteEvent) o;
                if ("ele_note_cmp.add_note".equals(event.getType()) ||
                        "ele_note_cmp.del_note".equals(event.getType())) {
                    done = false;
                    mAdaptor.clearData();
                }
            }
        }
    };
    private int lastVisibleItem;

    public MyNoteFragment() {
        // Required empty public constructor
    }

    public static MyNoteFragment newInstance(String targetId, String bizUrl) {
        MyNoteFragment fragment = new MyNoteFragment();
        Bundle args = new Bundle();
        args.putString("target_id", targetId);
        args.putString("biz_url", bizUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_my_note;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the deferred first load, or the reload after an add or delete event, happen when
        // the fragment returns to the foreground.
        if (!done && mPresenter != null) {
            done = true;
            mSwipeRefreshLayout.setRefreshing(true);
            mPresenter.start();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in afterCreate so the receiver does not outlive the view it
        // clears.
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments are read before initViews because the adaptor is given mBizUrl there.
            mTargetId = getArguments().getString("target_id", null);
            mBizUrl   = getArguments().getString("biz_url", null);
        }
        initViews();
        EventBus.registerReceiver(mEventReceiver, "ele_note_cmp.EVENT_NOTE_CHANGE");
        // Built after initViews, because start() calls back into views that must already exist.
        mPresenter = new MyNotePresenter(this, transformSchedulers(), getDataLayer().getGateWayService());
        if (tabSelected) {
            done = true;
            mSwipeRefreshLayout.setRefreshing(true);
            mPresenter.start();
        }
    }

    private void initViews() {
        mTvUserInfo = (TextView) findView(R.id.tv_user_info);
        mSwipeRefreshLayout = (EuiSwipeRefreshLayout) findView(R.id.eui_srl);
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mNoteStateView = (NoteStateView) findView(R.id.note_state_view);
        mNoteStateView.setEmptyDefaultImage(R.drawable.ele_note_icon_no_data);
        mNoteStateView.setEmptyTipString1(getResources().getString(R.string.ele_note_no_data_now));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdaptor = new BookAdaptor(this);
        mAdaptor.setTriggerEventNamePrefix("my_note_book_biz_view_");
        mAdaptor.setBizUrl(mBizUrl);
        mRecyclerView.setAdapter(mAdaptor);

        mSwipeRefreshLayout.setColorSchemeColors(
                CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (mPresenter != null) {
                    done = true;
                    // Moves the adaptor back to page 0 so getPageIndex reports the first page for
                    // the refresh.
                    mAdaptor.setCurrentPage(0);
                    mPresenter.start();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    // Only a LinearLayoutManager can report the last visible position. With
                    // another manager the old value stays.
                    lastVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling stops at the end. With 10 items and the last visible
                // position at 9, 9 + 1 == 10 matches. The second test also matches when the list
                // has shrunk below the recorded position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        ((lastVisibleItem + 1 == mAdaptor.getItemCount()) ||
                                (mAdaptor.getItemCount() <= lastVisibleItem))) {
                    // The adaptor's refreshing flag stops a second page request until
                    // showMyNoteBooks or showNetError clears it.
                    if (!mAdaptor.isNoMorePage() && !mAdaptor.isRefreshing()) {
                        mAdaptor.setRefreshing(true);
                        mSwipeRefreshLayout.setRefreshing(true);
                        mPresenter.fetchMyNoteBooks();
                    }
                }
            }
        });
    }

    @Override
    public int getPageIndex() {
        // Reports page 0 when no adaptor exists yet.
        return mAdaptor != null ? mAdaptor.getCurrentPage() :0;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void showNetError() {
        CommonUtil.toastNetError(getContext());
        mSwipeRefreshLayout.setRefreshing(false);
        mAdaptor.setRefreshing(false);
        // With nothing loaded, the error shows the empty state instead of a blank list. Otherwise
        // the loaded items stay visible.
        if (mAdaptor.getItemCount() == 0) {
            mNoteStateView.setVisibility(android.view.View.VISIBLE);
            mNoteStateView.showEmpty();
            mRecyclerView.setVisibility(android.view.View.INVISIBLE);
        }else {
            mRecyclerView.setVisibility(android.view.View.VISIBLE);
            mNoteStateView.setVisibility(android.view.View.INVISIBLE);
        }
        showUserInfo(null);
    }

    @Override
    public void showMyNotesNum(int num) {
        // Counts of 0 or less are ignored, so the header keeps the last positive number.
        if (num > 0) {
            mNotesNum = num;
            showUserInfo(null);
        }
    }

    @Override
    public void showUserInfo(UcUserDisplayFacade info) {
        // A null info, or one without org info, keeps the previous name, which starts as an empty
        // string.
        if (info != null && info.getOrgExinfo() != null){
            mUserName = info.getOrgExinfo().getRealName();
        }
        // The header is rebuilt from the stored name and count, so passing null just refreshes it
        // with the current values.
        mTvUserInfo.setText(String.format(getString(R.string.ele_note_user_info), mUserName, String.valueOf(mNotesNum)));
        mTvUserInfo.setVisibility(android.view.View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMyNoteBooks(PageResult<NoteBookVo> data, boolean replaceOrAdd) {
        int booksNum = CommonUtil.getPageResultLength(data);
        mAdaptor.addPage();
        // No more pages when this page is short. For example, 7 books is below 10. The same holds
        // when the adaptor's page result count equals PAGE_SIZE.
        mAdaptor.setNoMorePage(booksNum < PAGE_SIZE || mAdaptor.getPageResultCount() == PAGE_SIZE);

        if (replaceOrAdd) {
            mAdaptor.replaceData(data);
        }else {
            mAdaptor.addData(data);
        }
        mAdaptor.notifyDataSetChanged();
        showUserInfo(null);
        // The spinner stops 500 ms later rather than at once. The adaptor's own refreshing flag is
        // cleared right away.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        mAdaptor.setRefreshing(false);
        // Switches between the list and the empty-state view based on the item count after the
        // update.
        if (mAdaptor.getItemCount() == 0) {
            mNoteStateView.setVisibility(android.view.View.VISIBLE);
            mNoteStateView.showEmpty();
            mRecyclerView.setVisibility(android.view.View.INVISIBLE);
        }else {
            mRecyclerView.setVisibility(android.view.View.VISIBLE);
            mNoteStateView.setVisibility(android.view.View.INVISIBLE);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context != null ? context.getResources().getString(R.string.ele_note_tab_my_note) : "";
    }

    @Override
    public void onTabSelected() {
        tabSelected = true;
        // Starts the first load if the presenter exists and none has run. If the presenter is not
        // built yet, afterCreate uses tabSelected to start it.
        if (mPresenter != null && !done){
            done = true;
            mPresenter.start();
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void setViewStatusCompleted() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
