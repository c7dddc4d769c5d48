/*
 * Shows one category's replay entries in a two-column grid, with pull-to-refresh and paging when
 * the user scrolls to the end. The category tag comes from the fragment arguments set by
 * newInstance and is sent with every presenter request. The presenter created in onViewCreated
 * answers through the View methods here. setListData replaces the adapter and re-attaches the
 * end-of-list listener, addListData appends a page and detaches that listener when no pages
 * remain, and setRefreshing and refreshComplete drive the swipe spinner. onDestroyView releases
 * the presenter together with the view.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.presenter.IReplayListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.ReplayListPresenterImpl;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.base.pullrefresh.EndOnScrollListener;
import com.nd.sdp.live.impl.list.adapter.ReplayListAdapter;
import com.nd.module_im.common.widget.DividerItemDecoration;

import java.util.List;

/**
 * 说明：回放列表界面
 */
public class SmartReplayListFragment extends BaseFragment implements IReplayListPresenter.View {

    /**
     * Bundle key under which newInstance stores the category tag and onViewCreated reads it back.
     */
    private static final String TAG_CATEGORY = "TAG_CATEGORY";
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Set by setListData, which builds a new adapter on every full load, so addListData always
     * appends to the adapter of the latest full load.
     */
    private @Nullable ReplayListAdapter replayListAdapter;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public @NonNull IReplayListPresenter mLiveListPresenter;
    private View layoutEmpty;
    /**
     * Keeps its initial value when the arguments carry no tag; passed unchanged to every list
     * request.
     */
    private String tagName = "";

    public SmartReplayListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 新建实例
     * @param tagName 列表标识名称
     */
    public static SmartReplayListFragment newInstance(String tagName) {
        SmartReplayListFragment fragment = new SmartReplayListFragment();
        Bundle args = new Bundle();
        // Storing the tag in the arguments lets it survive when the system recreates the fragment
        // through the no-argument constructor.
        args.putString(TAG_CATEGORY, tagName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_smart_live_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(TAG_CATEGORY)) {
            tagName = getArguments().getString(TAG_CATEGORY);
        }
        // The presenter is created before the init steps because the refresh and load-more
        // listeners call it. initData runs last because setListData uses the recycler view, the
        // empty layout and the scroll listener that the earlier steps set up.
        mLiveListPresenter = new ReplayListPresenterImpl(this);
        initSwipeRefreshLayout(view);
        initRecycleView(view);
        initOtherView(view);
        initData();
    }

    /**
     * 初始化其他界面
     */
    private void initOtherView(View view) {
        layoutEmpty = view.findViewById(R.id.layout_empty);
    }

    /**
     * 初始化列表界面
     */
    private void initRecycleView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvBroadcast);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act));
        // 先写死为2列
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // With two columns, a span of 2 fills a whole row and a span of 1 takes one column.
        final int gridSpanSize = 1;
        final int headBottomSpanSize = 2;

        //结合item的type，头底部占满整行，普通项占一列
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getSpanSize(int position) {
                // The span is chosen from the adapter's view type. For example, positions with
                // types 0, 1, 1, 1 lay out as one full-width row, then two items side by side,
                // then one item in the left column.
                switch (replayListAdapter.getItemViewType(position)) {
                    case -999:
                    case 0:
                        return headBottomSpanSize;
                    case 1:
                        return gridSpanSize;
                    default:
                        return -1;
                }
            }
        });

        // The listener is only built here; setListData attaches it after each full load.
        // onLoadMore forwards the page number the listener computes, together with this list's
        // tag.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mGridLayoutManager) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The presenter delivers the extra page through addListData.
                mLiveListPresenter.getMoreReplayList(page, tagName);
            }
        };
    }

    /**
     * 初始化下拉刷新操作
     */
    private void initSwipeRefreshLayout(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast);
        // The same colour is given four times, so the spinner shows a single colour throughout.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14), getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14), getResources().getColor(R.color.color14));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                // A pull reloads from the first page. The result arrives through setListData,
                // which rebuilds the adapter and resets paging.
                mLiveListPresenter.getReplayList(tagName);
            }
        });
    }

    private void initData() {
        mLiveListPresenter.getReplayList(tagName);
    }

    @UiThread
    @Override
    public void setListData(@NonNull List<BannerEntity> bannerData, @NonNull List<ReplayEntity> listData, boolean hasMore) {
        // When act is null the whole result is dropped, and neither the adapter nor the scroll
        // listener changes.
        if (act != null) {
            replayListAdapter = new ReplayListAdapter(act, bannerData, listData, hasMore);
            mRecyclerView.setAdapter(replayListAdapter);
            // The paging state is reset before the listener is re-attached, so load-more counts
            // pages again from the freshly loaded first page.
            mEndlessRecyclerOnScrollListener.resetState();
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
            // Only the replay entries decide the empty layout; banners alone do not hide it.
            if (listData == null || listData.size() == 0) {
                layoutEmpty.setVisibility(View.VISIBLE);
            } else {
                layoutEmpty.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    @Override
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @UiThread
    @Override
    public void addListData(List<ReplayEntity> listData, boolean canLoadMore) {
        // When canLoadMore is false, the scroll listener is removed, and no page requests fire
        // until the next setListData attaches it again.
        replayListAdapter.addData(listData, canLoadMore);
        if (!canLoadMore) {
            mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        }
    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void error(Throwable throwable) {
        // The throwable's message is shown as a short toast on the hosting activity.
        Toast.makeText(act, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view because its callbacks touch views that are now
        // gone.
        mLiveListPresenter.onDestroy();
    }
}
