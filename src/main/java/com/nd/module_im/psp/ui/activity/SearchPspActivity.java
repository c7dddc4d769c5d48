/*
 * Runs a network search for public accounts, driven by the toolbar SearchView. Each text change
 * goes through search or resetSearch into setMode. setMode either starts a search in
 * PspNetSearchView or returns the view to its no-result state. currentMode holds the last mode so
 * that setMode can skip repeated resets. The view is released in onDestroy, and the add item of
 * the shared menu is hidden here.
 */
package com.nd.module_im.psp.ui.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.psp.ui.fragment.PspNetSearchView;
import com.nd.module_im.search_v2.match.SearchMatchUtils;

/**
 * 查找公众号界面
 */
public class SearchPspActivity extends BaseIMCompatActivity {

    /**搜索视图*/
    private PspNetSearchView netSearchView;
    private Toolbar toolbar;
    private MenuItem searchMenuItem;
    private SearchView searchView;

    /**
     * 正在搜索的状态标识
     */
    public static final int MODE_SEARCHING = 0;
    /**
     * 默认状态标识
     */
    public static final int MODE_NONE = 1;
    /**
     * -1 matches neither mode, so the first setMode call from initViews always runs.
     */
    private int currentMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_psp_pspinfo_search_activity);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.im_psp_psp_search_psp_title);

        netSearchView = (PspNetSearchView) findViewById(R.id.pnsv_search);
        setMode(MODE_NONE, "");
    }

    private void setMode(int newMode, final String searchKeyWord) {
        // Only a NONE-to-NONE change is skipped, and every searching call runs. Typing "a" then
        // "ab" searches twice, while clearing the text twice resets the view once. Unknown modes
        // still overwrite currentMode.
        if (!(currentMode == newMode && (currentMode == MODE_NONE))) {
            switch (newMode) {
                case MODE_SEARCHING:
                    netSearchView.search(searchKeyWord);
                    break;
                case MODE_NONE:
                    // A reset both shows the empty state and clears any search in progress.
                    netSearchView.showNoResult();
                    netSearchView.resetSearching();
                    break;
                default:
                    break;
            }
            currentMode = newMode;
        }
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips destroy when no view was bound.
        if (netSearchView != null){
            netSearchView.destroy();
        }
    }

    /**
     * 根据输入的文字，进行搜索
     * @param caption 要搜索的关键词
     */
    public void search(String caption) {
        // Whitespace-only input trims to empty and resets instead of searching; caption must not
        // be null.
        final String newTxt = caption.trim();
        if (!TextUtils.isEmpty(newTxt)) {
            setMode(MODE_SEARCHING, newTxt);
        } else {
            setMode(MODE_NONE, "");
        }
    }

    /**重置搜索*/
    public void resetSearch() {
        setMode(MODE_NONE, "");
    }

    /**
     * 处理是否执行搜索内容， 显示搜索视图
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.im_chat_contact, menu);

        searchMenuItem = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(searchMenuItem,R.drawable.general_top_icon_search_android);
        //隐藏加号
        MenuItem createMenuItem = menu.findItem(R.id.chat_menu_create);
        // The menu resource is shared with the list screen; only its search item is used here.
        createMenuItem.setVisible(false);

        View searchView = searchMenuItem.getActionView();
        this.searchView = (SearchView)searchView;
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both branches end in setMode; returning false leaves SearchView's default
                // behaviour in place.
                if (TextUtils.isEmpty(newText)) {
                    resetSearch();
                } else {
                    search(newText);
                }
                return false;
            }
        });

        this.searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {}
        });

        // The controller from bindSearchMenu handles the search item's expand and collapse; unlike
        // the list screen, no extra listener is added to it.
        SearchMatchUtils.SearchMenuController menuController = SearchMatchUtils.bindSearchMenu(menu);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, menuController);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back and consumes the event; any other item returns super's result.
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    public void onBackPressed() {
        //上报返回事件
        EventAspect.triggerEvent("IM_public_search", "查找公众号—返回");
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
