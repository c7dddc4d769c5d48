/*
 * Shows the user's groups in two tabbed pages, recent groups and all groups, and lets a toolbar
 * search replace the tabs with a search fragment. onCreate runs initComponent, initComponentValue,
 * initEvent and then addFragment, in that order: views must be found before the adapter and
 * listeners are wired, and myGroupsView must exist before initEvent hooks it up and registers the
 * group-change observer. The observer is registered with the IM SDK's group list and refreshes
 * myGroupsView when the list is initialised, a group is created, added, changed or removed, or a
 * join is accepted; onDestroy removes it. Clicking a group resolves its model off the main thread
 * and opens the chat. Scrolling either the group list or the search results hides the soft
 * keyboard.
 */
package com.nd.module_im.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.adapter.GroupsViewPagerAdapter;
import com.nd.module_im.group.domainModel.GroupModelFactory;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.domainModel.NormalGroupModel;
import com.nd.module_im.group.roles.join.GroupJoinSelectAction;
import com.nd.module_im.group.views.MyGroupsView;
import com.nd.module_im.group.views.RecentGroupView;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.match.SearchMatchUtils;
import com.nd.module_im.search_v2.searchtype.SearchSourceFactory;

import java.util.ArrayList;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupsActivityStyle2 extends BaseIMCompatActivity implements
        AbsListView.OnScrollListener, MyGroupsView.OnGroupItemClickListener {


    /**
     * Tag under which the search fragment is added, so addFragment can find the restored instance
     * after the activity is recreated instead of adding a second one.
     */
    protected static final String TAG_SEARCH_FRAGMENT = "TAG_SEARCH_FRAGMENT";
    private Toolbar mToolbar;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private GroupsViewPagerAdapter mAdapter;

    private RecentGroupView recentGroupsView;
    private MyGroupsView myGroupsView;

    private MenuItem mSearchMenu;
    private SearchView mSearchView;
    private FrameLayout mSearchContent;

    /**
     * Either restored by tag or newly created in addFragment; showSearch calls search on it, so it
     * is set during onCreate.
     */
    protected SearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_groups_style2);

        FragmentManager fragmentManager = getSupportFragmentManager();

        initComponent();
        initComponentValue();
        initEvent();

        addFragment(fragmentManager,savedInstanceState);
    }

    /**
     * The search container starts hidden, so the tabs are what the user sees first.
     */
    protected void initComponent() {

        //先初始化toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.im_chat_my_groups);
        setSupportActionBar(mToolbar);
        // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar, so
        // this order is required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mViewPager = (ViewPager) findViewById(R.id.vp_groups_style_2);
        mTablayout = ((TabLayout) findViewById(R.id.tabs));

        mSearchContent = (FrameLayout) findViewById(R.id.fl_search_content);
        mSearchContent.setVisibility(View.GONE);


    }

    protected void initComponentValue() {
        myGroupsView = new MyGroupsView(this);
        recentGroupsView = new RecentGroupView(this);

        // Page 0 is the recent groups view and page 1 is all groups, and the titles follow the
        // same order; the tab listener below relies on these indexes.
        mAdapter = new GroupsViewPagerAdapter(recentGroupsView,myGroupsView);
        mAdapter.setTitles(getString(R.string.im_chat_recent_groups),getString(R.string.im_chat_my_all_groups));

        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);

        // Each description is built from the tab title, its 1-based position and the page count
        // from the adapter, so the first tab reads as position 1 of getCount().
        String recent_desc = getString(R.string.im_chat_group_tab_content_description,
                getString(R.string.im_chat_recent_groups), 1, mAdapter.getCount());
        String group_desc = getString(R.string.im_chat_group_tab_content_description,
                getString(R.string.im_chat_my_all_groups), 2, mAdapter.getCount());

        // Tabs exist only after setupWithViewPager has built them from the adapter, so these
        // lookups must come after it.
        mTablayout.getTabAt(0).setContentDescription(recent_desc);
        mTablayout.getTabAt(1).setContentDescription(group_desc);
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 selects recent groups; any other position is treated as all groups.
                // The pager is moved only if it is not already on that page, so a selection caused
                // by a swipe does not set the item again; an analytics event is logged either way.
                if (tab.getPosition() == 0) {
                    if (mViewPager.getCurrentItem() != 0) {
                        mViewPager.setCurrentItem(0);
                    }
                    EventAspect.triggerEvent("IM_group_home", "最近群聊");
                } else {
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1);
                    }
                    EventAspect.triggerEvent("IM_group_home", "我的所有群");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
    }

    protected void initEvent() {
        myGroupsView.setOnGroupItemClickListener(this);
        myGroupsView.setOnScrollListener(this);
        //监听群组变化
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mObserver);
    }

    /**
     * 搜索取消
     */
    private void onSearchCancel() {
        hideSearch();
    }

    /**
     * 当搜索词有变化时处理
     */
    private void onSearchChange(String keyword) {

        // Once the activity is finishing, updates are dropped. Trimming means whitespace-only text
        // counts as empty in showSearch: "  " becomes "" and the tabs come back.
        if (!isFinishing()) {
            showSearch(keyword.trim());
        }
    }

    /**
     * 显示搜索区域
     */
    void showSearch(String keyword) {

        // An empty keyword restores the tabs and hides the search area.
        if (TextUtils.isEmpty(keyword)) {
            mTablayout.setVisibility(View.VISIBLE);
            mSearchContent.setVisibility(View.GONE);
        } else {
            //显示搜索界面
            mTablayout.setVisibility(View.GONE);
            mSearchContent.setVisibility(View.VISIBLE);

            // Each non-empty change runs a new search in the fragment with the trimmed keyword.
            mSearchFragment.search(keyword);
        }
    }

    /**
     * 隐藏搜索区域
     */
    private void hideSearch() {
        // Same visible state as an empty keyword in showSearch; the fragment keeps its results but
        // its container is hidden.
        mTablayout.setVisibility(View.VISIBLE);
        mSearchContent.setVisibility(View.GONE);
    }



    /**
     * group点击事件的响应
     */
    @Override
    public void onItemClick(View view, final Group group) {
        // A null group is ignored. The model is built on an IO thread and delivered on the main
        // thread, so enterChatUI always runs on the UI thread.
        if (group != null) {
            //获取群组模型，获取不到时使用普通群组模型进入聊天界面
            GroupModelFactory.getInstance()
                    .createModelAsync(group.getGid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<IGroupModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the stack trace is printed and a NormalGroupModel
                            // wrapping the clicked group is used, so the chat still opens.
                            e.printStackTrace();
                            new NormalGroupModel(group).enterChatUI(GroupsActivityStyle2.this);
                        }

                        @Override
                        public void onNext(IGroupModel iGroupModel) {
                            // A null model is handled like an error: the chat is opened with a
                            // NormalGroupModel wrapping the clicked group.
                            IGroupModel model;
                            if (iGroupModel == null) {
                                model = new NormalGroupModel(group);
                            } else {
                                model = iGroupModel;
                            }
                            model.enterChatUI(GroupsActivityStyle2.this);
                        }
                    });

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_group_list, menu);

        // Menu icons are taken from the current skin rather than the inflated defaults.
        ThemeUtils.setMenuIconFromSkin(menu.findItem(R.id.action_settings), R.drawable.general_top_icon_more);

        mSearchMenu = menu.findItem(R.id.chat_menu_search);

        ThemeUtils.setMenuIconFromSkin(mSearchMenu, R.drawable.general_top_icon_search_android);

        // The search item's action view carries the query listener; every text change decides
        // between showing results and restoring the tabs.
        mSearchView = (SearchView) mSearchMenu.getActionView();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Returning false leaves submit to the SearchView's default handling; searching is
                // driven only by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text hides the search area; any other text goes through
                // onSearchChange, which trims it before showing results.
                if (TextUtils.isEmpty(newText)) {
                    onSearchCancel();
                } else {
                    onSearchChange(newText);
                }
                return false;
            }
        });

        // The controller bound to the menu becomes the search item's expand listener; the extra
        // listener added to it logs an event only when the expanded item is the search item.
        SearchMatchUtils.SearchMenuController menuController = SearchMatchUtils.bindSearchMenu(menu);
        MenuItemCompat.setOnActionExpandListener(mSearchMenu, menuController);
        menuController.addExpandListener(new SearchMatchUtils.ActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (item.getItemId() == mSearchMenu.getItemId()) {
                    EventAspect.triggerEvent("IM_group_home", "搜索");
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so the back event is logged the same way as the hardware
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.chat_menu_join_group) {
            //加入群聊
            EventAspect.triggerEvent("IM_group_home", "加入群聊");
            Intent intent = new Intent(GroupsActivityStyle2.this, SearchGroupsActivity.class);
            startActivity(intent);
            return true;

        } else if (item.getItemId() == R.id.chat_menu_add_group) {
            //发起群聊
            EventAspect.triggerEvent("IM_group_home", "发起群聊");

            // The current user is excluded from the member picker, and the same limit of 50 is
            // used in the title text and passed to SelectMemberActivity.
            ArrayList<String> excludeUserList = new ArrayList<String>();
            excludeUserList.add(IMGlobalVariable.getCurrentUri());
            String title = getString(R.string.im_chat_select_user_reach_limit, "50");

            SelectMemberActivity.start(this, excludeUserList, new GroupJoinSelectAction(), 50, title);

            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            // The settings item only logs an event and falls through to return false, so the
            // menu's default handling continues.
            EventAspect.triggerEvent("IM_group_home", "更多");
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        EventAspect.triggerEvent("IM_group_home", "返回");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before myGroupsView is destroyed, so no group change can refresh
        // a destroyed view.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mObserver);
        myGroupsView.destroy();
        super.onDestroy();

    }

    /**
     * Protected so a subclass can supply a fragment built from a different search source.
     */
    protected SearchFragment getSearchFragment(){
        return SearchFragment.newInstance(SearchSourceFactory.createGroupSource());
    }

    protected void addFragment(FragmentManager fragmentManager, Bundle savedInstanceState){

        // On recreation the fragment manager restores the fragment itself, so it is looked up by
        // tag; a new one is created only if none is found.
        if (savedInstanceState != null) {
            mSearchFragment = (SearchFragment) fragmentManager.findFragmentByTag(TAG_SEARCH_FRAGMENT);
        }

        if (mSearchFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            mSearchFragment = getSearchFragment();
            // The listener is set on the newly created fragment; only a drag hides the keyboard,
            // not the settling that follows it.
            mSearchFragment.setScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int scrollState) {
                    super.onScrollStateChanged(view, scrollState);
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        handleScrollStateChanged();
                    }

                }
            });
            // The fragment goes into fl_search_content, which stays hidden until showSearch gets a
            // non-empty keyword.
            fragmentTransaction.replace(R.id.fl_search_content,mSearchFragment,TAG_SEARCH_FRAGMENT);
            fragmentTransaction.commit();
        }
    }

    /**
     * 群组变化的观察者
     */
    private IGroupChangedObserver mObserver = new IGroupChangedObserver() {
        // Each callback that changes the set or details of the user's groups reloads myGroupsView;
        // init failure and level change are left empty.
        @Override
        public void onGroupListInit() {
            myGroupsView.refresh();
        }

        @Override
        public void onCreateGroup(@NonNull Group group) {
            myGroupsView.refresh();
        }



        @Override
        public void onAddGroup(@NonNull Group group) {
            myGroupsView.refresh();
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> map) {
            myGroupsView.refresh();
        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {

        }

        @Override
        public void onGroupLevelChanged(Group group) {

        }

        @Override
        public void onRemoveGroup(long l) {
            myGroupsView.refresh();
        }

        @Override
        public void onJoinGroupAccept(Group group) {
            myGroupsView.refresh();
        }
    };
    /**
     * Up navigation also goes through onBackPressed, so it logs the back event.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Touch scrolling and flinging hide the keyboard; returning to idle does not.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            handleScrollStateChanged();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    private void handleScrollStateChanged() {
        //滑动时隐藏软键盘
        ActivityUtil.hideSoftInput(this);
    }
}
