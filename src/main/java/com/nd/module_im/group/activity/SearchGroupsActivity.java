/*
 * Shows a paged list of groups that switches between recommended groups and keyword search
 * results. Recommended groups load when the screen opens or the query is cleared, and search
 * results load as the query text changes. Both kinds of request go through an
 * ISearchGroupPresenter, which answers through the ISearchGroupView callbacks implemented here.
 * mStart, hasMore, currentKey, currentType and loadingType are shared state: the load methods set
 * currentType and loadingType before calling the presenter, and the result callbacks drop replies
 * of the type not shown and advance mStart and hasMore. The complete callbacks clear loadingType,
 * and scrolling to the end of a search list requests the next page from mStart.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.DividerItemDecoration2;
import com.nd.module_im.common.widget.FixLinearLayoutManager;
import com.nd.module_im.group.adapter.SearchGroupAdapter;
import com.nd.module_im.group.presenter.ISearchGroupPresenter;
import com.nd.module_im.group.presenter.impl.SearchGroupPresenterImpl;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 群搜索
 */
public class SearchGroupsActivity extends BaseIMCompatActivity implements ISearchGroupPresenter.ISearchGroupView {
    private static final int TYPE_SEARCH_GROUPS = 0;
    private static final int TYPE_GET_RECOMMEND_GROUPS = 1;
    /**
     * Sent as the limit of every search request, and compared with each reply's size to set
     * hasMore: a reply of 20 keeps hasMore true, while a reply of 7 sets it false.
     */
    private int SEARCH_PAGE_SIZE = 20;
    /**
     * Sent as the limit of every recommend request.
     */
    private int RECOMMEND_PAGE_SIZE = 10;
    private ISearchGroupPresenter mPresenter;
    private RecyclerView mListView;
    private SearchGroupAdapter mAdapter;
    private SearchView mSearchView;
    private MenuItem mSearchMenu;
    private Toolbar mToolbar;
    private TextView mTvRecommend;//推荐群的TITLE
    private TextView mTvNoResult;//搜索无结果

    //搜索分页开始位置
    private int mStart;
    //是否还有更多群结果
    private boolean hasMore = true;
    //当前需要搜索的KEY
    private String currentKey = "";
    //正在加载的群结果类型，-1表示没有在加载
    private int loadingType = -1;
    //当前显示的是搜索结果还是，推荐群结果
    private int currentType = TYPE_GET_RECOMMEND_GROUPS;


    public SearchGroupsActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_search_groups);
        // The order matters: initComponent finds the views that initComponentValue fills, and
        // initComponentValue creates mAdapter and mPresenter, which the scroll listener and the
        // first load rely on.
        initComponent();
        initComponentValue();
        initEvent();
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(R.string.im_chat_search_group);
        mListView = (RecyclerView) findViewById(R.id.rlv_list);
        mTvRecommend = (TextView) findViewById(R.id.tv_recommend_groups);
        mTvNoResult = (TextView) findViewById(R.id.tv_group_search_no_result);
    }

    protected void initComponentValue() {
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new DividerItemDecoration2(getResources(), 0, 70));
        // The adapter starts empty; setResults and appendResults later fill it together with the
        // key the list belongs to.
        mAdapter = new SearchGroupAdapter(null, null);
        mListView.setAdapter(mAdapter);
        mPresenter = new SearchGroupPresenterImpl(this);
        // First load from offset 0. currentType already starts as TYPE_GET_RECOMMEND_GROUPS, so
        // loadRecommendGroups does not clear the adapter again.
        loadRecommendGroups(false);
    }

    protected void initEvent() {
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only an idle state after a scroll can trigger a next page, and only for a
                // non-empty key while hasMore is true.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        //判断当前结果列表是否连续滚动的，以便加载更多群，如果是，则加载更多操作
                        if (mAdapter != null && mAdapter.getItemCount() != 0) {
                            //有加载更多
                            if (hasMore && !TextUtils.isEmpty(currentKey)) {
                                // Adding 1 turns the zero-based index into a count: with 20 items
                                // and item 19 last visible, 20 equals totalItemCount, so the next
                                // page is requested.
                                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                                int totalItemCount = mAdapter.getItemCount() ;
                                if (lastVisibleItem == totalItemCount) {
                                    //当前是搜索结果数据，继续搜索
                                    if (currentType == TYPE_SEARCH_GROUPS) {
                                        loadSearchGroups(currentKey, true);
                                    } else {
                                        //加载下一页的推荐群数据
                                        loadRecommendGroups(true);
                                    }
                                }
                                // The break leads to the super call below; every other idle case
                                // returns before it.
                                break;
                            }
                        }
                        return;
                    }
                    // This is the last case, so without a break it still reaches the super call.
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        //手动触动列表，隐藏键盘
                        ActivityUtil.hideSoftInput(recyclerView.getContext());
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_search_group, menu);
        mSearchMenu = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(mSearchMenu, R.drawable.general_top_icon_search_android);
        // The search widget is the menu item's action view. Each text change, not a submit, drives
        // the list.
        mSearchView = (SearchView) mSearchMenu.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit does nothing extra, because onQueryTextChange has already acted on the
                // same text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String input = newText;
                if (TextUtils.isEmpty(input)) {
                    onSearchCancel();
                } else {
                    onSearchChange(input);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen; any other item is left unhandled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }


    private void onSearchCancel() {
        // An empty key stops the scroll listener from asking for more pages.
        currentKey = "";
        loadRecommendGroups(false);
    }

    private void onSearchChange(String newText) {
        //如果是搜索新的关键字,则不添加更多的搜索结果
        if (currentKey == null || !currentKey.equals(newText)) {
            mStart = 0;
        }
        currentKey = newText.trim();
        //搜索为空，显示推荐群结果，否则搜索
        if (TextUtils.isEmpty(currentKey)) {
            loadRecommendGroups(false);
        } else {
            loadSearchGroups(currentKey, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // mPresenter is null only if onCreate did not reach initComponentValue.
            mPresenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSearchResult(List<Group> result, boolean isMore) {
        //如果不是当前需要显示的列表，则不处理
        if (currentType == TYPE_GET_RECOMMEND_GROUPS || mAdapter == null) {
            return;
        }
        mTvRecommend.setVisibility(View.GONE);
        mTvNoResult.setVisibility(View.GONE);
        //搜索结果不为空
        if (result != null && result.size() > 0) {
            //如果返回的数据没有达到搜索分页逻辑，则证明没有更多的了
            if (result.size() < SEARCH_PAGE_SIZE) {
                hasMore = false;
            } else {
                hasMore = true;

            }
            // After a first page of 20, mStart is 20; appending another 20 makes it 40, while a
            // fresh page resets it to the reply size.
            if (isMore) {
                mAdapter.appendResults(currentKey, result);
                mStart += result.size();
            } else {
                mAdapter.setResults(currentKey, result);
                mStart = result.size();
            }
        } else {//无搜索结果
            //如果有搜索关键字，则表示没有找到结果，因此没有更多了，如果为在更多时候，返回为空，该为没有更多
            if (isMore) {
                hasMore = false;
            } else {//非加载更多的情况下，表示没找到结果
                mStart = 0;
                hasMore = false;
                mAdapter.setResults(null, null);
                mTvNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetRecommendResult(List<Group> result, boolean isMore) {
        // This runs before the type check, so even a dropped recommend reply hides the no-result
        // text.
        mTvNoResult.setVisibility(View.GONE);
        //如果是搜索结果则不处理
        if (currentType == TYPE_SEARCH_GROUPS || mAdapter == null) {
            return;
        }
        mTvRecommend.setVisibility(View.VISIBLE);
        // A null reply empties the list and stops paging; the recommend title stays visible.
        if (result == null) {
            mStart = 0;
            hasMore = false;
            mAdapter.setResults(null, null);
            return;
        }
        //如果返回的数据没有达到搜索分页逻辑，则证明没有更多的了
        if (result.size() < SEARCH_PAGE_SIZE) {
            hasMore = false;
        } else {
            hasMore = true;

        }
        //如果点击加载更多推荐群
        if (isMore) {
            mAdapter.appendResults(currentKey, result);
            mStart += result.size();
        } else {
            mAdapter.setResults(currentKey, result);
            mStart = result.size();
        }
    }

    @Override
    public void onGetRecommendError(Throwable tr) {

    }

    @Override
    public void onGetRecommendComplete() {
        // Clearing loadingType lets the next load-more of this type pass the guard in
        // loadRecommendGroups.
        loadingType = -1;
    }

    @Override
    public void onSearchComplete() {
        loadingType = -1;
    }

    @Override
    public void onSearchError(Throwable tr) {
        // Only a message is shown; the list, mStart and hasMore stay as they were.
        ToastUtils.display(this, R.string.im_chat_search_failed);
    }

    /**
     * 加载推荐群数据
     *
     * @param isLoadMore 是否是加载更多
     */
    private void loadRecommendGroups(boolean isLoadMore) {
        // A load-more of the type already loading is skipped, so repeated idle scroll events do
        // not send duplicate page requests.
        if (isLoadMore && loadingType==TYPE_GET_RECOMMEND_GROUPS) {
            return;
        }
        // Coming from search results, paging is reset and the list is cleared, so recommended
        // groups are not appended to search rows.
        if (currentType == TYPE_SEARCH_GROUPS) {
            mStart = 0;
            hasMore = true;
            mAdapter.setResults(null, null);
        }

        currentType = TYPE_GET_RECOMMEND_GROUPS;
        loadingType = TYPE_GET_RECOMMEND_GROUPS;
        // A fresh request starts at offset 0; a load-more continues from mStart.
        mPresenter.getRecommendGroups(isLoadMore ? mStart : 0, RECOMMEND_PAGE_SIZE, isLoadMore);
    }

    /**
     * 加载搜索结果
     *
     * @param key 搜索关键字
     * @param isLoadMore 是否是加载更多
     */
    private void loadSearchGroups(String key, boolean isLoadMore) {
        if (isLoadMore && loadingType==TYPE_SEARCH_GROUPS) {
            return;
        }
        // The network is checked before any state changes, so without a connection the current
        // list and type stay untouched.
        if (!NetWorkUtils.isNetworkAvaiable(this)) {
            ToastUtils.display(this, R.string.im_chat_network_unavailable);
            return;
        }
        // Coming from recommended groups, paging restarts at 0 and the list is cleared before the
        // first search page arrives.
        if (currentType == TYPE_GET_RECOMMEND_GROUPS) {
            mStart = 0;
            hasMore = true;
            mAdapter.setResults(null, null);
        }
        currentType = TYPE_SEARCH_GROUPS;
        loadingType = TYPE_SEARCH_GROUPS;
        // For a fresh search, mStart is 0 when the key changed (reset in onSearchChange) or when
        // the type switched (reset just above).
        mPresenter.searchGroupByKey(key, mStart, SEARCH_PAGE_SIZE, isLoadMore);
    }
}
