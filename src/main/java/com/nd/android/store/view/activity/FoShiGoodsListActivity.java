/*
 * Shows a store goods list screen with a toolbar and search menu, an advert banner, a wallet
 * balance row, and a tab strip over a ViewPager that has one fragment page per goods tag. A
 * presenter attached to this view is asked to load adverts, tags and balances, and the contract
 * methods showAdvertise, showTagTitle, showPblInfo and refreshComplete receive the results.
 * onCreate and the search action go through RbacAspect: each builds a join point and a closure,
 * and the closure calls back into a static aroundBody method that holds the real logic.
 * Swipe-to-refresh is shared state, toggled by app-bar offset, pager touches and banner touches.
 * After a login the page fragments are dropped and the tags are reloaded through the refresh
 * listener.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.businiss.UserInfoManager;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.view.activity.contract.FoShiGoodsListContract;
import com.nd.android.store.view.activity.presenter.FoShiGoodsListPresenter;
import com.nd.android.store.view.adapter.GoodsTabPagerAdapter;
import com.nd.android.store.view.fragment.FoShiGoodsListFragment;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.urlParam.UrlMacroparameterUtils;

public class FoShiGoodsListActivity extends NewStoreBaseActivity implements FoShiGoodsListContract.View {

    /**
     * Static join-point descriptions for onCreate and gotToSeach, filled once by the static
     * initializer and reused on every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    private Toolbar mToolbar;
    private TabLayout mTlTagTitle;
    private ViewPager mVpGoodsPages;
    private AdvertView mAdvertView;
    private LinearLayout mLlScoreLayout;
    private SwipeRefreshLayout mSrLayout;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private TextView mTvGold, mTvGoldName, mTvNDGolden, mTvNDGoldenName;
    /**
     * Custom tab TextViews whose indices match tab positions; the list only grows and is reused
     * each time the pages are rebuilt.
     */
    private ArrayList<TextView> mTitles;
    private FoShiGoodsListPresenter mFoShiGoodsListPresenter;
    /**
     * Null until the first tag list arrives and again after login; onRefresh uses null to choose
     * reloading the tags over refreshing the current page.
     */
    private GoodsTabPagerAdapter mPagerAdapter;
    /**
     * Last tag list received; onTabSelected indexes its items by tab position.
     */
    private TagsInfoList mTagsInfoList;
    /**
     * Shop id passed to tag loads; the search intent uses its own literal 1, so changing this
     * alone does not affect search.
     */
    private int shopId = 1;
    /**
     * Name of the selected tab, read when a goods item is clicked rather than captured, so it
     * always reflects the latest selection.
     */
    private String curSelectTag;
    /**
     * True only while the app bar offset is 0, which means fully expanded; read when a pager touch
     * ends to decide whether refresh comes back on.
     */
    private boolean mAppBarExpanded = true;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FoShiGoodsListActivity.java", FoShiGoodsListActivity.class);
        // Each static part records the join-point kind and the method signature; Factory.makeJP
        // combines it with the target and arguments on every call.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.nd.android.store.view.activity.FoShiGoodsListActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 93);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "gotToSeach", "com.nd.android.store.view.activity.FoShiGoodsListActivity",
                "", "", "", "void"), 450);
    }

    public FoShiGoodsListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Real onCreate body, run by the first closure. The layout must be set before initView,
     * because initView looks views up by id.
     */
    static final void onCreate_aroundBody0(FoShiGoodsListActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // A static method cannot call super directly, so the call goes through the private
        // super$onCreate bridge.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.foshi_goods_list_new_activity);
        EventReporter.getInstance().reportEvent(activity, "social_shop_goodsList_view");
        activity.initView();
        // Only guests register for login broadcasts, which is what leads to onLogin; onDestroy
        // unregisters whether or not registration happened.
        if(UserAdapterHelper.isGuestMode()){
            SocialLoginListenerUtils.getInstance().register("store_login_logout_broadcast", activity);
        }
    }

    @Override
    @RbacUpdate(componentIds = "com.nd.social.socialshop")
    protected void onCreate(Bundle savedInstanceState) {
        // Packs this, the bundle and the join point in the order the first closure reads them, and
        // hands the closure to updateRbac; anything thrown is rethrown unchanged through rethrow$.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.updateRbac(new FoShiGoodsListActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_buddhism_service);
        // The extra is compared as the string "true", so a boolean extra with the same key would
        // not hide the up arrow.
        if ("true".equals(getIntent().getStringExtra("TAG_IS_ACTIVITY_ROOT_LEVER"))) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
        mSrLayout = (SwipeRefreshLayout) findViewById(R.id.srLayout);
        mSrLayout.setColorSchemeColors(getResources().getColor(R.color.store_foshi_mine_tab_text_color_focus));
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Refresh is enabled only at offset 0; any scroll of the app bar turns it off, so
                // a pull-down while collapsed does not start a refresh.
                mAppBarExpanded = i == 0;
                if (i == 0) {
                    mSrLayout.setEnabled(true);
                } else {
                    mSrLayout.setEnabled(false);
                }
            }
        });
        mTvGold = (TextView) findViewById(R.id.tv_goods_list_score);
        mTvGoldName = (TextView) findViewById(R.id.tv_gold);
        // Unit labels are set here for the first frame and set again whenever balances arrive.
        mTvGoldName.setText(WalletConfigManager.getInstance().getUnit("CHANNEL_GOLD"));
        mTvNDGolden = (TextView) findViewById(R.id.tv_goods_list_ndgolden);
        mTvNDGoldenName = (TextView) findViewById(R.id.tv_net_dragon_money);
        mTvNDGoldenName.setText(WalletConfigManager.getInstance().getUnit("CHANNEL_EMONEY"));
        mTlTagTitle = (TabLayout) findViewById(R.id.tl_store_category_title);
        mVpGoodsPages = (ViewPager) findViewById(R.id.vp_store_goods_page);
        mAdvertView = (AdvertView) findViewById(R.id.ad_store_goods_list);
        mLlScoreLayout = (LinearLayout) findViewById(R.id.ll_goods_list_score_layout);

        mTlTagTitle.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The presenter must be attached before initEvent and initData, because initData calls it
        // straight away and the refresh listener uses it.
        mFoShiGoodsListPresenter = new FoShiGoodsListPresenter();
        mFoShiGoodsListPresenter.onViewAttach(this);

        initEvent();
        initData();
    }

    private void initEvent() {
        mTlTagTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Map<String, String> map = new HashMap<>();
                // Assumes tab positions line up with mTagsInfoList items. For example, selecting
                // tab 2 reports the id of items.get(2); this holds in the Arabic locale too,
                // because the items were reversed before the tabs were built.
                map.put("tagId", mTagsInfoList.getItems().get(tab.getPosition()).getId() + "");
                EventReporter.getInstance().reportEventWithParams(FoShiGoodsListActivity.this, "social_shop_goodsList_tag_click", map);

                // Each tab's spoken description includes its position and the tab count, so all of
                // them are rewritten after a selection.
                for (int i = 0; i < mTlTagTitle.getTabCount(); i++) {
                    setTabContentDescription(i);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mVpGoodsPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page fragment may not exist yet, so the null check is needed; initGetData asks
                // the newly shown page to load its goods.
                FoShiGoodsListFragment fragment = mPagerAdapter.getFragment(mVpGoodsPages.getCurrentItem());
                if (fragment != null) {
                    fragment.initGetData();
                }

                int normalColor = CommonSkinUtils.getColor(FoShiGoodsListActivity.this, R.color.navigation_title_second_color);
                // Resets every title to the normal colour, then highlights the selected one; this
                // needs mTitles to hold at least getTabCount entries, which showGoodsList ensures.
                for (int index = 0; index < mTlTagTitle.getTabCount(); ++index) {
                    mTitles.get(index).setTextColor(normalColor);
                }
                int selectedColor = CommonSkinUtils.getColor(FoShiGoodsListActivity.this, R.color.store_foshi_mine_tab_text_color_focus);
                mTitles.get(position).setTextColor(selectedColor);
                // Stored in a field so the click listener below, and the one set in showGoodsList,
                // read the current tag at click time.
                curSelectTag = mTitles.get(position).getText().toString();
                if (fragment != null) {
                    // The listener is set again on every selection, so a fragment created after
                    // the pages were built still gets one once it is shown.
                    fragment.setItemClickListener(new FoShiGoodsListFragment.OnItemClickListener() {
                        @Override
                        public void onClick(String id) {
                            gotoFoshiGoodsDetail(id, curSelectTag);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Turns off refresh during horizontal swipes so paging doesn't start a refresh, and turns
        // it back on when the touch ends if the app bar is expanded. Returns false so the
        // ViewPager still gets the events.
        mVpGoodsPages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSrLayout.setEnabled(mAppBarExpanded);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSrLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });

        //广告绑定参数值  (UID,xxx)
        if (!UserAdapterHelper.isGuestMode()) {
           UrlMacroparameterUtils.UrlParamValue value = new UrlMacroparameterUtils.UrlParamValue();
            value.toUid = UserAdapterHelper.getCurrentUserUid();
            mAdvertView.setUrlParamValue(value);

            UserInfoManager.instance().getDisplayName(UserAdapterHelper.getCurrentUserUid(), new ActivityCallback<String>(FoShiGoodsListActivity.this) {
                @Override
                public void handleResult(String s) {
                 UrlMacroparameterUtils.UrlParamValue value = new UrlMacroparameterUtils.UrlParamValue();
                    value.toUid = UserAdapterHelper.getCurrentUserUid();
                    value.displayName = s;
                    mAdvertView.setUrlParamValue(value);
                }

                @Override
                public void handleError(Exception e) {
                    Logger.e(FoShiGoodsListActivity.class, e.getMessage());
                }
            });
        }

        // Dragging the banner turns refresh off, and lifting or cancelling turns it back on
        // without checking mAppBarExpanded, unlike the pager touch listener.
        mAdvertView.setOnViewPagerScroll(new AdvertView.OnViewPagerTouchListener() {
            @Override
            public void OnTouchDown(View view, MotionEvent event) {

            }

            @Override
            public void OnTouchMove(View view, MotionEvent event) {
                mSrLayout.setEnabled(false);
            }

            @Override
            public void OnTouchUp(View view, MotionEvent event) {
                mSrLayout.setEnabled(true);
            }

            @Override
            public void OnTouchCancel(View view, MotionEvent event) {
                mSrLayout.setEnabled(true);
            }
        });
        mAdvertView.setOnAdvertItemDefaultClickedListener(new AdvertView.OnAdvertItemDefaultClickedListener() {
            @Override
            public void onBeforeClicked(AdItem adItem, String viewId) {
            }

            @Override
            public void onAfterClicked(AdItem adItem, String viewId) {
                EventReporter.getInstance().reportEvent(FoShiGoodsListActivity.this, "social_shop_goodsList_ad_click");
            }
        });
        mAdvertView.setAdvertIndicatorPointBgRes(R.drawable.foshi_advert_indicator_point_selector);

        // Reloads the advert and balances. If pages exist, only the visible fragment fetches its
        // latest goods; if there is no adapter (none loaded yet, or cleared by onLogin), the tags
        // are reloaded, which rebuilds the pages.
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mFoShiGoodsListPresenter.loadAdvertise();
                mFoShiGoodsListPresenter.loadPblInfo();

                if (mPagerAdapter != null) {
                    FoShiGoodsListFragment fragment = mPagerAdapter.getFragment(mVpGoodsPages.getCurrentItem());
                    if (fragment != null) {
                        fragment.getLatestGoodsList();
                    }
                } else {
                    mFoShiGoodsListPresenter.loadTagsInfo(shopId);
                }
            }
        };
        mSrLayout.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * Balances are not loaded here; onResume loads them, and it runs after onCreate.
     */
    private void initData() {
        mFoShiGoodsListPresenter.loadAdvertise();
        mFoShiGoodsListPresenter.loadTagsInfo(shopId);
    }

    @Override
    public void showAdvertise() {
        mAdvertView.refreshAsync("OBS", "obs");
    }

    @Override
    public boolean isScoreLayoutVisable() {
        return mLlScoreLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showTagTitle(TagsInfoList tagsInfoList) {
        mTagsInfoList = tagsInfoList;
        // mTitles is created only once, so title views built earlier are kept for later rebuilds.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        List<GoodsTagInfo> items = null;
        if (tagsInfoList != null) {
            items = tagsInfoList.getItems();
        }
        // A null list or null items become an empty list, so showGoodsList builds a pager with no
        // tabs instead of failing.
        if (items == null) {
            items = new ArrayList<>(0);
        }

        // In the Arabic locale the tag order is reversed so tabs read right to left. For example,
        // A,B,C becomes C,B,A, and showGoodsList then moves to the last page, which is tag A.
        if(OrderUtils.isArabicLocale()){
            Collections.reverse(items);
        }
        showGoodsList(items);

    }

    @Override
    public void showPblInfo(int ndGolden, int gold) {
        // Each content description joins the formatted amount and its unit with no separator, so a
        // screen reader speaks them as one phrase.
        mTvGold.setText(AmountFormatter.formatAmount(gold));
        mTvGoldName.setText(WalletConfigManager.getInstance().getUnit("CHANNEL_GOLD"));
        findViewById(R.id.ll_goods_list_gold).setContentDescription(mTvGold.getText().toString() + mTvGoldName.getText().toString());

        mTvNDGolden.setText(AmountFormatter.formatAmount(ndGolden));
        mTvNDGoldenName.setText(WalletConfigManager.getInstance().getUnit("CHANNEL_EMONEY"));
        findViewById(R.id.ll_goods_list_tokenmoney).setContentDescription(mTvNDGolden.getText().toString() + mTvNDGoldenName.getText().toString());
    }

    /**
     * Skips indices that have no title view. Format arguments are the tab text, the 1-based
     * position and the tab count; for example, index 0 of 3 tabs gives position 1 of 3.
     */
    private void setTabContentDescription(int index) {
        if (index < mTitles.size()) {
            mTitles.get(index).setContentDescription(getResources()
                    .getString(R.string.store_cd_tab_normal, mTitles.get(index).getText(), index + 1, mTlTagTitle.getTabCount()));
        }
    }

    /**
     * Builds a new adapter on every call, and setupWithViewPager recreates the tabs from it. Each
     * tab's text comes from tagList at the same index, so the adapter's page count must equal
     * tagList.size().
     */
    public void showGoodsList(List<GoodsTagInfo> tagList) {
        mPagerAdapter = new GoodsTabPagerAdapter(getSupportFragmentManager(), tagList, this);
        mVpGoodsPages.setAdapter(mPagerAdapter);

        mTlTagTitle.setupWithViewPager(mVpGoodsPages);
        // Adds title views only for the shortfall. For example, 5 tabs with 3 existing titles
        // creates 2 more; extra titles left from a longer earlier list are kept but not shown.
        if (mTlTagTitle.getTabCount() > mTitles.size()) {
            int diff = mTlTagTitle.getTabCount() - mTitles.size();
            for (int index = 0; index < diff; ++index) {
                TextView textView = (TextView) mPagerAdapter.createTitleView(this);
                mTitles.add(textView);
            }
        }

        for (int index = 0, size = mTlTagTitle.getTabCount(); index < size; ++index) {
            TabLayout.Tab tab = mTlTagTitle.getTabAt(index);
            mTitles.get(index).setText(tagList.get(index).getName());

            setTabContentDescription(index);

            tab.setCustomView(mTitles.get(index));
        }

        if (mTitles.size() > 0) {
            // The first page is shown without onPageSelected firing, so its highlight,
            // curSelectTag and click listener are set up here.
            int selectedColor = CommonSkinUtils.getColor(this, R.color.store_foshi_mine_tab_text_color_focus);
            mTitles.get(0).setTextColor(selectedColor);
            curSelectTag = mTitles.get(0).getText().toString();

            FoShiGoodsListFragment fragment = mPagerAdapter.getFragment(mVpGoodsPages.getCurrentItem());
            if (fragment != null) {
                fragment.setItemClickListener(new FoShiGoodsListFragment.OnItemClickListener() {
                    @Override
                    public void onClick(String id) {
                        gotoFoshiGoodsDetail(id, curSelectTag);
                    }
                });
            }
        }

        //阿语环境，默认移动到最后一项
        if (OrderUtils.isArabicLocale() && mPagerAdapter.getCount() > 0) {
            // When there is more than one page, moving to the last page fires onPageSelected,
            // which then re-highlights the titles and updates curSelectTag.
            mVpGoodsPages.setCurrentItem(mPagerAdapter.getCount() - 1);
        }
    }

    private void gotoFoshiGoodsDetail(String id, String tag) {
        // Clicks with an empty goods id or an empty tag name open nothing.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(tag)) {
            FoShiGoodsDetailActivity.start(this, id, tag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances reload on every resume, including the first one after onCreate, so they refresh
        // after returning from other screens.
        mFoShiGoodsListPresenter.loadPblInfo();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_search_group, menu);
        setMenuIconFromSkin(menu.findItem(R.id.store_menu_search), R.drawable.general_top_icon_search_android);
        // The shared search menu includes a buy-record item, which this screen hides.
        menu.findItem(R.id.store_menu_buyrecord).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Compares the item id with R.id.store_menu_search.
        if (id == R.id.store_menu_search) {
            gotToSeach();
            return true;
        } else {
            return false;
        }
    }


    @RbacCheck(code = "com.nd.social.socialshop.search_bar", componentId = "com.nd.social.socialshop")
    private void gotToSeach() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.checkRbac(new FoShiGoodsListActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void gotToSeach_aroundBody2(FoShiGoodsListActivity activity, JoinPoint joinPoint) {
        Intent intent = new Intent(activity, NewStoreSearchActivity.class);
        // The search shop id is the literal 1, not the shopId field.
        intent.putExtra("shop_id", 1);
        activity.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void refreshComplete() {
        // Stops the refresh spinner once the presenter reports that loading has finished.
        mSrLayout.setRefreshing(false);
    }

    @Override
    public void onLogin() {
        //广告绑定参数值  (UID,xxx)
        UrlMacroparameterUtils.UrlParamValue value = new UrlMacroparameterUtils.UrlParamValue();
        // Same two-step advert parameter update as in initEvent: uid first, then uid with display
        // name.
        value.toUid = UserAdapterHelper.getCurrentUserUid();
        mAdvertView.setUrlParamValue(value);

        UserInfoManager.instance().getDisplayName(UserAdapterHelper.getCurrentUserUid(), new ActivityCallback<String>(FoShiGoodsListActivity.this) {
            @Override
            public void handleResult(String s) {
                UrlMacroparameterUtils.UrlParamValue value = new UrlMacroparameterUtils.UrlParamValue();
                value.toUid = UserAdapterHelper.getCurrentUserUid();
                value.displayName = s;
                mAdvertView.setUrlParamValue(value);
            }

            @Override
            public void handleError(Exception e) {
                Logger.e(FoShiGoodsListActivity.class, e.getMessage());
            }
        });
        //登录后，更新界面
        if(mPagerAdapter != null){
            // Removes every page fragment by its tag in one transaction; commitAllowingStateLoss
            // does not throw if the state was already saved. Clearing mPagerAdapter makes
            // onRefresh reload the tags, so fresh pages are built for the logged-in user.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            List<String> fragmentTags = mPagerAdapter.getFragmentTags();
            int size = fragmentTags.size();
            for(int i = 0;i < size;i ++){
                ft.remove(getSupportFragmentManager().findFragmentByTag(fragmentTags.get(i)));
            }
            ft.commitAllowingStateLoss();
            mPagerAdapter = null;
        }
        // Calls the listener directly to reload the advert, balances and tags; mOnRefreshListener
        // was set in initEvent, so it is non-null here.
        mOnRefreshListener.onRefresh();
    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件
        SocialLoginListenerUtils.getInstance().unregister("store_login_logout_broadcast", this);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        // Lets the static onCreate body reach the superclass onCreate through an instance method.
        super.onCreate(savedInstanceState);
    }
}
