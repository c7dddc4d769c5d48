/*
 * Base for fragments that reload data on request and report when a load ends. Subclasses implement
 * onRefresh and loadData. loadFinish clears the refreshing flag and then calls the listener given
 * to setLoadDataListener, if one was set.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import com.nd.pbl.pblcomponent.base.BaseFragment;

/**
 * 支持刷新的基类Fragment
 */
public abstract class LifeRefreshBaseFragment extends BaseFragment {
    /**
     * 是否正在刷新
     */
    protected boolean mIsRefreshing = false;
    protected ILoadDataListener mLoadDataListener;

    /**
     * 数据加载监听回调
     */
    public interface ILoadDataListener {
        void finish();
    }

    /**
     * 数据加载监听
     */
    public void setLoadDataListener(ILoadDataListener loadDataListener) {
        mLoadDataListener = loadDataListener;
    }

    /**
     * 刷新
     */
    abstract void onRefresh();

    /**
     * 加载数据
     */
    abstract void loadData();

    /**
     * 是否正在加载
     *
     * @return TRUE 正在刷新，FALSE 加载完成
     */
    public boolean isRefreshing() {
        // Nothing in this class sets the flag to true; it reads true only after a subclass sets it
        // and before loadFinish runs.
        return mIsRefreshing;
    }

    /**
     * 结束数据加载
     */
    protected void loadFinish() {
        mIsRefreshing = false;
        if (null != mLoadDataListener) {
            mLoadDataListener.finish();
        }
    }
}
