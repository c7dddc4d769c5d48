/*
 * Runs the store's home screen. It shows a toolbar with search, cart and order-history actions, an
 * advert banner, an optional balance view, and a tab strip bound to a ViewPager holding one
 * goods-list page per goods tag. onCreate calls iniView, which looks up views, wires listeners in
 * iniEvent and then starts the first loads in iniData. getTagsList fetches the tags through
 * postCommand. If the tag ids differ, the callback rebuilds the pages with resetViewPager and
 * setTagTitle; otherwise it only renames the tabs and, on a pull refresh, reloads the current
 * page. In Arabic locales the tabs show a reversed copy of the tags, so a tab position must be
 * mirrored before it indexes mTagsInfoList.
 */
package com.nd.android.store.view.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.BalanceManager;
import com.nd.android.store.businiss.StoreBusManager;
import com.nd.android.store.businiss.UserInfoManager;
import com.nd.android.store.businiss.WalletConfigManager;
import com.nd.android.store.view.adapter.GoodsTabPagerAdapter2;
import com.nd.android.store.view.bean.WallCurrencyConfig;
import com.nd.android.store.view.fragment.GoodsListFragment;
import com.nd.android.store.view.menu.BuyRecordMenuProvider;
import com.nd.android.store.view.menu.SearchMenuProvider;
import com.nd.android.store.view.menu.ShopCartMenuProvider;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ListenerUtils.ISocialLoginListener;
import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * 商城首页Activity
 */
public class NewStoreGoodsListActivity extends WalletConfigActivity implements GoodsListFragment.OnRefreshListener, ISocialLoginListener {

    private Toolbar mToolbar;
    private ShopCartMenuProvider mShopCartMenuProvider;
    private BuyRecordMenuProvider mBuyRecordMenuProvider;
    private TabLayout mTlTagTitle;
    private ViewPager mVpGoodsPages;
    private SwipeRefreshLayout mSrLayout;
    private AppBarLayout appBarLayout;

    //广告
    private AdvertView mAdvertView;

    /**
     * Reusable custom title views for the tabs. setTagTitle grows or shrinks the list to the tab
     * count, so entry i belongs to tab i and to pager position i, which onPageSelected relies on.
     */
    private ArrayList<TextView> mTitles;

    private GoodsTabPagerAdapter2 mPagerAdapter;

    /**
     * Filter string sent to the orders service by getUnPaidOrderCount.
     */
    final String FILTER_UN_PAID = "status eq 0";//未支付订单
    /**
     * Id of the newest unpaid order already flagged. It starts empty, so the first unpaid order
     * found shows the hint, and the hint is switched on again only when a different order id comes
     * back.
     */
    private String mLastUnpaidOrderId = "";
    /**
     * Stays 0 in this class and is passed to the tags service on every fetch.
     */
    private int shopId = 0;
    /**
     * Kept in a field so onLogin can run the same refresh as the pull gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    /**
     * Last tag list received, in server order. isTagsChange compares new lists against it, and the
     * tab listener indexes it.
     */
    private TagsInfoList mTagsInfoList;
    /**
     * True only while the app bar offset is 0 (fully expanded). Used to decide whether refresh may
     * be re-enabled after a pager swipe ends.
     */
    private boolean mAppBarExpanded = true;

    /**
     * Order matters here: the content view must be set before iniView looks up views. The login
     * listener is registered only in guest mode, so onLogin fires when a guest signs in.
     */
    @Override
    @RbacUpdate(componentIds = {"com.nd.social.socialshop"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.store_mall);

        setContentView(R.layout.store_goods_list_new_activity);

        EventReporter.getInstance().reportEvent(this, "social_shop_goodsList_view");

        iniView();

        if(UserAdapterHelper.isGuestMode()) {
            SocialLoginListenerUtils.getInstance().register("store_login_logout_broadcast", this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mShopCartMenuProvider != null) {
            mShopCartMenuProvider.unregisterReceiver();
        }
        super.onDestroy();
        SocialLoginListenerUtils.getInstance().unregister("store_login_logout_broadcast", this);
        if (mTitles != null) {
            mTitles.clear();
        }
    }

    @Override
    protected void onResume() {
        // The balance is refetched on every resume. The unpaid-order check needs a signed-in user,
        // so guests skip it. The advert plays only between onResume and onPause.
        super.onResume();
        getPblInfo();
        if (!UserAdapterHelper.isGuestMode()) {
            getUnPaidOrderCount();
        }
        if (mAdvertView != null) {
            mAdvertView.startPlayAdvert();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdvertView != null) {
            mAdvertView.stopPlayAdvert();
        }
    }

    /**
     * The toolbar must become the support action bar before getSupportActionBar is used. iniEvent
     * runs before iniData, so the refresh listener and the tab and page listeners are in place
     * before the first async loads return.
     */
    private void iniView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // attach this toolbar to the activity.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_mall);
        String isRoot = getIntent().getStringExtra("TAG_IS_ACTIVITY_ROOT_LEVER");// 是否为根页面，是则不显示返回按钮
        // Only the exact string "true" hides the up button; a missing extra leaves it shown.
        if ("true".equals(isRoot)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        mSrLayout = (SwipeRefreshLayout) findViewById(R.id.srLayout);
        //下拉刷新颜色
        mSrLayout.setColorSchemeColors(getResources().getColor(R.color.store_swiperefresh_circle));
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means fully expanded, and any negative offset means partly
                // collapsed. Pull-to-refresh is allowed only when expanded, so a downward drag
                // first re-expands the bar instead of starting a refresh.
                mAppBarExpanded = i == 0;
                if (i == 0) {
                    mSrLayout.setEnabled(true);
                } else {
                    mSrLayout.setEnabled(false);
                }
            }
        });

        mTlTagTitle = (TabLayout) findViewById(R.id.tl_store_category_title);
        mVpGoodsPages = (ViewPager) findViewById(R.id.vp_store_goods_page);
        mAdvertView = (AdvertView) findViewById(R.id.ad_store_goods_list);
        // The divider under the balance area; addOrUpdateGoldLayout makes it visible once a
        // balance view is inserted.
        mScoreMoneyBreakView = findViewById(R.id.view_score_money_break);

        mTlTagTitle.setTabMode(TabLayout.MODE_SCROLLABLE);

        iniEvent();

        iniData();
    }

    private void iniEvent() {
        mTlTagTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Map<String, String> params = new HashMap<>();
                // The tab position indexes mTagsInfoList, which holds the list in server order.
                // For Arabic locales the tabs show a reversed copy, so the position is mirrored.
                int pos = tab.getPosition();
                if (OrderUtils.isArabicLocale()) {
                    pos = mTagsInfoList.getItems().size() - 1 - pos;
                }
                // Example: with 5 tags, tab 0 in an Arabic locale gives pos 4, the last server
                // item, which is the one the reversed tabs show first.
                params.put("tagId", "" + mTagsInfoList.getItems().get(pos).getId());
                EventReporter.getInstance().reportEventWithParams(NewStoreGoodsListActivity.this, "social_shop_goodsList_tag_click", params);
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
                // Asks the newly shown page to load its data; the fragment can be null if the
                // adapter has not created it yet.
                GoodsListFragment f = mPagerAdapter.getFragmentAt(mVpGoodsPages.getCurrentItem());
                if (f != null) {
                    f.initGetData();
                }

                int color = CommonSkinUtils.getColor(NewStoreGoodsListActivity.this, R.color.navigation_title_second_color);
                // Every title is reset to the normal colour, then the selected one is highlighted.
                // This needs mTitles to hold at least getTabCount entries, which setTagTitle
                // ensures.
                for(int i=0;i<mTlTagTitle.getTabCount();i++) {
                    mTitles.get(i).setTextColor(color);
                }

                int pressed = CommonSkinUtils.getColor(NewStoreGoodsListActivity.this, R.color.navigation_title_second_pressed_color);
                mTitles.get(position).setTextColor(pressed);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Horizontal paging and pull-to-refresh compete for the same gesture, so refresh is turned
        // off while the finger moves and turned back on, if the app bar is expanded, when it lifts
        // or the gesture is cancelled.
        // Returning false leaves the event to the pager.
        mVpGoodsPages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        mSrLayout.setEnabled(false);
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        mSrLayout.setEnabled(mAppBarExpanded);
                    }
                    break;
                }
                return false;
            }
        });

        // Advert link parameters are set twice. They are set at once with the uid only, so links
        // carry the user id straight away, and again with the display name when the async lookup
        // returns. Guests skip both; onLogin does the same after sign-in.
        if(!UserAdapterHelper.isGuestMode()) {
            UrlMacroparameterUtils.UrlParamValue urlParamValue = new UrlMacroparameterUtils.UrlParamValue();
            urlParamValue.toUid = UserAdapterHelper.getCurrentUserUid();
            mAdvertView.setUrlParamValue(urlParamValue);

            UserInfoManager.instance().getDisplayName(UserAdapterHelper.getCurrentUserUid(), new ActivityCallback<String>(this) {
                @Override
                public void handleResult(String displayName) {
                    UrlMacroparameterUtils.UrlParamValue urlParamValue = new UrlMacroparameterUtils.UrlParamValue();
                    urlParamValue.toUid = UserAdapterHelper.getCurrentUserUid();
                    urlParamValue.displayName = displayName;
                    mAdvertView.setUrlParamValue(urlParamValue);
                }

                @Override
                public void handleError(Exception ex) {
                    Logger.e(NewStoreGoodsListActivity.class, ex.getMessage());
                }
            });
        }

        // Swiping the advert banner turns refresh off while the finger moves. Unlike the pager
        // listener, up and cancel re-enable refresh without checking mAppBarExpanded.
        mAdvertView.setOnViewPagerScroll(new AdvertView.OnViewPagerTouchListener() {
            @Override
            public void OnTouchDown(View view, MotionEvent e) {

            }

            @Override
            public void OnTouchMove(View view, MotionEvent e) {
                mSrLayout.setEnabled(false);
            }

            @Override
            public void OnTouchUp(View view, MotionEvent e) {
                mSrLayout.setEnabled(true);
            }

            @Override
            public void OnTouchCancel(View view, MotionEvent e) {
                mSrLayout.setEnabled(true);
            }
        });
        mAdvertView.setOnAdvertItemDefaultClickedListener(new AdvertView.OnAdvertItemDefaultClickedListener() {
            @Override
            public void onBeforeClicked(AdItem item, String position) {

            }

            @Override
            public void onAfterClicked(AdItem item, String position) {
                EventReporter.getInstance().reportEvent(NewStoreGoodsListActivity.this, "social_shop_goodsList_ad_click");
            }
        });

        // A pull reloads the advert, the balance and the tags. Passing refresh=true makes the tag
        // callback either stop the spinner itself or hand off to the current page's
        // getLatestGoodsList, which ends through refreshComplete.
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdvertView.refreshAsync("SHOP", "shop");
                getPblInfo();
                getTagsList(shopId, true);
            }
        };

        mSrLayout.setOnRefreshListener(mOnRefreshListener);
    }

    private void iniData() {
        // First load passes refresh=false, so the tag callbacks leave the spinner untouched.
        mAdvertView.refreshAsync("SHOP", "shop");
        getTagsList(shopId, false);
        updateShopCartNum();
    }

    private void updateShopCartNum() {
        // The same flag gates the cart menu item, so the count is only fetched when a cart is
        // shown.
        if (StoreComponent.isEnableCart) {
            StoreBusManager.instance().updateCartGoodsSize();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish runs before super, so the up arrow always closes this page.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        // Orders 99, 100 and 101 keep search, cart and order history in that order. The cart item
        // is added only when the cart is enabled, so mShopCartMenuProvider stays null otherwise.
        item = menu.add(Menu.NONE, R.id.store_menu_search, 99, R.string.store_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionProvider(item, new SearchMenuProvider(this));


        if (StoreComponent.isEnableCart) {
            item = menu.add(1, R.id.store_menu_shopcart, 100, R.string.store_shopping);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            mShopCartMenuProvider = new ShopCartMenuProvider(this);
            MenuItemCompat.setActionProvider(item, mShopCartMenuProvider);
        }

        item = menu.add(Menu.NONE, R.id.store_menu_buyrecord, 101, R.string.store_order_history);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // mBuyRecordMenuProvider is null until the menu is created, which is why the unpaid-order
        // callback checks it first.
        mBuyRecordMenuProvider = new BuyRecordMenuProvider(this);
        MenuItemCompat.setActionProvider(item, mBuyRecordMenuProvider);

        return true;
    }

    //设置商品分类标签
    private void setTagTitle(TagsInfoList tagsInfo) {
        // A null tagsInfo or a null item list falls through to an empty list, which yields zero
        // pages and zero tabs.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        List<GoodsTagInfo> list = null;
        if (tagsInfo != null) {
            list = tagsInfo.getItems();
        }

        if (list == null) {
            list = new ArrayList<>(0);
        }

        // For Arabic locales a reversed copy of the tag list is used, so the first tag ends up on
        // the last page. The pager is then moved to that last page further down.
        if (OrderUtils.isArabicLocale()) {
            // The copy is reversed rather than the original, because tagsInfo is the same object
            // stored in mTagsInfoList, which must keep server order for the tab listener and
            // isTagsChange.
            list = new ArrayList<>(list);
            Collections.reverse(list);
        }

        mPagerAdapter = new GoodsTabPagerAdapter2(getSupportFragmentManager(), list, this);
        mVpGoodsPages.setAdapter(mPagerAdapter);
        mTlTagTitle.setupWithViewPager(mVpGoodsPages);

        // The existing title views are reused and resized to the tab count. Example: with 3 old
        // titles and 5 tabs, 2 are created; with 5 old titles and 3 tabs, the first 2 are removed.
        // Their text is set again just below either way.
        if (mTlTagTitle.getTabCount() > mTitles.size()) {
            int n = mTlTagTitle.getTabCount() - mTitles.size();
            for (int j = 0; j < n; j++) {
                TextView item = (TextView) mPagerAdapter.createTabTitleView(this);
                mTitles.add(item);
            }
        } else if (mTlTagTitle.getTabCount() < mTitles.size()) {
            int n = mTitles.size() - mTlTagTitle.getTabCount();
            for (int j = 0; j < n; j++) {
                mTitles.remove(0);
            }
        }

        int count = mTlTagTitle.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTlTagTitle.getTabAt(i);
            TextView item = mTitles.get(i);
            // list.get(i) matches tab i because the adapter was built from this same, possibly
            // reversed, list.
            item.setText(list.get(i).getName());
            item.setTextColor(CommonSkinUtils.getColor(this, R.color.navigation_title_second_color));
            // The description carries the tag name, the 1-based position and the total. For
            // example, the third of 5 tabs passes i + 1 = 3 and count = 5.
            item.setContentDescription(getResources().getString(R.string.store_cd_tab_normal, list.get(i).getName(), i + 1, count));
            tab.setCustomView(item);
        }

        // The first title is highlighted because a new adapter starts on page 0. In Arabic the
        // pager then moves to the last page, which fires onPageSelected and recolours the titles.
        if (mTitles.size() > 0) {
            int pressed = CommonSkinUtils.getColor(this, R.color.navigation_title_second_pressed_color);
            mTitles.get(0).setTextColor(pressed);
        }

        if (OrderUtils.isArabicLocale() && mPagerAdapter.getCount() > 0) {
            mVpGoodsPages.setCurrentItem(mPagerAdapter.getCount() - 1);
        }
        //改变TabLayout后重置AppBarLayout的Behavior的lastNestedScrollingChildRef
        resetAppBarLayoutLastNestedScrollingChildRef();
    }

    private void resetAppBarLayoutLastNestedScrollingChildRef() {
        // This only works when app_bar sits directly in a CoordinatorLayout with an
        // AppBarLayout.Behavior. Any exception from the cast or the call is only logged, and the
        // tabs stay rebuilt either way.
        try {
            ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior()).
                    onStartNestedScroll(null,null,null,null,0);
        }catch (Exception e){
            Logger.e(NewStoreGoodsListActivity.class,e.getMessage());
        }
    }

    private void getTagsList(final int shopId, final boolean refresh) {
        // perform fetches the tags for the given shop id, and the ActivityCallback receives the
        // result or the error. The refresh flag decides whether the spinner must be stopped on
        // each path.
        postCommand(new ContextCommand(this) {
                        @Override
                        public Object perform() throws Exception {
                            return fetchTagsList();
                        }

                        private TagsInfoList fetchTagsList() throws Exception {
                            return ServiceFactory.INSTANCE.getGoodsTagsService().getTagsList(shopId);
                        }
                    }, new

                            ActivityCallback<TagsInfoList>(this) {
                                @Override
                                public void handleError(Exception ex) {
                                    if (refresh)
                                        mSrLayout.setRefreshing(false);
                                    Logger.e(NewStoreGoodsListActivity.class,ex.getMessage());
                                }

                                @Override
                                public void handleResult(TagsInfoList result) {
                                    // This is computed before mTagsInfoList is overwritten,
                                    // because isTagsChange compares against the old list. A null
                                    // adapter, on the first load or after resetViewPager, forces a
                                    // rebuild even when the ids match.
                                    final boolean change = isTagsChange(result) || mPagerAdapter == null;
                                    mTagsInfoList = result;
                                    if (change) {
                                        resetViewPager();
                                        setTagTitle(result);
                                        if (refresh) {
                                            //重设置分类标签时，直接结束刷新
                                            mSrLayout.setRefreshing(false);
                                        }
                                    } else if (refresh && mPagerAdapter != null) {
                                        // With unchanged ids only the names are re-set, and the
                                        // index is mirrored in Arabic. For example, with len 4,
                                        // title 0 takes server item 3. When ids are unchanged and
                                        // refresh is false, nothing is done.
                                        if (mTitles != null && result != null) {
                                            int len = mTitles.size();
                                            for (int index = 0; index < len; index++) {
                                                TextView title = mTitles.get(index);
                                                title.setText(result.getItems().get(OrderUtils.isArabicLocale() ? len - 1 - index : index).getName());
                                            }
                                        }
                                        //刷新当前分类
                                        GoodsListFragment currentFragment = mPagerAdapter.getFragmentAt(mVpGoodsPages.getCurrentItem());
                                        // The reloaded page ends the spinner through
                                        // refreshComplete. With no created fragment there is
                                        // nothing to wait for, so the spinner stops here.
                                        if (currentFragment != null) {
                                            currentFragment.getLatestGoodsList();
                                        } else {
                                            mSrLayout.setRefreshing(false);
                                        }
                                    }
                                }
                            }
        );
    }

    private void resetViewPager() {
        // Each page fragment is removed by its title tag. executePendingTransactions applies the
        // removal at once, so the adapter built next does not find the old fragments.
        // commitAllowingStateLoss lets this run even after state has been saved. Nulling the
        // adapter makes the next tags result rebuild the pages.
        if (mPagerAdapter != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            List<String> titles = mPagerAdapter.getTitles();
            int size = titles.size();
            for (int i = 0; i < size; i++) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(titles.get(i)));
            }
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            mPagerAdapter = null;
        }
    }

    private boolean isTagsChange(TagsInfoList tagsInfoList) {
        // Lists differ when there is no previous list, the sizes differ, or any id differs at the
        // same position; names are ignored. Example: ids [1,2,3] against [1,3,2] count as changed,
        // while the same ids with new names do not.
        boolean change = true;
        if (mTagsInfoList == null) {
            return true;
        }
        if (mTagsInfoList.getItems().size() == tagsInfoList.getItems().size()) {
            change = false;
            int size = mTagsInfoList.getItems().size();
            for (int i = 0; i < size; i++) {
                GoodsTagInfo oldTag = mTagsInfoList.getItems().get(i);
                GoodsTagInfo newTag = tagsInfoList.getItems().get(i);
                if (oldTag.getId() != newTag.getId()) {
                    change = true;
                    break;
                }
            }
        }
        return change;
    }

    //刷新
    @Override
    public void refreshComplete() {
        // Called by the page fragments through GoodsListFragment.OnRefreshListener when their
        // reload finishes.
        mSrLayout.setRefreshing(false);
    }

    //获取余额信息
    private void getPblInfo() {
        // Guests have no balance, so nothing is requested.
        if(!UserAdapterHelper.isGuestMode()) {
            BalanceManager.getInstance().getBalanceInfo(new ActivityBalanceCallback(this));
        }
    }

    // 用于接收余额信息的回调
    private static class ActivityBalanceCallback implements BalanceManager.BalanceCallBack {
        /**
         * Held weakly so a pending balance request does not keep a finished activity alive. The
         * coin and score values are not used here; the balance view refreshes itself through
         * addOrUpdateGoldLayout.
         */
        private WeakReference<NewStoreGoodsListActivity> activityRef;

        public ActivityBalanceCallback(NewStoreGoodsListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGetbalance(int coin, int score) {
            NewStoreGoodsListActivity activity = activityRef.get();
            if (activity != null) {
                activity.addOrUpdateGoldLayout();
            }
        }

    }

    private void getUnPaidOrderCount() {
        postCommand(new ContextCommand(this) {
            @Override
            public Object perform() throws Exception {
                return fetchOrderList();
            }

            private OrderSummaryList fetchOrderList() throws Exception {
                // Asks for one unpaid order, so only the newest one's id is compared below.
                return ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0L, 1, FILTER_UN_PAID);
            }
        }, new ActivityCallback<OrderSummaryList>(this) {
            @Override
            public void handleError(Exception ex) {
                ToastUtil2.showToast(ex);
            }

            @Override
            public void handleResult(OrderSummaryList result) {
                // The result can arrive before the options menu exists, and then the hint is
                // skipped.
                if(mBuyRecordMenuProvider == null) {
                    return;
                }

                if (result.getItems() != null && result.getItems().size() > 0) {
                    String orderId = result.getItems().get(0).getOrderId();
                    // The hint is switched on only for a new order id. Coming back with the same
                    // unpaid order leaves the hint as the provider last set it.
                    if (!mLastUnpaidOrderId.equals(orderId)) {
                        mLastUnpaidOrderId = orderId;
                        mBuyRecordMenuProvider.setUnPaidHintVisibility(true);
                    }
                }
            }
        });
    }

    @Override
    public void onLogin() {
        // Sets the advert parameters in the same two steps as iniEvent, now that a user is signed
        // in.
        UrlMacroparameterUtils.UrlParamValue urlParamValue = new UrlMacroparameterUtils.UrlParamValue();
        urlParamValue.toUid = UserAdapterHelper.getCurrentUserUid();
        mAdvertView.setUrlParamValue(urlParamValue);

        UserInfoManager.instance().getDisplayName(UserAdapterHelper.getCurrentUserUid(), new ActivityCallback<String>(this) {
            @Override
            public void handleResult(String displayName) {
                UrlMacroparameterUtils.UrlParamValue urlParamValue = new UrlMacroparameterUtils.UrlParamValue();
                urlParamValue.toUid = UserAdapterHelper.getCurrentUserUid();
                urlParamValue.displayName = displayName;
                mAdvertView.setUrlParamValue(urlParamValue);
            }

            @Override
            public void handleError(Exception ex) {
                Logger.e(NewStoreGoodsListActivity.class, ex.getMessage());
            }
        });

        // Refreshes the balance and cart count for the new user.
        addOrUpdateGoldLayout();
        updateShopCartNum();
        // After login the old pages are removed before the forced refresh. mPagerAdapter becomes
        // null, so the refresh always takes the changed-tags path and rebuilds the pages.
        resetViewPager();
        mOnRefreshListener.onRefresh();
    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onWalletConfigLoadComplete() {
        //钱包配置
        if (!UserAdapterHelper.isGuestMode()) {// 登录模式
            addOrUpdateGoldLayout();
        }
        //遍历所有分类，刷新列表数据
        if (mPagerAdapter != null) {
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                GoodsListFragment f = mPagerAdapter.getFragmentAt(i);
                if (f != null) {
                    f.refreshListData();
                }
            }
        }
    }

    private View goldLayout;
    private View mScoreMoneyBreakView;

    /**
     * Works only when the balance view option is on. The first successful call collects the
     * currency codes, fires the event synchronously and takes the "view" from the first result. It
     * inserts that view at the top of the app bar and shows the divider. If the currency config is
     * empty, or no view comes back, goldLayout stays null and a later call tries again. Once the
     * view exists, later calls pass it back through the same event so it can refresh.
     */
    public void addOrUpdateGoldLayout() {//只新增一次
        /** 组件余额view替换 **/
        if (StoreComponent.USE_BALANCEVIEW) {
            if (goldLayout == null) {
                List<WallCurrencyConfig> wallCurrencyConfigList = WalletConfigManager.getInstance().getWallCurrencyConfigList();
                if (wallCurrencyConfigList == null || wallCurrencyConfigList.isEmpty()) {
                    return;
                }
                List<String> list = new ArrayList<>();
                for (WallCurrencyConfig config : wallCurrencyConfigList) {
                    list.add(config.getCode());
                }
                MapScriptable mapS = new MapScriptable();
                mapS.put("code", list);
                MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(this, "wallet_event_balance_view", mapS);
                if (mapScriptables != null && mapScriptables.length > 0) {
                    Object o = mapScriptables[0].get("view");
                    if (o != null && o instanceof View) {
                        goldLayout = (View) o;
                        appBarLayout.addView(goldLayout, 0);
                        mScoreMoneyBreakView.setVisibility(View.VISIBLE);
                        goldLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the balance view opens the balance details page.
                                AppFactory.instance().goPage(NewStoreGoodsListActivity.this, "cmp://com.nd.social.component.auction/BalanceDetails");
                            }
                        });
                    }
                }
            } else {//已有余额view，通知组件刷新
                MapScriptable mapS = new MapScriptable();
                mapS.put("view", goldLayout);
                AppFactory.instance().triggerEventSync(this, "wallet_event_balance_view", mapS);
            }
        }
    }

    /**
     * The body its around-advice closure (AjcClosure1) runs: the page's onCreate body.
     */
    static final void onCreate_aroundBody0(NewStoreGoodsListActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Runs the same steps in the same order as onCreate, on the activity passed in; joinPoint
        // is not read.
        activity.super$onCreate(savedInstanceState);
        activity.setTitle(R.string.store_mall);
        activity.setContentView(R.layout.store_goods_list_new_activity);
        EventReporter.getInstance().reportEvent(activity, "social_shop_goodsList_view");
        activity.iniView();
        if (UserAdapterHelper.isGuestMode()) {
            SocialLoginListenerUtils.getInstance().register("store_login_logout_broadcast", activity);
        }
    }

    private void super$onCreate(Bundle savedInstanceState) {
        // Gives the static body above a way to run the parent class's onCreate, which a static
        // method cannot reach with super.
        super.onCreate(savedInstanceState);
    }
}
