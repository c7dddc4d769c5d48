/*
 * Result screen for a forum section search. It reads the keyWord extra, submits it through the
 * toolbar search view and lists matching sections ten at a time with pull-up paging. Each query
 * runs as ForumSectionTask code 4107 from searchSections. processOnPostExecute then fills or
 * extends the adapter, switches between the list and the empty view, and advances the page
 * counter. The keyword and page fields carry search state between calls: a new search or a reload
 * sets page to 0, while load-more reuses the stored keyword. Collapsing the search item or
 * navigating up closes the screen.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.skin.compat.SkinSearchView;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.SoftKeyboardUtil;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.base.BaseFragmentActivity;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.base.callback.ReloadListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.adapter.SearchCommunityAdapter;
import com.nd.schoollife.ui.community.section.ForumSectionTask;
import com.nd.sdp.imapp.fix.Hack;

public class SearchCommunityResultActivity extends BaseFragmentActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, PostExecuteListener, ReloadListener, CustomPullToRefreshListView.PullToActionListener {

    private CustomPullToRefreshListView listView;
    private Button newCommunityButton;

    private SearchCommunityAdapter adapter;

    private LinearLayout emptyView;

    private SkinSearchView searchView;

    private SoftKeyboardUtil searchHelper;

    /**
     * Trimmed term of the latest accepted search. Load-more requests use this rather than the
     * current text in the box.
     */
    private String keyword;

    //分页
    private int page = 0;

    /**
     * Set to the current time at creation, on each submit, on each load-more and on reload.
     */
    private long requestTime = 0;

    public SearchCommunityResultActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View createCustomView(Context context) {
        this.requestTime = System.currentTimeMillis();

        return null;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_search_community_result);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        //bind
        listView = (CustomPullToRefreshListView) findViewById(R.id.pull_list_view_result);
        newCommunityButton = (Button) findViewById(R.id.btn_search_community_new_community);
        // The create-community button is shown only when ForumComponent.PROPERTY_ACCESS_CREATE is
        // true.
        if (ForumComponent.PROPERTY_ACCESS_CREATE) {
            newCommunityButton.setVisibility(View.VISIBLE);
        }
        else{
            newCommunityButton.setVisibility(View.GONE);
        }
        emptyView = (LinearLayout) findViewById(R.id.ll_search_community_no_data);

        // The page size of 10 here matches the sectionsize of 10 that every search request passes.
        adapter = new SearchCommunityAdapter(this, new CommonPageInfo(10));
        listView.setAdapter(adapter);
        // Only pull-up loading is enabled, which is why onPullDownToRefresh is empty.
        listView.setActionMode(CustomPullToRefreshListView.ActionMode.ONLY_PULLUPTOLOADMORE);
        listView.setPullToActionListerner(this);
        listView.setOnScrollListener(this);
        listView.getRefreshableView().setCacheColorHint(getResources().getColor(R.color.forum_cor_common_transparent));

        // Used by onScrollStateChanged to hide the keyboard.
        searchHelper = new SoftKeyboardUtil(context);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen directly.
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forum_toolbar_menu, menu);

        MenuItem searchMenu = menu.findItem(R.id.forum_search);
        setMenuIconFromSkin(searchMenu, R.drawable.general_top_icon_search_android);

        searchView = (SkinSearchView)searchMenu.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // 判断搜索内容是否为空
                keyword = s;
                // keyword is overwritten even when the text is empty. searchSections trims it and
                // stores it again when the search goes ahead.
                if(TextUtils.isEmpty(s)) {
                    ToastUtil2.showMessage(SearchCommunityResultActivity.this, getString(R.string.forum_input_key));
                    return true;
                }
                //重置时间
                requestTime = System.currentTimeMillis();
                // A new query starts at page 0 with the loading indicator shown, and the old
                // results are cleared.
                page = 0;
                searchSections(CallStyle.CALL_STYLE_INIT, s, page, 10, true);
                adapter.clearData();

                return true;

            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the box empties the list, lets loading resume and removes the footer,
                // so the next search starts fresh. Returning false keeps default text handling.
                if (TextUtils.isEmpty(s)) {
                    adapter.clearData();
                    //搜索框为空时，让其可以加载
                    adapter.setHasMoreDataFlag(true);
                    //搜索框为空时，不显示尾部加载界面
                    if (listView != null) {
                        listView.removeFootView();
                    }
                }
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchMenu, new MenuItemCompat.OnActionExpandListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search item finishes the activity, so leaving search mode also
                // leaves this screen.
                finish();
                return true;
            }
        });
        // The search view is expanded at once. A non-blank keyWord extra is submitted with
        // setQuery(..., true), which fires onQueryTextSubmit and starts the first search. The
        // extra must be present, because str.trim() is called on it directly.
        searchView.setIconified(true);
        searchMenu.expandActionView();
        Intent intent = getIntent();
        if (intent != null) {
            String str = intent.getStringExtra("keyWord");
            if (!TextUtils.isEmpty(str.trim())) {
                page = 0;
                adapter.clearData();
                keyword = str;
                searchView.setQuery(keyword, true);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {
        // Both the create button and reload clicks come back to this activity.
        newCommunityButton.setOnClickListener(this);
        setOnReloadListener((ReloadListener) this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_search_community_new_community) {
            // Only the create button is handled; it opens CreateCommunityActivity.
            Intent intent = new Intent(this, CreateCommunityActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Overload that searches without the loading indicator; load-more and reload use it.
     */
    private void searchSections(CallStyle style, String key, int page, int sectionsize) {
        searchSections(style, key, page, sectionsize, false);
    }

    //搜索交流版块
    private void searchSections(CallStyle style, String key, int page, int sectionsize, boolean showLoading) {

        // Non-load-more calls check and replace keyword: a blank key such as "  " shows a toast
        // and sends nothing, otherwise keyword becomes the trimmed key. Load-more skips this, so
        // its key argument is ignored and the stored keyword is searched again.
        if (style != CallStyle.CALL_STYLE_LOADMORE) {

            // 判断搜索内容是否为空
            if(TextUtils.isEmpty(key.trim())) {
                ToastUtil2.showMessage(context, getString(R.string.forum_search_content_empty));
                return;
            }

            keyword = key.trim();
        }

        ForumSectionTask task = new ForumSectionTask(this, 4107,
                style, this);
        // The task gets keyword, page and size as strings, for example "cat", "0" and "10".
        task.executeTask(new String[]{keyword, page+ "", sectionsize + ""});

        if(showLoading) {
            showLoading();
        }
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {

        // The loading indicator is dismissed for every result, success or failure.
        dismissLoading();

        // Any result that is not a ForumSectionList, null included, takes the failure branch at
        // the end.
        if((result != null) && (result instanceof ForumSectionList)) {

            switch(taskCode){
                case 4107: {

                    ForumSectionList forumSectionList = (ForumSectionList) result;
                    // Initial and refresh results replace the list. An empty or null item list
                    // shows the empty view instead.
                    if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {

                        if ((forumSectionList.getItems() != null) && (forumSectionList.getItems().size() > 0)) {
                            adapter.updateResults(forumSectionList.getItems(), keyword);

                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        else {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        listView.onRefreshComplete();
                    }
                    else if(callStyle == CallStyle.CALL_STYLE_LOADMORE) {

                        // Caps the list at about 100 entries. When the adapter already holds 100
                        // or more and another non-empty page arrives, that page is dropped, the
                        // no-more footer appears and paging stops. With full pages of 10, this
                        // happens on the page after the tenth.
                        if((forumSectionList.getItems() != null) && (forumSectionList.getItems().size() > 0) && (adapter.getList().size() >= 100)) {
                            listView.showDefaultNoMoreFootView();
                            adapter.setHasMoreDataFlag(false);
                            listView.onLoadMoreComplate();
                            // the page counter stays when the result limit is reached
                            break;
                        }
                        else {
                            // An empty or null page still goes to updateResults and still advances
                            // page.
                            adapter.updateResults(forumSectionList.getItems(), keyword);

                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            listView.onLoadMoreComplate();
                        }
                    }
                    // Advancing page after each handled 4107 result makes the next load-more ask
                    // for the following page; after the first search, page is 1.
                    page ++;
                }
            }
            listView.onRefreshComplete();
            LogUtil2.debug(SearchCommunityResultActivity.class.getSimpleName(), "\u6839\u636e\u5173\u952e\u5b57\u641c\u7d22\u7248\u5757\u6210\u529f");

        }
        else {
            // On failure page is not advanced, so a retry asks for the same page. Only a failed
            // initial load switches to the empty state.
            if(callStyle == CallStyle.CALL_STYLE_INIT) {
                showEmptyState();
                listView.onRefreshComplete();
            } else if(callStyle == CallStyle.CALL_STYLE_REFLASH) {
                listView.onRefreshComplete();
            }else if(callStyle == CallStyle.CALL_STYLE_LOADMORE) {
                listView.onLoadMoreComplate();
            }

            CommunityHelper.showError(this, result, getString(R.string.forum_get_list_fail));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        this.requestTime = System.currentTimeMillis();
        // Passes the box text, but because this is a load-more call, searchSections ignores it and
        // reuses keyword.
        searchSections(CallStyle.CALL_STYLE_LOADMORE, searchView.getQuery().toString(), page, 10);
    }

    @Override
    public void onReloadClicked() {
        this.requestTime = System.currentTimeMillis();
        // Reload starts again from page 0 with the current box text, without the loading
        // indicator.
        page = 0;

        searchSections(CallStyle.CALL_STYLE_INIT, searchView.getQuery().toString(), page, 10);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change hides the soft keyboard for the search view.
        if (searchHelper != null) {
            searchHelper.hideKeyboard(searchView);
        }

    }
}
