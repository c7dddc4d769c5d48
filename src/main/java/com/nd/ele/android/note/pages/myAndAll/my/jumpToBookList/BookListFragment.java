/*
 * Shows a swipe-to-refresh list of book reviews for one unit and one review id, using a presenter
 * that pages the results. newInstance puts five strings into the arguments, and afterCreate reads
 * them back before it builds the presenter, the views and the listeners, in that order, and then
 * starts the first load. A scroll listener asks for the next page when scrolling stops on the last
 * item. The view callbacks keep the swipe spinner, the adaptor's refreshing flag and the switch
 * between the list and the empty state in step.
 */
package com.nd.ele.android.note.pages.myAndAll.my.jumpToBookList;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.pages.myAndAll.BookAdaptor;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.ele.android.note.view.stateview.NoteStateView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;

import java.util.List;

/**
 * 书评列表
 */
public class BookListFragment extends BaseFragment implements BookListContract.View {

    /**
     * Returned by getPageSize() and sent with each page request.
     */
    private final int PAGE_SIZE = 10;

    /**
     * These fields are also filled from the arguments in afterCreate, with null for any key that
     * is missing.
     */
    @Restore("unit_id")
    private String mUnitId;//单元ID
    @Restore("note_book_id")
    private String mNoteBookId;//指定书评Id
    @Restore("note_book_name")
    private String mNoteBookName;//书评名称
    @Restore("trigger_event_name_prefix")
    private String mTriggerEventNamePrefix;//点击书评列表操作更新时的事件标记
    @Restore("biz_url")
    private String mBizUrl;

    private RecyclerView mRecyclerView;
    private BookAdaptor mAdaptor;
    private EuiSwipeRefreshLayout mSwipeRefreshLayout;
    private NoteSimpleHeader mHeader;
    private NoteStateView mNoteStateView;

    private BookListContract.Presenter mPresenter;

    /**
     * Position of the last visible row, updated on every scroll and checked when scrolling stops.
     */
    private int lastVisibleItem;


    /**
     * The keys must match the ones read in afterCreate; a null value is stored as it is.
     */
    public static BookListFragment newInstance(String unitId, String noteBookId, String noteBookName, String triggerEventNamePrefix, String bizUrl) {
        BookListFragment fragment = new BookListFragment();
        Bundle data = new Bundle();
        data.putString("unit_id", unitId);
        data.putString("note_book_id", noteBookId);
        data.putString("note_book_name", noteBookName);
        data.putString("trigger_event_name_prefix", triggerEventNamePrefix);
        data.putString("biz_url", bizUrl);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_book_list;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        super.afterCreate(bundle);
        if (getArguments() != null) {
            mNoteBookId = getArguments().getString("note_book_id", null);
            mNoteBookName = getArguments().getString("note_book_name", null);
            mUnitId = getArguments().getString("unit_id", null);
            mTriggerEventNamePrefix = getArguments().getString("trigger_event_name_prefix", null);
            mBizUrl = getArguments().getString("biz_url", null);
        }

        // The presenter has to exist before initViews so that the refresh listener finds it, and
        // initViews must run before setListener because the header is only looked up there.
        mPresenter = new BookListPresenter(this, transformSchedulers(), getDataLayer().getGateWayService(), mNoteBookId, mUnitId);
        initViews();
        setListener();
        // Turns the spinner on before the first request, because the presenter only turns it off.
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
        // A null or empty review name falls back to the default header title.
        mHeader.getCenterView().setText(TextUtils.isEmpty(mNoteBookName) ?
            getResources().getString(R.string.ele_note_header_title) :
            mNoteBookName);

        mSwipeRefreshLayout = (EuiSwipeRefreshLayout) findView(R.id.eui_srl);
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mNoteStateView = (NoteStateView) findView(R.id.note_state_view);
        mNoteStateView.setEmptyDefaultImage(R.drawable.ele_note_icon_no_data);
        mNoteStateView.setEmptyTipString1(getResources().getString(R.string.ele_note_no_data_now));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdaptor = new BookAdaptor(this);
        mAdaptor.setBizUrl(mBizUrl);
        mAdaptor.setTriggerEventNamePrefix(mTriggerEventNamePrefix);
        mRecyclerView.setAdapter(mAdaptor);
        mSwipeRefreshLayout.setColorSchemeColors(
            CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) {
                    // Existing rows are dropped before the load starts again, so the new first
                    // page is not appended after the old list.
                    mAdaptor.clearData();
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
                // With 10 rows, stopping with row position 9 visible gives 9 + 1 == 10, which asks
                // for the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdaptor.getItemCount()) {
                    // The load is skipped when no page is left, when a load is already running, or
                    // when the list is empty (the first load goes through start()).
                    if (!mAdaptor.isNoMorePage() && !mAdaptor.isRefreshing() && mAdaptor.getItemCount() > 0) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mAdaptor.setRefreshing(true);
                        mPresenter.fetchNoteBooks();
                    }
                }
            }
        });
    }

    @Override
    public int getPageIndex() {
        // Before the adaptor exists the index is 0, which the presenter treats as the first page.
        return mAdaptor != null ? mAdaptor.getCurrentPage() : 0;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void showNetError() {
        CommonUtil.toastNetError(getContext());
        // Clearing both refreshing flags lets a later swipe or scroll try again.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdaptor.setRefreshing(false);
        if (mAdaptor.getItemCount() == 0) {
            mNoteStateView.setVisibility(View.VISIBLE);
            mNoteStateView.showEmpty();
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void showMyNoteBooks(List<NoteBookVo> data, final boolean replaceOrAdd) {
        // Moves the adaptor's page counter on for every result, including an empty one.
        mAdaptor.addPage();
        // Every result sets the no-more-page flag, which the scroll listener checks before it asks
        // for another page.
        mAdaptor.setNoMorePage(true);
        if (replaceOrAdd) {
            mAdaptor.replaceData(data);
        } else {
            mAdaptor.addData(data);
        }
        mAdaptor.notifyDataSetChanged();

        // The spinner is hidden 500 ms later, while the adaptor's own refreshing flag is cleared
        // right away.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        mAdaptor.setRefreshing(false);

        if (mAdaptor.getItemCount() == 0) {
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
        // Only stops the spinner; the adaptor's refreshing flag is left as it is.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
