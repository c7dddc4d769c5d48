/*
 * Shows one note book's notes in a RecyclerView with pull-to-refresh and scroll-driven paging,
 * backed by a NoteListPresenter. afterCreate reads the arguments, builds the presenter with the
 * book id, sets up the views, registers for note-change events and starts the first fetch. The
 * presenter asks back for the page index, which is kept in the adaptor, and for the page size,
 * then answers with showNotes or showNetError. The adaptor's refreshing and no-more-page flags
 * decide whether a further page may load. Edit and delete events from the bus update rows in
 * place.
 */
package com.nd.ele.android.note.pages.myAndAll.my.jumpToNoteList;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.pages.myAndAll.NoteAdaptor;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.ele.android.note.view.stateview.NoteStateView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;

public class NoteListFragment extends BaseFragment implements NoteListContract.View {

    @Restore("note_book_id")
    private String mNoteBookId;

    @Restore("note_book_name")
    private String mNoteBookName;


    @Restore("biz_url")
    private String mBizUrl;

    @Restore("trigger_event_name_prefix")
    private String mTriggerEventNamePrefix;

    private NoteListContract.Presenter mPresenter;

    private EuiSwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    private NoteStateView mNoteStateView;

    private NoteSimpleHeader mHeader;

    private NoteAdaptor mAdaptor;

    /**
     * Last visible adapter position, refreshed on every scroll and again just before the load-more
     * check.
     */
    private int lastVisibleItem;

    /**
     * Number of notes asked for per request; it is also used to decide whether more pages remain.
     */
    private final int PAGE_SIZE = 10;

    /**
     * Arguments use the keys that afterCreate reads back.
     */
    public static NoteListFragment newInstance(String noteBookId, String noteBookName, String triggerEventNamePrefix, String bizUrl) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("note_book_id", noteBookId);
        bundle.putString("note_book_name", noteBookName);
        bundle.putString("trigger_event_name_prefix", triggerEventNamePrefix);
        bundle.putString("biz_url", bizUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_note_list;
    }

    @Override
    public void onDestroyView() {
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // Copies the arguments into the fields before the presenter is built, because the
        // presenter takes mNoteBookId only at construction.
        if(getArguments() != null) {
            mNoteBookId = getArguments().getString("note_book_id", null);
            mNoteBookName = getArguments().getString("note_book_name", null);
            mTriggerEventNamePrefix = getArguments().getString("trigger_event_name_prefix", null);
            mBizUrl = getArguments().getString("biz_url", null);
        }
        mPresenter = new NoteListPresenter(getContext(), this, transformSchedulers(), getDataLayer().getNoteService(),
                getDataLayer().getGateWayService(), mNoteBookId);
        // initViews must run before setListener, which uses mHeader, and before the refresh
        // spinner and mPresenter.start. The first fetch calls getPageIndex, which reads mAdaptor.
        initViews();
        setListener();
        // Registration here is matched by the unregisterReceiver call in onDestroyView.
        EventBus.registerReceiver(mEventReceiver, "ele_note_cmp.EVENT_NOTE_CHANGE");
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.start();
    }

    private void setListener() {
        mHeader.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    private void initViews() {
        mHeader = (NoteSimpleHeader) findView(R.id.header);
        // Falls back to the default header title when the book name is null or empty.
        mHeader.getCenterView().setText(TextUtils.isEmpty(mNoteBookName) ? getResources().getString(R.string.ele_note_header_title) : mNoteBookName);
        mSwipeRefreshLayout = (EuiSwipeRefreshLayout) findView(R.id.eui_srl);
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mNoteStateView = (NoteStateView) findView(R.id.note_state_view);
        mNoteStateView.setEmptyDefaultImage(R.drawable.ele_note_icon_no_data);
        mNoteStateView.setEmptyTipString1(getResources().getString(R.string.ele_note_no_data_now));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdaptor = new NoteAdaptor(this);
        mAdaptor.setTriggerEventNamePrefix(mTriggerEventNamePrefix);
        mAdaptor.setBizUrl(mBizUrl);
        mAdaptor.setPresenter(mPresenter);
        mRecyclerView.setAdapter(mAdaptor);
        mSwipeRefreshLayout.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page to 0 makes the presenter fetch the first page and tells
                // showNotes to replace the list rather than append.
                if(mPresenter != null) {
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
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more is checked only when a scroll comes to rest, not on every scroll step.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfNeedToLoadMore();
                }
            }
        });
    }

    /**
     * Example: with 10 items and last visible position 9, 9+1 equals 10, so the next page loads
     * unless the adaptor reports no more pages or a load already running. With an empty list the
     * position is -1 (NO_POSITION), so -1+1 matches the count of 0.
     */
    private void checkIfNeedToLoadMore() {
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        //最后一项可见、还有下一页且未在刷新，则加载下一页数据
        if ((lastVisibleItem + 1 == mAdaptor.getItemCount() || mAdaptor.getItemCount() <= lastVisibleItem)
                && !mAdaptor.isNoMorePage() && !mAdaptor.isRefreshing()) {
            // Marks the adaptor as refreshing before the request, so another idle scroll cannot
            // start a duplicate fetch. showNotes or showNetError clears the mark.
            mSwipeRefreshLayout.setRefreshing(true);
            mAdaptor.setRefreshing(true);
            mPresenter.fetchNotes();
        }
    }

    @Override
    public int getPageIndex() {
        return mAdaptor.getCurrentPage();
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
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

    /**
     * Clears both refreshing flags so a later scroll can retry, then picks the list or the empty
     * view from the items already held.
     */
    @Override
    public void showNetError() {
        CommonUtil.toastNetError(getContext());
        mSwipeRefreshLayout.setRefreshing(false);
        mAdaptor.setRefreshing(false);
        showRecyclerViewOrStateView();
    }

    @Override
    public void showNotes(PageResult<NoteVo> data, boolean replaceOrAdd) {
        int notesNum = CommonUtil.getPageResultLength(data);
        mAdaptor.addPage();
        //当传回来的笔记长度小于请求的长度或者总共的笔记长度等于请求的长度时，说明没有更多的数据
        mAdaptor.setNoMorePage(notesNum < PAGE_SIZE || (mAdaptor.getPageResultCount() == PAGE_SIZE));
        if(replaceOrAdd) {
            mAdaptor.replaceData(data);
        } else {
            mAdaptor.addData(data);
        }
        mAdaptor.notifyDataSetChanged();
        // The spinner is hidden 500 ms later, while the adaptor's refreshing flag is cleared at
        // once so load-more can run again.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        mAdaptor.setRefreshing(false);
        showRecyclerViewOrStateView();
    }

    /**
     * Uses INVISIBLE rather than GONE for the hidden view, so the layout keeps its space.
     */
    private void showRecyclerViewOrStateView() {
        if(mAdaptor.getItemCount() == 0) {
            mNoteStateView.setVisibility(View.VISIBLE);
            mNoteStateView.showEmpty();
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setViewStatusCompleted() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Ignores payloads that are not NoteEvent, and any event arriving before initViews has created
     * the adaptor.
     */
    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            if(mAdaptor == null || o == null || !(o instanceof NoteEvent)) {
                return;
            }
            NoteEvent noteEvent = (NoteEvent) o;
            if("ele_note_cmp.edit_note".equals(noteEvent.getType())) {
                mAdaptor.notifyItemChanged(noteEvent.getNote());
            } else if("ele_note_cmp.del_note".equals(noteEvent.getType())) {
                mAdaptor.notifyItemRemoved(noteEvent.getNote());
                showRecyclerViewOrStateView();
                // After a deletion the list may be too short to scroll, so the load-more check
                // runs on its own 500 ms later to fetch the next page.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkIfNeedToLoadMore();
                    }
                }, 500);
            }
        }
    };
}
