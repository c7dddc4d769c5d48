/*
 * Shows the segments of one replay in a two-column grid with pull-to-refresh and paging. The
 * replay ID comes in through newInstance arguments. onViewCreated builds the presenter and
 * refreshes at once from offset 0. Results come back through setSegmentList for a fresh list,
 * addSegmentList for later pages and notifyNoMore when paging ends. Item clicks from the view
 * holders go to the host activity, if it implements the segment callback, and to the adapter,
 * which records the focused item.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.list.presenter.ReplaySegmentContract;
import com.nd.sdp.live.core.list.presenter.imp.ReplaySegmentPresenter;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.impl.base.pullrefresh.EndOnScrollListener;
import com.nd.sdp.live.impl.base.pullrefresh.PullRefreshAdapter;
import com.nd.sdp.live.impl.base.pullrefresh.PullRefreshFragment;
import com.nd.sdp.live.impl.list.adapter.ReplaySegmentListAdapter;
import com.nd.sdp.live.impl.play.infs.ISegmentActivityCallback;
import com.nd.sdp.live.impl.play.infs.ISegmentFragmentCallback;

import java.util.ArrayList;
import java.util.List;

public class ReplaySegmentFragment extends PullRefreshFragment implements ReplaySegmentContract.View, ISegmentFragmentCallback {

    /**
     * newInstance stores the replay ID under this key, and onViewCreated reads it back.
     */
    private static final String KEY_REPLAY_ID = "KEY_REPLAY_ID";

    private ReplaySegmentContract.Presenter presenter;
    private String replayID;
    /**
     * This stays null when the host activity does not implement the interface, so every use checks
     * it first.
     */
    private ISegmentActivityCallback callback;
    private GridLayoutManager mGridLayoutManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ISegmentActivityCallback)
            callback = (ISegmentActivityCallback) activity;
    }

    public static ReplaySegmentFragment newInstance(String replayID) {
        ReplaySegmentFragment fragment = new ReplaySegmentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REPLAY_ID, replayID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When the arguments or the key are missing, replayID stays null and the presenter is
        // built with null.
        if (getArguments() != null && getArguments().containsKey(KEY_REPLAY_ID)) {
            replayID = getArguments().getString(KEY_REPLAY_ID);
        }
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before onRefresh, because onRefresh calls it straight away.
        presenter = new ReplaySegmentPresenter(replayID, this);
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.live_fragment_live_replay_segment;
    }

    @Override
    public int getRecycleViewId() {
        return R.id.rcList;
    }

    @Override
    public int getSwipeRefreshLayoutId() {
        return R.id.srList;
    }

    @Override
    public PullRefreshAdapter getAdapter() {
        List<ReplaySegment> list = new ArrayList<>();
        return new ReplaySegmentListAdapter(act, this, list);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The manager is kept in a field because initEndOnScrollListener passes this same instance
        // to the scroll listener, so that method relies on getLayoutManager having run first.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        return mGridLayoutManager;
    }

    @Override
    public void initEndOnScrollListener() {
        mEndOnScrollListener = new EndOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The offset is the number of items already held. With 20 loaded, the next request
                // starts at 20.
                int currentSize = adapter.getDataSize();
                presenter.requestSegmentList(currentSize);
            }
        };
    }

    @Override
    public void onRefresh() {
        // Offset 0 asks for the list from the start.
        presenter.requestSegmentList(0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public boolean canOperateView() {
        return !isDetached();
    }

    @Override
    public void requestListError() {
        RemindUtils.instance.showMessage(act, "shi bai");
    }

    @Override
    public void setSegmentList(List<ReplaySegment> items) {
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.setData(items);
        // Resetting the listener and attaching it again turns paging back on after notifyNoMore
        // has removed it.
        mEndOnScrollListener.resetState();
        mRecycleView.addOnScrollListener(mEndOnScrollListener);
        if (callback != null) {
            // The value passed is true when the list has at least one item.
            callback.notifyDataIsEmpty(items != null && items.size() != 0);
        }
    }

    @Override
    public void addSegmentList(List<ReplaySegment> items) {
        adapter.addData(items);
        mSwipeRefreshLayout.setRefreshing(false);
        // Resetting the listener's state lets it trigger the next page load.
        mEndOnScrollListener.resetState();
    }

    @Override
    public void notifyNoMore() {
        if (adapter != null) {
            adapter.setHasMoreData(false);
            adapter.notifyDataSetChanged();
        }
        // With the listener removed, onLoadMore no longer fires until setSegmentList attaches it
        // again.
        mRecycleView.removeOnScrollListener(mEndOnScrollListener);
    }

    @Override
    public void onDisplayInnerItemClick(ReplaySegment item) {
        if (callback != null) {
            callback.onDisplayInnerItemClick(item, item.getTitle());
        }
        if (adapter instanceof ReplaySegmentListAdapter) {
            ((ReplaySegmentListAdapter) adapter).setFocusItemID(item.getSegment_id());
        }
    }
}
