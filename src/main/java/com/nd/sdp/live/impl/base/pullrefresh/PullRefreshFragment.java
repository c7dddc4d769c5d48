/*
 * Base fragment for a swipe-to-refresh list: subclasses supply the layout, view ids, adapter,
 * layout manager and scroll listener through abstract methods, and onViewCreated wires them
 * together in a fixed order. The RecyclerView is set up first, then the SwipeRefreshLayout, and
 * only then is getAdapter called and attached, so getAdapter may rely on both views existing. The
 * fragment registers itself as the refresh listener, so subclasses implement onRefresh.
 */
package com.nd.sdp.live.impl.base.pullrefresh;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.module_im.common.widget.DividerItemDecoration;

public abstract class PullRefreshFragment<A extends PullRefreshAdapter> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    protected A adapter;

    protected RecyclerView mRecycleView;


    protected EndOnScrollListener mEndOnScrollListener;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout attributes have no container to
        // resolve against and are not applied.
        return inflater.inflate(getLayoutRes(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecycleView(view);

        initSwipeRefreshLayout(view);

        adapter = getAdapter();

        mRecycleView.setAdapter(adapter);
    }


    private void initRecycleView(View view) {
        //init mRecycleView
        mRecycleView = (RecyclerView) view.findViewById(getRecycleViewId());

        // Nested scrolling is turned off so the list does not hand its scroll to an enclosing
        // scrolling parent.
        mRecycleView.setNestedScrollingEnabled(false);

        //设置分隔线
        mRecycleView.addItemDecoration(new DividerItemDecoration(act));

        //set mRecycleView layoutManager
        mRecycleView.setLayoutManager(getLayoutManager());
        // Called after the layout manager is set, so a subclass listener can read it from
        // mRecycleView.
        initEndOnScrollListener();
    }

    private void initSwipeRefreshLayout(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(getSwipeRefreshLayoutId());
        // The same color is passed four times, so the refresh spinner does not cycle colors.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Gets layout res.
     *
     * @return the layout res
     */
    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * Gets recycle view id.
     *
     * @return the recycle view id
     */
    public abstract int getRecycleViewId();

    /**
     * Gets swipe refresh layout id.
     *
     * @return the swipe refresh layout id
     */
    public abstract int getSwipeRefreshLayoutId();


    /**
     * Gets adapter.
     *
     * @return the adapter
     */
    public abstract A getAdapter();

    /**
     * Init end on scroll listener.
     */
    public abstract void initEndOnScrollListener();

    /**
     * Gets layout manager.
     *
     * @return the layout manager
     */
    public abstract RecyclerView.LayoutManager getLayoutManager();
}
