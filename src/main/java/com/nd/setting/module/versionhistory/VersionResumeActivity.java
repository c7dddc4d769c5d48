/*
 * Shows the app's version history with pull-to-refresh and load-more on scroll, acting as the view
 * for VersionResumePresenter. onCreate attaches the presenter and builds the list and swipe
 * layout, then posts the first reload through the swipe layout. The presenter calls back through
 * IVersionResumeView: the loading callbacks drive the refresh spinner, and onVersionListGot either
 * replaces the rows on a reload or appends the next page. Analytics page and session events are
 * paired across onResume and onPause.
 */
package com.nd.setting.module.versionhistory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.utils.ToastHelper;
import com.nd.smartcan.versionhistory.bean.VersionBean;

import java.util.List;

import utils.EventAspect;

public class VersionResumeActivity extends SocialBaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, IVersionResumeView {
    private VersionHistoryListViewAdapter mAdapter;
    private ListView mListView;
    private VersionResumePresenter mPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public VersionResumeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default title; initComponent then sets the toolbar title.
        setTitle(null);

        EventAspect.statisticsEvent(this, "social_setting_versionResume_view", null);

        setContentView(R.layout.setting_version_history_activity);
        mPresenter = new VersionResumePresenter();
        mPresenter.attach(this);
        initComponent();
        // Posted so the first reload runs on a later main-thread pass. It must come after
        // initComponent, which assigns mSwipeRefreshLayout.
        mSwipeRefreshLayout.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mPresenter.reload();
            }
        });
    }

    protected void initComponent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A non-empty title extra overrides the default version-history title.
        final String titleExtra = getIntent().getStringExtra("SETTING.INTENT_KEY_TITLE");
        if (!TextUtils.isEmpty(titleExtra)) {
            getSupportActionBar().setTitle(titleExtra);
        } else {
            getSupportActionBar().setTitle(R.string.setting_version_resume);
        }
        mListView = (ListView) findViewById(R.id.version_listview);
        // Zero divider height because each row draws its own top divider and timeline lines.
        mListView.setDividerHeight(0);
        mAdapter = new VersionHistoryListViewAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more near the bottom. With 10 items, first 3 and 6 visible, 9 >= 9 fires;
                // with first 2, 8 < 9 does not. totalItemCount > 0 blocks loading on an empty
                // list, and isTaskRunning prevents overlapping requests.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount > 0
                        && !mPresenter.isTaskRunning()) {
                    mPresenter.getHistoryVersionList();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row, then notifies, because setItemExpanded does not.
                mAdapter.setItemExpanded(position, !mAdapter.isItemExpanded(position));
                mAdapter.notifyDataSetChanged();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Begins an analytics session and page view, ended in onPause with the same page name.
        EventAspect.beginSession(this);
        EventAspect.startPage(this, "social_setting_versionResume_page");
    }

    @Override
    protected void onPause() {
        EventAspect.endSession(this);
        EventAspect.endPage(this, "social_setting_versionResume_page");
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onVersionListGot(List<VersionBean> versionList) {
        // The first row is expanded when the list was empty before this batch or on a reload. For
        // example, a reload with 5 beans clears, adds and expands row 0, while a later page
        // appended to 5 rows leaves expansion unchanged.
        boolean ifNeedExpand = mAdapter.getCount() <= 0;
        if (mPresenter.isReloading()) {
            mAdapter.clear();
            ifNeedExpand = true;
        }
        mAdapter.addVersionDatas(versionList);
        if (ifNeedExpand && mAdapter.getCount() > 0) {
            mAdapter.setItemExpanded(0, true);
        }
    }

    @Override
    public void onLoadingBegan() {
        // Only reloads show the spinner; load-more pages load without it.
        if (mPresenter.isReloading()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onLoadingCompleted() {
        // Stops the spinner for any completed load, including a reload started by a swipe.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDataEmpty() {
        // Drops stale rows before the empty-history toast so the list matches the empty result.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.clear();
        }
        ToastHelper.showToastRes(R.string.setting_version_history_empty);
    }

    @Override
    public void onDataNotEmpty() {
        // no use
    }

    @Override
    public void onNoMoreData() {
        ToastHelper.showToastRes(R.string.setting_version_history_no_more_data);
    }

    @Override
    public Context onGetContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Detaches before the activity is torn down so the presenter stops calling back into it.
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A swipe gesture reloads from the start, which clears the list in onVersionListGot.
        mPresenter.reload();
    }
}
