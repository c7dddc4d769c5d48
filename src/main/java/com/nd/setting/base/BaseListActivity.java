/*
 * Base screen for a pull-to-refresh list. Its initView always wires up the PullToRefreshListView
 * found by getListViewId, running the header and footer hooks before the adapter is set. Pulls and
 * item clicks go to overridable hooks. hideProgress ends the refresh, and error hands the
 * throwable to SettingErrorHelper.
 */
package com.nd.setting.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.setting.guide.SettingErrorHelper;
import com.nd.setting.widget.refresh.PullToRefreshListView;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements IListView<T> {
    protected List<T> mList;
    protected PullToRefreshListView mListView;

    @Override
    public void initView() {
        initListView();
    }

    /**
     * getAdapter is called once here, and the adapter it returns stays installed.
     */
    protected final void initListView() {
        mListView = (PullToRefreshListView) findViewById(getListViewId());
        initHeaderView();
        initFooterView();
        mListView.setAdapter(getAdapter());
        mListView.setMode(getMode());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListViewItemClick(parent, view, position, id);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshListView.OnPullRefreshListener() {
            @Override
            public void OnDownPullToRefresh() {
                // A downward pull passes true and an upward pull passes false, so one hook serves
                // both directions.
                onListViewRefresh(true);
            }

            @Override
            public void OnUpPullToRefresh() {
                onListViewRefresh(false);
            }
        });
    }

    protected PullToRefreshListView.Mode getMode() {
        return PullToRefreshListView.Mode.DOWN_REFRESH;
    }

    protected void initHeaderView(){

    }

    protected void initFooterView(){

    }

    protected void onListViewRefresh(boolean isRefresh){

    }

    protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id){

    }

    protected abstract int getListViewId();

    protected ListView getListView() {
        // Returns null until initListView has run.
        return mListView == null ? null : mListView.getListView();
    }

    protected abstract BaseListAdapter<T> getAdapter();

    public void showProgress(String retMsg) {

    }

    public void hideProgress() {
        // mListView is only assigned in initListView, so calling this before initView throws
        // NullPointerException.
        mListView.onCompletedRefresh();
    }

    public void error(Throwable throwable) {
        SettingErrorHelper.show(throwable);
    }
}
