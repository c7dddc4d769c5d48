/*
 * Base screen for paged file lists on a RecyclerView whose adapter is wrapped so a footer can be
 * shown. onCreate runs view setup, then data setup (title, adapter, presenter), then listener
 * setup, and subclasses supply the title, adapter, presenter and load-more logic. A scroll
 * listener calls loadMoreData when the last item becomes visible and sets a flag that blocks
 * further loads until setLoadingMoreState(false) clears it. The view methods addOnScrollListener
 * and clearOnScrollListener turn paging on and off and show or hide the footer with it.
 */
package com.nd.android.im.filecollection.ui.base.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.filecollection.ui.base.adapter.FileListAdapter;
import com.nd.android.im.filecollection.ui.base.adapter.HeaderAndFooterWrapperAdapter;
import com.nd.android.im.filecollection.ui.base.presenter.IBaseFileListPresenter;
import com.nd.app.factory.tbdx.R;

import java.util.Arrays;

/**
 * BaseActivity -- 文件列表基类
 * 该类主要使用到MVP,RecyclerView(Adapter,ViewHolder),包含header和footer
 */
public abstract class BaseFileListActivity<T extends FileListAdapter, V extends IBaseFileListPresenter>
        extends BaseActivity implements IBaseFileListPresenter.IView {

    protected RelativeLayout mLayoutNoData;
    protected TextView mTvNoDataTips;
    protected RecyclerView mRecyclerView;
    protected HeaderAndFooterWrapperAdapter mWrapperAdapter;
    protected T mAdapter;
    protected View mFooterView;
    protected Toolbar mToolbar;

    protected V mPresenter;

    protected boolean mLoadingMoreState;    // 正在加载更多时为true，避免重复触发加载更多
    /**
     * Built in initListener but attached to the RecyclerView only by addOnScrollListener, so no
     * load-more happens before that call.
     */
    protected RecyclerView.OnScrollListener mOnScrollListener;

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    // 切换布局管理器（分线性、表格等展示模式）
    public void switchLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // getLastVisibleItemPosition understands linear managers (grid extends linear) and
        // staggered managers; any other manager reports position 0 to the scroll check.
        mRecyclerView.setLayoutManager(layoutManager);
    }

    // 修改加载更多状态
    public void setLoadingMoreState(boolean mLoadingMoreState) {
        this.mLoadingMoreState = mLoadingMoreState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must create mRecyclerView before initData sets the adapter on
        // it, and the layout set here must contain every id the init methods look up.
        setContentView(getContentLayoutResId());
        initView();
        initData();
        initListener();
    }

    protected int getContentLayoutResId() {
        return R.layout.activity_base_file_list;
    }

    protected void initView() {
        initToolbar();
        initRecyclerView();
        initLayoutNoData();
        initFooterView();
    }

    protected void initData() {
        setToolbarTitle(getDefaultTitle());
        initAdapter();
        initPresenter();
    }

    protected void initListener() {
        initOnScrollListener();
    }

    // 初始化toolbar
    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The up arrow is shown only when this activity is not embedded in a parent activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(getParent() == null);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    // 初始化RecyclerView
    protected void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(getDefaultLayoutManager());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
    }

    // 初始化NO Data 布局
    protected void initLayoutNoData() {
        mLayoutNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        mTvNoDataTips = (TextView) findViewById(R.id.tv_no_data_tips);
        mLayoutNoData.setVisibility(View.GONE);
    }

    // 初始化footer
    protected void initFooterView() {
        mFooterView = getLayoutInflater().inflate(R.layout.view_footer, null);
    }

    // 默认布局管理器 -- 重写后自定义布局管理器
    protected RecyclerView.LayoutManager getDefaultLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        return linearLayoutManager;
    }

    // 初始化适配器
    protected void initAdapter() {
        mAdapter = getAdapter();
        // The RecyclerView sees only the wrapper, so the layout manager's item count comes from
        // it, while loadMoreData is given the inner adapter's count.
        mWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mRecyclerView.setAdapter(mWrapperAdapter);
    }

    // 初始化Presenter
    protected void initPresenter() {
        mPresenter = getPresenter();
    }

    // 初始化列表滚动监听器
    protected void initOnScrollListener() {
        mOnScrollListener = getOnScrollListener();
    }

    // 滚动监听器，可重写
    protected RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: layout manager count 20 and last visible position 19 give 19 + 1 >= 20,
                // so loadMoreData(mAdapter.getItemCount()) runs once and the flag blocks repeats
                // on later scroll events until it is reset.
                if (!mLoadingMoreState && getLastVisibleItemPosition(recyclerView) + 1
                        >= recyclerView.getLayoutManager().getItemCount()) {        // 滚动到最后一条时加载更多
                    loadMoreData(mAdapter.getItemCount());
                    setLoadingMoreState(true);
                }
            }
        };
    }

    // 根据不同的布局管理器，找到正确的最后一条的索引
    private int getLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
            // On an empty list this returns -1 (no position), and -1 + 1 >= 0 still triggers a
            // load.
            lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[mLayoutManager.getSpanCount()];
            lastPositions = mLayoutManager.findLastVisibleItemPositions(lastPositions);
            // Each span reports its own last visible position; sorting and taking the last picks
            // the largest, so spans [9, 7] give 9.
            Arrays.sort(lastPositions);  //排序
            lastItemPosition = lastPositions[lastPositions.length - 1];
        }
        return lastItemPosition;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void addOnScrollListener() {
        // Clearing first stops repeated calls from adding the same listener twice, but it also
        // removes any other scroll listener on this RecyclerView.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mWrapperAdapter.addFooterView(mFooterView);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearOnScrollListener() {
        mRecyclerView.clearOnScrollListeners();
        // Removing the listener and the footer together ends paging, and the full notify redraws
        // the list without the footer.
        mWrapperAdapter.removeFooterView();
        mWrapperAdapter.notifyDataSetChanged();
    }

    // 获取标题 -- 重写后修改标题
    protected abstract String getDefaultTitle();

    // 获取适配器 -- 重写后修改适配器
    protected abstract T getAdapter();

    // 获取Presenter -- 重写后修改Presenter
    protected abstract V getPresenter();

    // 加载更多 -- 重写后实现加载更多
    protected abstract void loadMoreData(int index);
}
