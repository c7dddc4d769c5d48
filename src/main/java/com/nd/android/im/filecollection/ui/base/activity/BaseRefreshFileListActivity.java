/*
 * Adds pull-to-refresh to the file list screen. It swaps in a layout that contains a
 * SwipeRefreshLayout and hooks into the parent's init steps. The swipe layout is found and styled
 * after the parent's views, and its refresh listener is attached after the parent's scroll
 * listener is built. A pull gesture calls refreshData, which subclasses implement, and showRefresh
 * and hideRefresh let the presenter drive the spinner.
 */
package com.nd.android.im.filecollection.ui.base.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.nd.android.im.filecollection.ui.base.adapter.FileListAdapter;
import com.nd.android.im.filecollection.ui.base.presenter.IBaseRefreshFileListPresenter;
import com.nd.app.factory.tbdx.R;

/**
 * BaseActivity -- 文件列表基类加下拉刷新
 */
public abstract class BaseRefreshFileListActivity<T extends FileListAdapter, V extends IBaseRefreshFileListPresenter>
        extends BaseFileListActivity<T, V> implements IBaseRefreshFileListPresenter.IView {

    protected SwipeRefreshLayout mSrLayout;
    protected SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;

    @Override
    protected int getContentLayoutResId() {
        // This layout must still contain every id the parent looks up (toolbar, recyclerView,
        // rl_no_data, tv_no_data_tips) plus srLayout, or those lookups return null.
        return R.layout.activity_base_refresh_file_list;
    }

    @Override
    protected void initView() {
        super.initView();
        initSrLayout();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        initOnRefreshListener();
    }

    protected void initSrLayout() {
        mSrLayout = (SwipeRefreshLayout) findViewById(R.id.srLayout);
        mSrLayout.setColorSchemeColors(getResources().getColor(R.color.cscollection_srlayout_scheme_color));
        // With scale set to true the spinner grows in while it moves from 0 down to the dimen
        // offset, given in pixels.
        mSrLayout.setProgressViewOffset(true, 0, getResources()
                .getDimensionPixelSize(R.dimen.cscollection_srlayout_offset_dimen));
    }

    protected void initOnRefreshListener() {
        mOnRefreshListener = getOnRefreshListener();
        // The listener is kept in a field; override getOnRefreshListener to change what a pull
        // does.
        mSrLayout.setOnRefreshListener(mOnRefreshListener);
    }

    // 下拉监听器，可重写
    protected SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    public void showRefresh() {
        mSrLayout.setRefreshing(true);
    }

    @Override
    public void hideRefresh() {
        mSrLayout.setRefreshing(false);
    }

    // 刷新 -- 重写后，实现下拉刷新逻辑
    protected abstract void refreshData();
}
