/*
 * Shows one store item's detail page. It reads the item id from the launching intent, loads the
 * item's details asynchronously, and fills a vertical two-page pager with a summary fragment and
 * an image-text fragment. Each load recomputes total stock and the per-user purchase limit, and
 * these set the buy button's text, whether it is enabled and whether the cart button shows. Buying
 * and adding to the cart both go through one reused parameter dialog, and buying first passes a
 * login and VIP check. An order-success bus event and a login callback both reload the item, and
 * flags tell the result handler how to treat the dialog.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.async.Action3;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.util.ComponentHelper2;
import com.nd.android.store.util.DensityUtil2;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.GoodsShareTextBuilder;
import com.nd.android.store.util.KeyboardWatcher;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.ShotCheckManager;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.StoreBusManager;
import com.nd.android.store.businiss.UserInfoManager;
import com.nd.android.store.view.base.BaseFragmentPageAdapter;
import com.nd.android.store.view.bean.GoodForOrderInfo;
import com.nd.android.store.view.dialog.ArgumentSelectDialog;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.android.store.view.fragment.GoodsCommonDetailFragment;
import com.nd.android.store.view.fragment.GoodsImgDetailFragment;
import com.nd.android.store.view.menu.ShopCartMenuProvider;
import com.nd.android.store.view.widget.VerticalViewPager;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ListenerUtils.ISocialLoginListener;
import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.SocialShareUtils;
import utils.StringUtils;

/**
 * Acts as the click handler for both bottom buttons, the receiver of bus events, the dialog's
 * selection listener, the summary fragment's callback target and the social login listener.
 */
public class NewStoreGoodsDetailActivity extends WalletConfigActivity implements View.OnClickListener,
        EventReceiver<Object>, ArgumentSelectDialog.ArgumentSelectListener,
        GoodsCommonDetailFragment.GoodsCommonDetailFragmentListener, ISocialLoginListener {

    private VerticalViewPager mDetailVvp;
    private MenuItem mShareMenuItem;
    private BaseFragmentPageAdapter mAdapter;
    private GoodsCommonDetailFragment mCommonDetailFragment;
    private GoodsImgDetailFragment mImgDetailFragment;
    private LinearLayout mLlGoodsDetailBottomController;
    private TextView mTvBuy;
    private TextView mTvShopCart;
    private GoodsDetailInfo mProductInfo;
    /**
     * Holds the sum of inventory over every SKU, recomputed on each load; the parameter dialog
     * receives it as the available stock.
     */
    private int mRemainNum;
    /**
     * Starts at -1; dealWithBuyState applies the per-user limit check only when the value from
     * OrderUtils is above -1.
     */
    private int mStrategyNum = -1;
    private String mProductId;
    /**
     * Created lazily on first show and reused after that; an order-success reload sets it to null
     * so the next opening builds a fresh one.
     */
    private ArgumentSelectDialog mArgumentsDialog;
    /**
     * Set by onLogin so that the next load result pushes new data into the open dialog instead of
     * refreshing the menu and cart count.
     */
    private boolean mIsLoginEvent;
    private Toolbar mToolbar;
    private ShopCartMenuProvider mShopCartMenuProvider;
    private ShotCheckManager mShotCheck;
    private KeyboardWatcher keyboardWatcher;
    /**
     * Set by the order-success event so that the next load result drops the cached dialog.
     */
    private boolean mIsRefreshed;
    /**
     * Becomes true after each successful load.
     */
    private boolean isInited = false;

    @Override
    @RbacUpdate(componentIds = "com.nd.social.socialshop")
    protected void onCreate(Bundle savedInstanceState) {
        // The bus receiver is registered before the first load so that an order-success event can
        // trigger a reload; initListeners must follow initData because it uses mShotCheck, which
        // initData creates.
        super.onCreate(savedInstanceState);
        EventBus.registerReceiver(this, "social_shop_eventbus_key_create_order_success");
        setContentView(R.layout.store_new_goods_detail);
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.start();
        initView();
        initData();
        initListeners();
    }

    /**
     * Attaches the screenshot check, reads the item id, reports a page-view event and starts the
     * first load, in that order.
     */
    private void initData() {
        mShotCheck = ShotCheckManager.attach(this);

        Intent intent = getIntent();
        mProductId = intent.getStringExtra("KEY_COMMODITY_ID");

        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", mProductId);
        EventReporter.getInstance().reportEventWithParams(this, "social_shop_goodsDetail_view", params);//统计代码

        getCommodityInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mShotCheck is only set in initData, so the null checks guard against lifecycle calls
        // that come before it exists.
        if (null != mShotCheck) {
            mShotCheck.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mShotCheck) {
            mShotCheck.pause();
        }
    }

    private void initView() {
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_mall_commodity_detail);

        mLlGoodsDetailBottomController = (LinearLayout) findViewById(R.id.ll_goods_detail_bottom_controller);
        mDetailVvp = (VerticalViewPager) findViewById(R.id.vvp_goods_detail);
        mTvBuy = (TextView) findViewById(R.id.tv_goods_detail_buy);
        mTvShopCart = (TextView) findViewById(R.id.tv_goods_detail_shopcart);

        mDetailVvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the image-text page added second in refreshWithData; selecting it
                // reports a click event and switches the toolbar title, and any other page
                // restores the detail title.
                if (position == 1) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("goodsId", mProductId);
                    EventReporter.getInstance().reportEventWithParams(NewStoreGoodsDetailActivity.this,
                            "social_shop_goodsDetail_detail_click", params);
                    mToolbar.setTitle(R.string.store_image_text_detail);
                } else {
                    mToolbar.setTitle(R.string.store_mall_commodity_detail);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Fetches the item by mProductId, and the result handler branches on the two reload flags; on
     * error only a toast is shown and the current data stays.
     */
    private void getCommodityInfo() {
        // 获取商品详情信息
        StoreBusManager.instance().getCommodityInfo(mProductId, new ActivityCallback<GoodsDetailInfo>(NewStoreGoodsDetailActivity.this) {
            @Override
            public void handleResult(GoodsDetailInfo result) {
                // After an order succeeds, the cached dialog is dropped because
                // showArgumentsDialog hands goods data only to a newly created dialog, so the next
                // opening gets the new stock.
                if (mIsRefreshed) {
                    mArgumentsDialog = null;
                    mIsRefreshed = false;
                }

                mProductInfo = result;
                refreshWithData();

                // A reload caused by login refreshes the open dialog with new goods and stock, and
                // skips the menu rebuild and cart count update.
                if (mIsLoginEvent) {
                    mIsLoginEvent = false;
                    if (mArgumentsDialog != null) {

                        mArgumentsDialog.refreshGoods(mProductInfo, mRemainNum);
                    }
                } else {
                    // Rebuilding the menu runs onPrepareOptionsMenu, which makes the share and
                    // cart items visible now that mProductInfo is set.
                    invalidateOptionsMenu();
                    updateShopCartNum();
                }
                isInited = true;
            }

            @Override
            public void handleError(Exception e) {
                ToastUtil2.showToast(e);
            }
        });
    }

    private void updateShopCartNum() {
        StoreBusManager.instance().updateCartGoodsSize();
    }

    // 详情页刷新UI
    private void refreshWithData() {
        // The first load creates the adapter and both fragments; later loads only refresh the
        // summary fragment, and the image fragment keeps the detail it was first given.
        if (mAdapter == null) {
            mAdapter = new BaseFragmentPageAdapter(this);
            mCommonDetailFragment = (GoodsCommonDetailFragment) GoodsCommonDetailFragment.getInstance(mProductInfo);
            mImgDetailFragment = (GoodsImgDetailFragment) GoodsImgDetailFragment.getInstance(mProductInfo.getDetail());

            mAdapter.addFragment(mCommonDetailFragment);
            mAdapter.addFragment(mImgDetailFragment);

            mDetailVvp.setAdapter(mAdapter);
        } else {
            mCommonDetailFragment.refreshDatas(mProductInfo);
        }

        // The limit and stock must be computed before dealWithBuyState reads them.
        mStrategyNum = OrderUtils.getStrategyQuantity(mProductInfo.getSaleStrategy());
        getTotalInventory();
        dealWithBuyState();
    }

    private void getTotalInventory() {
        // Example: SKUs with inventory 3, 0 and 2 give mRemainNum 5; an empty SKU list gives 0,
        // which shows the item as sold out.
        ArrayList<SkuInfo> sku = mProductInfo.getSku();
        mRemainNum = 0;
        for (SkuInfo skuInfo : sku) {
            mRemainNum += skuInfo.getInventory();
        }
    }

    /**
     * With the cart button shown, the buy button loses its margins and takes a cornerless
     * background so the two sit side by side; without it, the buy button gets 10dp side and 5dp
     * top and bottom margins and its own background.
     */
    private void hideOrShowSHopCartBtn(boolean isShow) {
        if (isShow) {
            mTvShopCart.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) mTvBuy.getLayoutParams()).setMargins(0, 0, 0, 0);
            mTvBuy.setBackgroundResource(R.drawable.store_selector_btn_bg_without_corner);
        } else {
            mTvShopCart.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvBuy.getLayoutParams();
            int margin_h = DensityUtil2.dipToPx(this, 10.0F);
            int margin_v = DensityUtil2.dipToPx(this, 5.0F);
            layoutParams.setMargins(margin_h, margin_v, margin_h, margin_v);
            mTvBuy.setBackgroundResource(R.drawable.store_goods_detail_buy_bg);
        }
    }

    // 显示购买按钮 并处理商品售空和限购状态
    private void dealWithBuyState() {
        // The limit check runs after the stock check, so it can override it: with 5 in stock but a
        // per-user quantity of 0, the button shows the limit text and is disabled.
        mLlGoodsDetailBottomController.setVisibility(View.VISIBLE);

        // Text and enabled state are reset on every load, so a reload with stock enables buying
        // again.
        if (mRemainNum > 0) {
            mTvBuy.setText(R.string.store_mall_buy_at_once);
            mTvBuy.setEnabled(true);
        } else {
            mTvBuy.setText(R.string.store_detail_sold_out);
            mTvBuy.setEnabled(false);
        }

        if (mStrategyNum > -1) {
            if (mProductInfo.getSaleStrategy().getMyQuantity() == 0) {
                mTvBuy.setText(R.string.store_detail_sold_with_limit);
                mTvBuy.setEnabled(false);
            }
        }

        // The cart button needs the item to be cartable, the cart feature to be on and the buy
        // button to still be enabled after both checks.
        if (mProductInfo.isCartable() && StoreComponent.isEnableCart && mTvBuy.isEnabled()) {
            hideOrShowSHopCartBtn(true);
        } else {
            hideOrShowSHopCartBtn(false);
        }

        if (!mTvBuy.isEnabled()) {
            //商品不能购买时没有可选参数
            mCommonDetailFragment.setParametersVisibility(View.GONE);
        }
    }




    // 添加View点击事件
    private void initListeners() {
        // Only guest mode registers for login broadcasts, so onLogin can reload the item after the
        // guest signs in; a screenshot opens the same share flow as the menu button.
        mTvBuy.setOnClickListener(this);
        mTvShopCart.setOnClickListener(this);
        if(UserAdapterHelper.isGuestMode()) {
            SocialLoginListenerUtils.getInstance().register("store_login_logout_broadcast", this);;
        }
        mShotCheck.setOnShotListener(new ShotCheckManager.OnShotListener() {
            @Override
            public void onShot() {
                openShareTablet();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the bus receiver, stops the keyboard watcher and releases the cart menu
        // provider's receiver, which exists only if the cart menu item was created.
        EventBus.unregisterReceiver(this);
        keyboardWatcher.stop();
        if (mShopCartMenuProvider != null) {
            mShopCartMenuProvider.unregisterReceiver();
        }
        super.onDestroy();
        SocialLoginListenerUtils.getInstance().unregister("store_login_logout_broadcast", this);;
    }

    /** 显示商品参数弹窗 */
    private void showArgumentsDialog(int fromFlag) {
        if (mArgumentsDialog == null) {
            mArgumentsDialog = new ArgumentSelectDialog(this);
            keyboardWatcher.attach(mArgumentsDialog.getBuyNumCounter());
            mArgumentsDialog.setListener(this);
            mArgumentsDialog.setGoods(mProductInfo, mRemainNum, fromFlag);
        } else {
            mArgumentsDialog.show(fromFlag);
        }
    }

    /**
     * The currency comes from the first price of the first item's SKU, and the list goes to the
     * order-confirm page with mode 1.
     */
    final void buyLogic() {
        List<GoodForOrderInfo> list = getGoodForOrderInfo();
        if (OrderUtils.isListEmpty(list)) {
            showArgumentsDialog(3);
        } else {
            String currency = list.get(0).getSkuInfo().getPrice().get(0).getCurrency();
            NewStoreOrderConfirmActivity.start(this, list, currency, 1);
        }
    }

    /**
     * Returns either the items to order or null when the user must pick parameters. Without a
     * dialog, one unit of the first SKU is used when that SKU has no attributes, or when there is
     * a single SKU with exactly one attribute. Example: two SKUs each with a colour attribute give
     * null, so callers open the dialog. Once a dialog exists, its selection is returned.
     */
    private List<GoodForOrderInfo> getGoodForOrderInfo() {
        List<GoodForOrderInfo> list;
        if (mArgumentsDialog == null) {
            ArrayList<SkuInfo> sku = mProductInfo.getSku();
            list = new ArrayList<>();
            if (OrderUtils.isListEmpty(sku.get(0).getAttributes())) {
                // 第一个sku没有属性时, 默认购买第一个
                list.add(new GoodForOrderInfo(mProductInfo, mProductInfo.getSku().get(0), 1));
            } else if (sku.size() == 1 && sku.get(0).getAttributes().size() == 1) {
                // 如果sku只有一种,只有一个属性则不显示弹窗
                list.add(new GoodForOrderInfo(mProductInfo, mProductInfo.getSku().get(0), 1));
            } else {
                list = null;
            }
        } else {
            list = mArgumentsDialog.getOrderGoods();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // The buy button goes through the login and VIP check, while the cart button opens the
        // dialog directly with flag 2.
        if (v == mTvBuy) {
            onBuyClick();
        } else if (v == mTvShopCart) {
            showArgumentsDialog(2);
        }
    }

    @RbacCheck(code = "com.nd.social.socialshop.buy_button", componentId = "com.nd.social.socialshop")
    private void onBuyClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", mProductId);
        EventReporter.getInstance().reportEventWithParams(this, "social_shop_goodsDetail_buy_click", params);//统计代码

        checkLoginVipVoucher(new Action3() {
             @Override
             public void run() {
                 buyLogic();
             }
        });
    }

    private void checkLoginVipVoucher(final Action3 action) {
        // When no items can be resolved, the dialog opens with flag 3 and the action does not run.
        List<GoodForOrderInfo> list = getGoodForOrderInfo();
        if (OrderUtils.isListEmpty(list)) {
            showArgumentsDialog(3);
        } else {
            // The page is blocked with a loading message during the check and unblocked in both
            // the result and error paths, so a failed call does not leave it locked.
            lockLoadDataByBlock(getString(R.string.store_mall_editing_address));
            int toBuyNum = list.get(0).getToBuyNum();
            StoreBusManager.instance().checkLoginVipVoucher(toBuyNum, mProductInfo, new ActivityCallback<HashMap<String, Boolean>>(this) {
                @Override
                public void handleResult(HashMap<String, Boolean> result) {
                    unLockLoadDataByBlock();
                    // Login is checked before VIP: a user who is not logged in is sent to login
                    // even when the VIP flag is false, and the action runs only when both flags
                    // are true.
                    if (!result.get("login")) {
                        ComponentHelper2.goLogin(NewStoreGoodsDetailActivity.this);
                    } else if (!result.get("vip")) {
                        StoreDialogs.showVipDialog(NewStoreGoodsDetailActivity.this);
                    } else {
                        action.run();
                    }
                }

                @Override
                public void handleError(Exception e) {
                    unLockLoadDataByBlock();
                    Logger.e(NewStoreGoodsDetailActivity.class, e.getMessage());
                    ToastUtil2.showToast(e);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is added only when detail sharing is on, the share button is allowed and
        // a web share URL template is set; both items start hidden, with the cart item ordered
        // before the share item (99 before 100).
        if (StoreComponent.isShowDetailShareButton() &&
                SocialShareUtils.showShareBtnAble(this) && !TextUtils.isEmpty(StoreComponent.getStoreWebShareUrl())) {
            mShareMenuItem = menu.add(Menu.NONE, Menu.FIRST, 100, null);
            mShareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            View view = LayoutInflater.from(this).inflate(R.layout.store_menu_share, null);
            mShareMenuItem.setActionView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick();
                }
            });
            mShareMenuItem.setVisible(false);
        }
        if (StoreComponent.isEnableCart) {
            MenuItem item = menu.add(Menu.NONE, R.id.store_menu_shopcart, 99, R.string.store_shopping);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            mShopCartMenuProvider = new ShopCartMenuProvider(this);
            MenuItemCompat.setActionProvider(item, mShopCartMenuProvider);
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both menu items become visible only once mProductInfo has been loaded.
        if (mShareMenuItem != null) {
            mShareMenuItem.setVisible(mProductInfo != null);
        }
        MenuItem item = menu.findItem(R.id.store_menu_shopcart);
        if (item != null) {
            item.setVisible(mProductInfo != null);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Carries the share-button permission code, while the screenshot path calls openShareTablet
     * directly.
     */
    @RbacCheck(code = "com.nd.social.socialshop.share_button", componentId = "com.nd.social.socialshop")
    private void onShareClick() {
        openShareTablet();
    }

    private void openShareTablet() {

        // Sharing needs the share menu item to exist and the item to be loaded, so a screenshot
        // before the first load or with sharing turned off does nothing.
        if (mShareMenuItem != null && mProductInfo != null) {
            final String title = mProductInfo.getName();
            final String description = mProductInfo.getDescription();
            final String image = mProductInfo.getThumbnail();
            final String webLink = "cmp://com.nd.social.socialshop/goodsDetail?goodsId=" + mProductId;

            SpannableStringBuilder builder = GoodsShareTextBuilder.build(this, mProductInfo.getSku(), false, 0, false, 1, 0.0);

            // The share text starts as the text GoodsShareTextBuilder builds from the SKUs and is
            // replaced by the first 50 characters of the description when the description is
            // longer than 50; for example, an 80-character description gives its first 50
            // characters, while a 30-character one leaves the built text in place.
            String content = builder != null ? builder.toString() : "";

            if (!TextUtils.isEmpty(description)) {
                if (50 < description.length()) {
                    content = description.substring(0, 50);
                }
            }
            final String finalContent = content;
            // The share URL is built only after the organisation name arrives: the template's
            // ${id}, ${vorg} and ${orgname} placeholders get the item id, the virtual organisation
            // name (empty if none) and that name.
            UserInfoManager.instance().getOrgName(new ActivityCallback<String>(this) {
                @Override
                public void handleResult(String result) {
                    String storeWebShareUrl = StoreComponent.getStoreWebShareUrl();
                    if(!StringUtils.isEmpty(storeWebShareUrl)) {
                        storeWebShareUrl = storeWebShareUrl.replace("${id}", mProductId);
                        String vorg = VORGManager.getInstance().getVORGName();
                        vorg = StringUtils.isEmpty(vorg) ? "" : vorg;
                        String shareUrl = storeWebShareUrl.replace("${vorg}", vorg).replace("${orgname}",result);
                        startShare(title, finalContent, null, image, shareUrl, webLink);
                    }
                }

                @Override
                public void handleError(Exception e) {
                    Logger.e(FoShiOrderPaySuccessActivity.class,e.getMessage());
                }
            });

        }

    }

    /**
     * Passes null as the share text, so the share carries only title, description, image, URL and
     * app link.
     */
    private void startShare(String title, String description, String shareText, String image, String shareUrl, String webLink) {
        SocialShareUtils.startShare(this,title, description,shareText,image,shareUrl,webLink);
    }
    /**
     * Puts the id under the same extra key that initData reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, NewStoreGoodsDetailActivity.class);
        intent.putExtra("KEY_COMMODITY_ID", id);
        context.startActivity(intent);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Sets the login flag before reloading so the result handler refreshes the dialog rather than
     * the menu.
     */
    @Override
    public void onLogin() {
        mIsLoginEvent = true;
        getCommodityInfo();
    }

    @Override
    public void onLoginCancel() {

    }

    /**
     * The summary fragment is created by the first successful load, so wallet config that arrives
     * earlier is not forwarded.
     */
    @Override
    public void onWalletConfigLoadComplete() {
        if (mCommonDetailFragment != null) {
            mCommonDetailFragment.refreshWalletConfigData();
        }
    }

    /**
     * 商品选择
     */
    @Override
    public void showGoodsArgumentsDialog() {
        // The summary fragment's request opens the dialog with flag 1.
        showArgumentsDialog(1);
    }

    @Override
    public void onArgumentSelectChange(String text) {
        if (mCommonDetailFragment != null) {
            mCommonDetailFragment.onArgumentSelectChange(text);
        }
    }

    @Override
    public void onCheckLoginVipVoucher(Action3 action) {
        checkLoginVipVoucher(action);
    }

    @Override
    public void onEvent(String event, Object data) {
        // Only the order-success key is handled; it marks the reload so the result handler drops
        // the cached dialog.
        if (event.equals("social_shop_eventbus_key_create_order_success")) {
            mIsRefreshed = true;
            getCommodityInfo();
        }
    }

    /**
     * The bodies its around-advice closures (AjcClosure1, 3 and 5) run: the page's onCreate body and its own methods.
     */
    static final void onCreate_aroundBody0(NewStoreGoodsDetailActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Runs the same steps in the same order as onCreate, calling the superclass onCreate
        // through super$onCreate.
        activity.super$onCreate(savedInstanceState);
        EventBus.registerReceiver(activity, "social_shop_eventbus_key_create_order_success");
        activity.setContentView(R.layout.store_new_goods_detail);
        activity.keyboardWatcher = new KeyboardWatcher(activity);
        activity.keyboardWatcher.start();
        activity.initView();
        activity.initData();
        activity.initListeners();
    }

    /**
     * Gives the static body above a way to reach the superclass onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calls the instance method on the given activity; the join point is not used.
     */
    static final void onBuyClick_aroundBody2(NewStoreGoodsDetailActivity activity, JoinPoint joinPoint) {
        activity.onBuyClick();
    }

    /**
     * Calls onShareClick on the given activity, ignoring the join point.
     */
    static final void onShareClick_aroundBody4(NewStoreGoodsDetailActivity activity, JoinPoint joinPoint) {
        activity.onShareClick();
    }
}
