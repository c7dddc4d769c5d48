/*
 * Shows the public account list under a toolbar, with a search results pane laid over it that the
 * toolbar's SearchView opens and closes. onCreate sets the layout, shows the list fragment through
 * showFragment, then initViews sets up the toolbar and hides the results FrameLayout. After that,
 * addSearchFragment reuses a tagged SearchFragment or adds a new one into that pane. Each text
 * change in the SearchView calls searchPsp, which trims the text and passes it to the search
 * fragment, then shows the pane unless the activity is paused; empty text hides the pane. The add
 * menu item opens SearchPspActivity.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.psp.ui.fragment.PspListFragment;
import com.nd.module_im.search_v2.match.SearchMatchUtils;
import com.nd.module_im.search_v2.searchtype.SearchSourceFactory;
import com.nd.module_im.search_v2.fragment.SearchFragment;

/**
 * 公众号列表界面
 */
public class PspListActivity extends BaseIMCompatActivity implements FriendsNewFragment.FriendsLoadedListener {

    //fragment
    private PspListFragment pspListFragment = null;
    /**
     * onCreate sets this through addSearchFragment; showSearchResult calls it directly for every
     * query.
     */
    private SearchFragment searchFragment = null;

    //view
    protected Toolbar toolbar;
    private FrameLayout searchResultLayout;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * True between onPause and onResume; searchPsp drops queries while it is set, and nothing
     * replays them on resume.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedIntentState) {
        super.onCreate(savedIntentState);
        setContentView(R.layout.im_psp_activity_psp_list);
        // On recreation the fragment manager has already restored the list under its simple class
        // name, which is the tag that showFragment gives it.
        if (savedIntentState != null) {
            pspListFragment = (PspListFragment) getSupportFragmentManager().findFragmentByTag(PspListFragment.class.getSimpleName());
            showFragment(pspListFragment);
        }
        initViews();
        addSearchFragment(getSupportFragmentManager(), savedIntentState);
    }

    /** 添加搜索fragment */
    protected void addSearchFragment(FragmentManager fragmentManager, Bundle savedIntentState) {
        // Only a restored activity can already hold the search fragment, found by the tag the
        // transaction below assigns; a fresh start always creates one.
        if (savedIntentState != null) {
            searchFragment = (SearchFragment) fragmentManager.findFragmentByTag(SearchFragment.class.getSimpleName());
        }
        if (null == searchFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            searchFragment = createSearchFragment();
            // replace clears anything else in the results container; plain commit works here
            // because this runs from onCreate, before state is saved.
            transaction.replace(R.id.psp_search_result_fl, searchFragment, SearchFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    /** new a search fragment */
    protected SearchFragment createSearchFragment() {
        return SearchFragment.newInstance(SearchSourceFactory.createPspSource());
    }

    protected void initViews() {
        // initViews builds a fresh list fragment each time; since a new instance is not yet added,
        // showFragment puts it into the container with replace.
        pspListFragment = PspListFragment.newInstance();
        showFragment(pspListFragment);
        searchResultLayout = (FrameLayout) findViewById(R.id.psp_search_result_fl);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.im_psp_psp_name);
        // The results pane starts hidden and appears only once a query reaches showSearchResult.
        searchResultLayout.setVisibility(View.GONE);
        // Returning true consumes touches, so taps on empty areas of the results do not reach the
        // list behind.
        searchResultLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_contact,menu);
        searchMenuItem = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(searchMenuItem, R.drawable.general_top_icon_search_android);
        MenuItem createMenuItem = menu.findItem(R.id.chat_menu_create);
        ThemeUtils.setMenuIconFromSkin(createMenuItem,R.drawable.general_top_icon_add);

        createMenuItem.setTitle(R.string.im_psp_add_psp);
        View searchView = searchMenuItem.getActionView();
        this.searchView = (SearchView)searchView;
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling; searching
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text hides the pane but leaves the last results inside the search
                // fragment.
                if (TextUtils.isEmpty(newText)) {
                    hideSearchResult();
                } else {
                    searchPsp(newText);
                }
                return false;
            }
        });

        // The controller returned by bindSearchMenu becomes the search item's expand listener; the
        // extra listener added to it only reports the analytics event when the search item
        // expands.
        SearchMatchUtils.SearchMenuController menuController = SearchMatchUtils.bindSearchMenu(menu);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, menuController);
        menuController.addExpandListener(new SearchMatchUtils.ActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (item.getItemId() == searchMenuItem.getItemId()){
                    EventAspect.triggerEvent("IM_public_search", "搜索");
                }
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Home acts as back and returns true; the create item opens SearchPspActivity and still
        // passes through super, whose result is returned.
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else{
            if (item.getItemId() == R.id.chat_menu_create){
                jumpFindPspActivity();
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /** 查找公众号 */
    @Keep
    private void jumpFindPspActivity(){
        EventAspect.triggerEvent("IM_public_search", "查找公众号");
        Intent intent = new Intent(this,SearchPspActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        EventAspect.triggerEvent("IM_public_search", "返回");
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }

    /** 显示fragment */
    public void showFragment(final Fragment showFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment that is already added is only shown; any other fragment replaces the
        // container content under its simple class name, the tag onCreate looks up after
        // recreation. commitAllowingStateLoss lets this run even after state has been saved, where
        // commit would throw.
        if (showFragment.isAdded()) {
            transaction.show(showFragment);
        } else {
            transaction.replace(R.id.ll_psp, showFragment, showFragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The query goes to the fragment first, then the pane is revealed.
     */
    void showSearchResult(String filterCondition) {
        searchFragment.search(filterCondition);
        searchResultLayout.setVisibility(View.VISIBLE);
    }

    /** 搜索公众号，界面暂停时不显示结果 */
    public void searchPsp(String filterCondition) {
        // A finishing activity ignores text changes. Trimming makes "  ab " search for "ab";
        // whitespace-only text still reaches showSearchResult as an empty string, because only the
        // listener's check on the raw text hides the pane.
        if (isFinishing()) {
            return;
        }
        final String search = filterCondition.trim();
        if (!paused) {
            showSearchResult(search);
        }
    }

    /** 隐藏搜索结果 */
    public void hideSearchResult() {
        searchResultLayout.setVisibility(View.GONE);
    }

}
