/*
 * Shows a set of ranking lists as swipeable tabs, one list fragment per tab, under a toolbar whose
 * menu switches between list and waterfall layouts and opens help. After creation the tab
 * definitions are requested through the title presenter, and both the cached and the server
 * results go through setTitleData. That method rebuilds the pager, the tab indicator, the red
 * dots, the help values and the initial tab from the tab list. The adapter records each live
 * fragment by position in mmapRankFragment, so menu actions, page changes and resume-time
 * refreshes can reach the visible fragment. Bus events can hide the layout menu for a tab or flag
 * a list refresh for the next resume.
 */
package com.nd.sdp.android.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingHelpConfig;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.android.ranking.eventBus.MenuEvent;
import com.nd.sdp.android.ranking.fragment.FragmentRankList;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.presenter.RankingTitlePresenter;
import com.nd.sdp.android.ranking.userInterface.IRankListEventCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankShowType;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Description :排行榜主界面
 */
public class RankingMainActivity extends StarActivity implements IRankShowType, EventReceiver<MenuEvent> {
    private static final String TAG = "RankingMainActivity";
    private CommonTabPageIndicator mPageIndicator;
    private ViewPager mFragmentPager;
    private TabPageIndicatorAdapter mindicatorAdapter;
    private SparseArray<FragmentRankList> mmapRankFragment = new SparseArray<>();
    /**
     * Snapshot of the shared static cmp parameters taken when the activity is constructed.
     * onResume writes these copies back into the statics, so any value assigned to them while this
     * page was in the background is replaced by this page's own.
     */
    private final String S_CMP_PARAM = new String(RankingConstants.sCMP_PARAM);
    private final String S_CMP_TRANSMISSION_PARAM = new String(RankingConstants.sCMP_TRANSMISSION_PARAM);

    private MenuItem mMenuItemHelp;//右上角“帮助”

    private List<RankingTitleTab> mListTab;

    private Toolbar mToolbar;

    private String mHelpLink;
    private String mHelpText;

    /**
     * Positions of tabs whose menu event asked to hide the layout-switch items. Positions are only
     * ever added, never removed, so a hidden tab stays hidden for the life of the activity.
     */
    private HashSet<Integer> msetHideIconPos = new HashSet<>();

    //0:显示列表 1：显示瀑布
    private int miCurrentShowType = 0;

    private MenuItem mMenuItem2ShowList;
    private MenuItem mMenuItem2ShowWaterFall;

    /**
     * Set by the refresh-list bus event. The next onResume consumes it and refreshes only the
     * fragment currently shown.
     */
    private boolean mbRefreshListWhenResume = false;

    private RankingTitlePresenter mPresenter;

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper. It
     * is handed to the data listener so that title callbacks run where setTitleData can touch
     * views.
     */
    Handler mHandle = new Handler();

    /**
     * Cache and server results both go to setTitleData, so the tabs can be built twice, first from
     * the cache and again from the server, and each call rebuilds the adapter. Exceptions are only
     * logged, and the page is left without tabs.
     */
    private IDataRetrieveListener<RankingTitles> listener = new IDataRetrieveListener<RankingTitles>() {
        @Override
        public void onCacheDataRetrieve(RankingTitles model, boolean expire) {
            setTitleData(model);
            Logger.i("RankingMainActivity", "获取title数据 onCacheDataRetrieve()...");
        }

        @Override
        public void onServerDataRetrieve(RankingTitles model) {
            setTitleData(model);
            Logger.i("RankingMainActivity", "获取title数据 onServerDataRetrieve()...");
        }

        @Override
        public void done() {

        }

        @Override
        public void onException(Exception e) {
            Logger.i("RankingMainActivity", "获取title数据 onException()..." + e.getMessage());
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return mHandle;
        }
    };

    private StarCallBack<RankingTitles> mGetTitlesCallBack = new StarCallBack<RankingTitles>() {

        @Override
        public void onSuccess(RankingTitles result) {
            setTitleData(result);
        }

    };


    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_rank_main);

        StatusBarUtils.setDefaultWindowStatusBarColor(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.module_ranking_main_title);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The show type is decided before any tab data arrives, because the adapter passes
        // miCurrentShowType to every fragment it instantiates.
        setCurShowStyle();

        if (savedInstanceState != null) {
            getParamFromBundle(savedInstanceState);
        } else {
            getParamFromBundle(getIntent().getExtras());
        }

        setTitle(null);
    }


    @Override
    protected void onResume() {

        //在onResume恢复本页面创建时的cmp参数
        RankingConstants.sCMP_PARAM = S_CMP_PARAM;
        RankingConstants.sCMP_TRANSMISSION_PARAM = S_CMP_TRANSMISSION_PARAM;

        // The flag is cleared before the refresh, so one refresh event causes at most one refresh.
        // If the pager has not been built yet, the flag is still consumed and nothing is
        // refreshed.
        if (mbRefreshListWhenResume) {
            mbRefreshListWhenResume = false;
            FragmentRankList curFragment = mFragmentPager == null ? null : mmapRankFragment.get(mFragmentPager.getCurrentItem());
            if (curFragment != null) {
                curFragment.refreshListByEvent();
            }
        }

        super.onResume();
    }

    /**
     * Configured show types 1 and 3 start in waterfall mode (1), and any other value starts in
     * list mode (0). For example, getShowType() returning 3 sets miCurrentShowType to 1.
     */
    private void setCurShowStyle() {
        //获取默认的样式(列表？瀑布？)
        if (PropertiesUtils.getShowType() == 1 || PropertiesUtils.getShowType() == 3) {
            miCurrentShowType = 1;
        } else {
            miCurrentShowType = 0;
        }
    }

    private void getParamFromBundle(Bundle bundle) {
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        mPresenter = new RankingTitlePresenter();
        //取缓存数据，取不到去服务端取数据
        mPresenter.getRankTitlesCache(S_CMP_PARAM, listener);

        // The activity receives every MenuEvent and filters by context in onEvent, while the
        // second receiver listens only to the named refresh event. Both are unregistered in
        // onDestroy.
        EventBus.registerReceiver(this);
        EventBus.registerReceiver(mRefreshListEvent, "EVENT_BUS_RANK_REFRESH_LIST");
    }

    private void setTitleData(RankingTitles model) {
        // The result is dropped if the activity is finishing, the model is null or its tabs are
        // null. Arrays.asList wraps the array without copying it, so later setShowRedDot calls
        // change these same tab objects.
        if (!isFinishing() && model != null && model.getTabs() != null) {
            mListTab = Arrays.asList(model.getTabs());
            initView(model);
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        EventBus.unregisterReceiver(this);
        EventBus.unregisterReceiver(this.mRefreshListEvent);
        RankingListPresenter.destroyInstance();
    }

    private void initView(RankingTitles result) {

        // A fresh adapter is built on every title delivery. Its POSITION_NONE policy makes the
        // pager recreate the pages instead of keeping fragments bound to old tab data.
        mindicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        mFragmentPager = (ViewPager) findViewById(R.id.rank_vp_data);
        mFragmentPager.setAdapter(mindicatorAdapter);
        mindicatorAdapter.notifyDataSetChanged();
        mPageIndicator = (CommonTabPageIndicator) findViewById(R.id.rank_title_pager_indicator);

        if (mListTab != null) {
            generateDotMap();
        }
        mPageIndicator.setViewPager(mFragmentPager);
        mPageIndicator.setOnPageChangeListener(mPageChangeListener);

        //有多个排行榜才显示标签栏，只有一个时用它的标题作为页面标题
        if (mListTab != null && mListTab.size() > 1) {
            mPageIndicator.setVisibility(View.VISIBLE);
        } else {
            mPageIndicator.setVisibility(View.GONE);
            if ((null != mListTab) && (1 == mListTab.size())) {
                mToolbar.setTitle(mListTab.get(0).getTabTitle());
            }
        }

        initHelpUrl(mListTab);

        initJumpTab();
    }

    /**
     * Runs only with two or more tabs. It reads table_code from the cmp parameter and selects the
     * first tab whose code matches. With tab codes [week, month] and table_code=month, it calls
     * setCurrentItem(1). A missing code or no match leaves the pager on tab 0.
     */
    private void initJumpTab() {

        if (mListTab != null && mListTab.size() >= 2) {//需要调转

            int iToJumpPos = -1;

            String strTabCode = RankingUtils.getKeyValueFromCmpUrl(S_CMP_PARAM, "table_code");
            if (!TextUtils.isEmpty(strTabCode)) {
                for (int index = 0; index < mListTab.size(); ++index) {
                    if (mListTab.get(index).getTabCode().equals(strTabCode)) {
                        iToJumpPos = index;
                        break;
                    }
                }
            }
            if (-1 != iToJumpPos) {
                mFragmentPager.setCurrentItem(iToJumpPos);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void generateDotMap() {
        // Maps each tab index to its own red-dot flag. For example, flags false, true, false put a
        // dot only on index 1.
        SparseBooleanArray map = new SparseBooleanArray();

        int iSize = mListTab.size();
        for (int index = 0; index < iSize; ++index) {
            map.put(index, mListTab.get(index).getShowRedDot());
        }

        mPageIndicator.setDotMap(map);
    }

    /**
     * Exposes the current layout through IRankShowType: 0 for list, 1 for waterfall.
     */
    @Override
    public int getShowType() {
        return miCurrentShowType;
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // On each tab switch, the new fragment is asked to match the current show type, which is
        // how layout changes made on another tab reach it. The help values are taken from the new
        // tab, and the style menu is hidden or shown according to msetHideIconPos. A fragment not
        // yet in the map is skipped.
        @Override
        public void onPageSelected(int position) {

            if ((mFragmentPager != null) && (mindicatorAdapter != null)) {
                FragmentRankList curFragment = mmapRankFragment.get(position);
                if (curFragment != null) {
                    curFragment.changeShowTypeIfNeed();
                }
            }

            //切换帮助url
            if ((null != mListTab) && (mListTab.size() > 0)) {
                // Only the first tag of the tab supplies help. If it has no help config, the
                // previous tab's link and text stay in place.
                if ((null != mListTab.get(position).getTabTagArray()) && (mListTab.get(position).getTabTagArray().length > 0)) {
                    RankingHelpConfig helpConfig = mListTab.get(position).getTabTagArray()[0].getHelpConfig();
                    if (null != helpConfig) {
                        mHelpLink = helpConfig.getHelpUrl();
                        mHelpText = helpConfig.getHelpText();
                    }
                }
            }

            if (msetHideIconPos.contains(position)) {//隐藏了，则也要动态隐藏掉
                hideStyleMenuItem();
            } else {
                showStyleMenuItem();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * super.instantiateItem returns either a fragment the FragmentManager already holds or a
         * new one from getItem. Both kinds get setData with the current tab, show type and
         * callback, so restored fragments are also re-bound. The position map is filled here and
         * cleared in destroyItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentRankList fragment = (FragmentRankList) super.instantiateItem(container, position);

            if (null != fragment) {
                fragment.setData(mListTab.get(position), miCurrentShowType, S_CMP_PARAM, mRankListCallBack, position);
                mmapRankFragment.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public Fragment getItem(int position) {

            return new FragmentRankList();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title when the position is beyond the tab list.
            return mListTab != null && mListTab.size() > position ? mListTab.get(position).getTabTitle() : "";
        }

        @Override
        public int getCount() {
            return mListTab != null ? mListTab.size() : 0;
        }

        /**
         * POSITION_NONE makes the pager drop and re-instantiate every page on
         * notifyDataSetChanged, so instantiateItem rebinds each fragment.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mmapRankFragment.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Acts only on events whose context is this activity instance, whose name is the show-style
     * event and whose type is 17. The position is recorded so that later page switches to that tab
     * keep the style menu hidden.
     */
    @Override
    public void onEvent(String name, MenuEvent menuEvent) {

        if ((menuEvent != null) && (menuEvent.getContext() != null) && (menuEvent.getContext().equals(this))) {
            if (("EVENT_BUS_RANK_SHOW_STYLE_MENU".equals(name)) && (menuEvent.getEventType() == 17)) {
                int iPos = menuEvent.getPosition();

                msetHideIconPos.add(iPos);
                if (mFragmentPager.getCurrentItem() == iPos) {//如果恰好正在显示就立即隐藏
                    hideStyleMenuItem();
                }
            }
        }

    }

    /**
     * Menu item references exist only after this runs. That is why the hide and show helpers check
     * for null and do nothing earlier. After inflation, showMenuItem applies the configured rules.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.ranking_menu_main, menu);
        Skin.getSkin(this).enableMenuChangeable(this, menu, R.menu.ranking_menu_main);

        mMenuItem2ShowWaterFall = menu.findItem(R.id.ranking_menu_to_show_water_fall);
        mMenuItem2ShowWaterFall.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_waterfall));

        mMenuItem2ShowList = menu.findItem(R.id.ranking_menu_to_show_list);
        mMenuItem2ShowList.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_list));

        mMenuItemHelp = menu.findItem(R.id.ranking_menu_help);
        mMenuItemHelp.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_help));

        showMenuItem();

        return true;
    }

    private void hideStyleMenuItem() {

        if ((mMenuItem2ShowWaterFall != null) && (mMenuItem2ShowList != null)) {
            mMenuItem2ShowWaterFall.setVisible(false);
            mMenuItem2ShowList.setVisible(false);
        }
    }

    private void showStyleMenuItem() {

        if ((mMenuItem2ShowWaterFall != null) && (mMenuItem2ShowList != null)) {
            // Only configured show types other than 0 and 1 let the user switch layouts. In that
            // case the visible item is the one leading to the other layout: for example, show type
            // 3 in waterfall mode shows only the list item. Types 0 and 1 hide both items.
            if (PropertiesUtils.getShowType() != 0 && PropertiesUtils.getShowType() != 1) {
                if (1 == miCurrentShowType) {//当前为瀑布布局

                    mMenuItem2ShowWaterFall.setVisible(false);
                    mMenuItem2ShowList.setVisible(true);
                } else {
                    mMenuItem2ShowWaterFall.setVisible(true);
                    mMenuItem2ShowList.setVisible(false);
                }
            } else {
                hideStyleMenuItem();
            }
        }
    }

    private void showMenuItem() {
        showStyleMenuItem();//显示默认列表方式或瀑布方式

        //设置帮助
        if (!PropertiesUtils.getIsShowHelpButton()) {
            mMenuItemHelp.setVisible(false);
        }
    }

    /**
     * Each layout choice swaps which switch item is visible, updates miCurrentShowType and asks
     * only the current fragment to change. Other fragments pick up the new type when they are
     * selected. Every item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.ranking_menu_to_show_water_fall) {//瀑布流显示
            mMenuItem2ShowWaterFall.setVisible(false);
            mMenuItem2ShowList.setVisible(true);

            miCurrentShowType = 1;
            changeCurrentFragmentShowType();
        } else if (item.getItemId() == R.id.ranking_menu_to_show_list) {//列表显示
            mMenuItem2ShowWaterFall.setVisible(true);
            mMenuItem2ShowList.setVisible(false);

            miCurrentShowType = 0;
            changeCurrentFragmentShowType();
        } else if (item.getItemId() == R.id.ranking_menu_help) {//排行榜帮助
            gotoSeeHelp();
        }

        return false;
    }

    /**
     * Seeds the help values from the first tab, so help works before any page change has happened.
     */
    private void initHelpUrl(List<RankingTitleTab> mListTab) {

        if ((null != mListTab) && (mListTab.size() > 0)) {
            if ((null != mListTab.get(0).getTabTagArray()) && mListTab.get(0).getTabTagArray().length > 0) {
                RankingHelpConfig helpConfig = mListTab.get(0).getTabTagArray()[0].getHelpConfig();
                if (null != helpConfig) {
                    mHelpLink = helpConfig.getHelpUrl();
                    mHelpText = helpConfig.getHelpText();
                }
            }
        }
    }

    private void changeCurrentFragmentShowType() {

        if ((mFragmentPager != null) && (mindicatorAdapter != null)) {
            FragmentRankList curFragment = mmapRankFragment.get(mFragmentPager.getCurrentItem());
            if (curFragment != null) {
                curFragment.changeShowTypeIfNeed();
            }
        }
    }

    /**
     * Help values from the current fragment override those taken from the tab config. A non-empty
     * link opens through AppFactory with a query suffix appended. Otherwise the native help screen
     * is started with the text, which may be null or empty.
     */
    private void gotoSeeHelp() {

        if ((mFragmentPager != null) && (mindicatorAdapter != null)) {
            FragmentRankList curFragment = mmapRankFragment.get(mFragmentPager.getCurrentItem());
            if (curFragment != null) {
                mHelpLink = curFragment.getHelpUrl();
                mHelpText = curFragment.getHelpText();
            }
        }

        if (!TextUtils.isEmpty(mHelpLink)) {
            AppFactory.instance().goPage(this, mHelpLink + "?_maf_menu_ids=none");

        } else {
            Intent intent = new Intent(this, RankingNativeHelpActivity.class);
            intent.putExtra("KEY_RANK_HELP_TEXT", mHelpText);
            startActivity(intent);
        }

    }

    /**
     * Called by list fragments with a reward result. It finds the tab with the same code; if that
     * tab's dot flag already equals the result's, it returns at once. Otherwise it stores the new
     * flag and updates that tab's dot. A null result is ignored.
     */
    private IRankListEventCallBack mRankListCallBack = new IRankListEventCallBack() {

        @Override
        public void onRetrieveReward(RankRetrieveRewardResult result) {

            if (null == result) {
                return;
            }
            int iSize = mListTab.size();
            for (int index = 0; index < iSize; ++index) {
                if (mListTab.get(index).getTabCode().equals(result.getTabCode())) {
                    if (mListTab.get(index).getShowRedDot() == result.getNeedShowRedDot()) {
                        return;
                    } else {
                        mListTab.get(index).setShowRedDot(result.getNeedShowRedDot());
                        mPageIndicator.setTabViewDot(index, result.getNeedShowRedDot());
                    }
                }
            }

        }

    };


    /**
     * Any event on this name only sets the flag, and the data value is ignored. The refresh waits
     * until onResume, so it happens when the page is visible again.
     */
    EventReceiver<Integer> mRefreshListEvent = new EventReceiver<Integer>() {

        @Override
        public void onEvent(String name, Integer data) {
            mbRefreshListWhenResume = true;
        }

    };

}
