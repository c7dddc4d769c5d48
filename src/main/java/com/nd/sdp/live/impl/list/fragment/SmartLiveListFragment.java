/*
 * Shows one category's broadcasts in a two-column grid with banners, pull-to-refresh and endless
 * scrolling. The category name and ID come from saved state or from newInstance arguments, and the
 * presenter then fetches the first list. The presenter reports back through setListData, which
 * builds a new adapter, and through addListData, setNoMoreData, refreshComplete and error.
 * onResume fetches the list again whenever SubscribeBroadcastToast reports a refresh is needed.
 * The presenter is created with the fragment and destroyed in onDestroyView.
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
import com.nd.sdp.live.core.list.presenter.ILiveListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.LiveListPresenterImpl;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.list.adapter.BroadcastListAdapter;
import com.nd.module_im.common.widget.DividerItemDecoration;
import com.nd.sdp.live.impl.list.widget.EndlessRecyclerOnScrollListener;
import com.nd.sdp.live.impl.list.widget.SubscribeBroadcastToast;

import java.util.List;

public class SmartLiveListFragment extends BaseFragment implements ILiveListPresenter.View {

    private static final String KEY_NAME = "KEY_NAME";
    private static final String KEY_CID = "KEY_CID";

    private String categoryName;
    /**
     * -1 is the default when no ID is given, and it goes to the presenter unchanged.
     * SmartLivePartFragment also passes -1 for level-0 categories and for its single fallback
     * page.
     */
    private int categoryID = -1;

    @NonNull
    public ILiveListPresenter iLiveListPresenter = new LiveListPresenterImpl(this);

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BroadcastListAdapter mBroadcastListAdapter;
    private RecyclerView mRecyclerView;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private GridLayoutManager mGridLayoutManager;
    private View layoutEmpty;

    public SmartLiveListFragment() {
    }

    public static SmartLiveListFragment newInstance(String cname, int cid) {
        SmartLiveListFragment fragment = new SmartLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME, cname);
        bundle.putInt(KEY_CID, cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        // The category name is null until initPara sets it, or when no name was supplied; in that
        // case the base name is used.
        if (categoryName != null) {
            return categoryName;
        } else {
            return super.getFragmentName();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_smart_live_list, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so that initPara on a recreated fragment takes them from here
        // rather than from the arguments.
        outState.putString(KEY_NAME, categoryName);
        outState.putInt(KEY_CID, categoryID);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvBroadcast);
        mRecyclerView.setNestedScrollingEnabled(false);
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act));
        layoutEmpty = view.findViewById(R.id.layout_empty);
        // The order matters. The scroll listener and the span lookup both need mGridLayoutManager,
        // created above. initPara runs last because it starts the request whose result uses the
        // listener and the views.
        initRefresh();
        initScrollEndless();
        initSpanSizeLookup();
        initPara(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full list is fetched again on every resume while the flag reports that a refresh is
        // needed.
        if (SubscribeBroadcastToast.isNeedRefresh())
            iLiveListPresenter.getBroadcastList(categoryID);
    }

    private void initPara(Bundle savedInstanceState) {
        // Saved state takes priority. The arguments are read only when both keys are present;
        // otherwise the name stays null and the ID stays -1.
        if (savedInstanceState != null) {
            categoryName = savedInstanceState.getString(KEY_NAME);
            categoryID = savedInstanceState.getInt(KEY_CID, -1);
        } else if (getArguments() != null && getArguments().containsKey(KEY_NAME) && getArguments().containsKey(KEY_CID)) {
            categoryName = getArguments().getString(KEY_NAME);
            categoryID = getArguments().getInt(KEY_CID, -1);
        }
        // The request is made even when the ID is still -1.
        iLiveListPresenter.getBroadcastList(categoryID);
    }

    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    private void initScrollEndless() {
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                // Paging passes the listener's page counter, not the number of items already
                // loaded.
                iLiveListPresenter.getMoreBroadcast(currentPage, categoryID);
            }
        };
    }

    private void initSpanSizeLookup() {
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // full-width rows take both columns, regular items take one
                switch (mBroadcastListAdapter.getItemViewType(position)) {
                    case -999:
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                }
                return -1;
            }
        });
    }

    private void initRefresh() {
        // The same colour is passed four times, so the spinner shows only that colour.
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                iLiveListPresenter.getBroadcastList(categoryID);
            }
        });
    }

    @UiThread
    public void setListData(@NonNull List<BannerEntity> bannerData, @NonNull List<VideoLiveBroadcast> listData, long serverTime) {
        // Each full load builds a new adapter instead of updating the old one. Banners and items
        // are replaced together, and any earlier setHasMoreData(false) is dropped.
        mBroadcastListAdapter = new BroadcastListAdapter(getContext(), bannerData, listData);
        mBroadcastListAdapter.setServerTime(serverTime);
        mRecyclerView.setAdapter(mBroadcastListAdapter);
        // Resetting and attaching the scroll listener turns paging back on after setNoMoreData has
        // removed it.
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        // The empty placeholder depends only on the broadcast list; banners are not counted.
        if (listData == null || listData.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else layoutEmpty.setVisibility(View.GONE);
    }


    @UiThread
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @UiThread
    public void addListData(List<VideoLiveBroadcast> listData, long serverTime) {
        // The server time is updated with every page before the new items are added.
        mBroadcastListAdapter.setServerTime(serverTime);
        mBroadcastListAdapter.addData(listData);
    }


    @UiThread
    public void setNoMoreData() {
        if (mBroadcastListAdapter != null) {
            mBroadcastListAdapter.setHasMoreData(false);
            mBroadcastListAdapter.notifyDataSetChanged();
        }
        // Removing the listener stops onLoadMore calls until the next setListData.
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void error(Throwable throwable) {
        Toast.makeText(act, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        iLiveListPresenter.onDestroy();
    }

}
