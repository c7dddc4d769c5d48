/*
 * Base fragment for a swipe-refresh list with paging. onViewCreated binds the RecyclerView and
 * SwipeRefreshLayout, then calls the subclass's initViews, wraps its createAdapter result in a
 * LoadMoreWrapper, calls initData and registers for event bus events. Load mode records whether
 * the pending request is a pull refresh or a next page, so subclasses can choose between replacing
 * and appending results. onDataLoaded turns the size of each reply into the footer state, and
 * event bus payloads reach subclasses through onEvent2 until onDestroy unregisters.
 */
package com.nd.module_collections.ui.fragment.baselistfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.util.List;

public abstract class BaseListFragment extends CommonBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private final String logTag = BaseListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Instance constants compared against loadMode; refresh is the default, so the first reply
     * replaces the list.
     */
    public final int modeRefresh = 0;
    public final int modeLoadMore = 1;
    private int loadMode = modeRefresh;

    public abstract void initViews(View view);

    public void onEvent2(Object data) {
    }

    public abstract void initData();

    public abstract RecyclerView.Adapter createAdapter();

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 is rejected before inflating. The layout must contain R.id.recyclerView
        // and R.id.swipeRefreshLayout for initListViews.
        if (getLayoutId() == 0) {
            throw new NullPointerException("layout resource is null");
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    private void initListViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.black));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewOffset(true, 0,
                getResources().getDimensionPixelSize(R.dimen.collections_srlayout_offset));

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventReceiver();
    }

    /**
     * A pull switches to refresh mode before asking the subclass to reload.
     */
    @Override
    public void onRefresh() {
        loadMode = modeRefresh;
        refreshData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListViews(view);
        initViews(view);
        if (createAdapter() != null) {
            loadMoreWrapper = new LoadMoreWrapper(createAdapter());
            recyclerView.setAdapter(loadMoreWrapper);
            // The footer listener stops a running refresh spinner and switches to load-more mode
            // before asking the subclass for the next page.
            loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    loadMode = modeLoadMore;
                    loadMoreData();
                }
            });
        }
        // initData runs after the adapter is attached so subclasses can configure it, and event
        // registration comes last.
        initData();
        registerEventReceiver();
    }

    /**
     * A null list, or one with fewer than 10 items (the page size callers request), marks the
     * footer as finished. A full page resets it to INIT, so binding the footer again requests
     * another page. The inner adapter is then notified, since it holds the RecyclerView's
     * observers.
     */
    public void onDataLoaded(List list) {

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (list != null) {
            if (list.size() < 10) {
                loadMoreWrapper.setState(LoadMoreWrapper.LOAD_STATE_FINISH);
            } else {
                loadMoreWrapper.setState(LoadMoreWrapper.LOAD_STATE_INIT);
            }
        } else {
            loadMoreWrapper.setState(LoadMoreWrapper.LOAD_STATE_FINISH);
        }
        loadMoreWrapper.notifyInnerDataChanged();
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public abstract void refreshData();

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public abstract void loadMoreData();

    /**
     * A failed load stops the spinner and puts the footer into the error state, where tapping it
     * retries.
     */
    public void showLoadError() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setState(LoadMoreWrapper.STATE_LOAD_ERROR);
        }
    }

    public int getLoadMode() {
        return loadMode;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    //event relevant methods-start
    private EventReceiver eventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            onEvent2(o);
        }
    };

    /**
     * Only "action_refresh_collect_list" is registered; the receiver drops the event name and
     * passes just the payload to onEvent2.
     */
    public void registerEventReceiver() {
        String[] eventArr = {"action_refresh_collect_list"};
        EventBus.registerReceiver(eventReceiver, eventArr);
    }

    public void unregisterEventReceiver() {
        EventBus.unregisterReceiver(eventReceiver);
    }
}
