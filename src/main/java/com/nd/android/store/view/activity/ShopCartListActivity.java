/*
 * Shows the shopping cart screen as the passive view of a ShoppingCartPresenter: user actions
 * (select all, delete, go buy, edit toggle, pull to refresh) are passed to the presenter, and the
 * presenter calls back into the View methods to redraw the list, totals and bottom bar or to open
 * dialogs. Presenter state fields such as data, isEdit, isInited, prices, tempSize, isALlSelect
 * and selectNum are read directly by updateView and onPrepareOptionsMenu. The activity also
 * listens on the EventBus for order-creation success or failure and then asks the presenter to
 * reset its data. Registration, presenter attachment and the keyboard watcher are set up in
 * onCreate and released in onDestroy.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.util.KeyboardWatcher;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.activity.contract.ShoppingCartContract;
import com.nd.android.store.view.activity.presenter.ShoppingCartPresenter;
import com.nd.android.store.view.adapter.ShoppingCartAdapter;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.store.view.dialog.ArgumentsDialog;
import com.nd.android.store.view.dialog.BalanceDialog;
import com.nd.android.store.view.dialog.BuyNumDialog;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.android.store.view.widget.DividerItemDecoration;
import com.nd.android.store.view.widget.ShopCartTotalView;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.app.factory.tbdx.R;

import java.util.HashMap;
import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

/**
 * 购物车页面
 */
public class ShopCartListActivity extends NewStoreBaseActivity implements View.OnClickListener, EventReceiver<Object>,
        ShoppingCartContract.View {

    private Toolbar mToolbar;

    private SwipeRefreshLayout mSflRoot;

    /**
     * Created and attached in onCreate before any view is built, because the adapter and later
     * dialogs are given this reference.
     */
    private ShoppingCartPresenter mPresenter;

    private CheckBox mCbStoreShopcartAllSelect;

    private TextView mTvStoreShopcartDel;

    private TextView mTvStoreShopcartGoBuy;

    private View mLlEmptyView;

    private RecyclerViewExt mRvCommentsList;

    private ShoppingCartAdapter mAdapter;

    private ShopCartTotalView mSctvShopcartTotal;

    private View mLLStoreShopcartBottomView;

    /**
     * Built on the first showParamDialog call and reused afterwards, so its counter is registered
     * with the keyboard watcher only once.
     */
    private ArgumentsDialog mShopcartArgumentSelectDialog;

    /**
     * Started in onCreate and stopped in onDestroy; dialog counters are added to it through
     * watch().
     */
    private KeyboardWatcher mKeyboardWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_shop_cart_activity);
        // These two names must match the strings tested in onEvent; the receiver is removed in
        // onDestroy.
        EventBus.registerReceiver(this, new String[] {
                "social_shop_eventbus_key_create_order_success",
                "social_shop_eventbus_key_from_shopcart_create_order_fail" });
        // The presenter must exist before initView, since the ShoppingCartAdapter constructor
        // receives mPresenter and would otherwise get null.
        mPresenter = new ShoppingCartPresenter();
        mPresenter.onViewAttach(this);
        mKeyboardWatcher = new KeyboardWatcher(this);
        mKeyboardWatcher.start();
        initView();
        initListener();
        // Data loading starts last, so the adapter, views and listeners are ready when the
        // presenter calls back into updateView or showEmptyView.
        mPresenter.initData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_shopping);
        mSflRoot = (SwipeRefreshLayout) findViewById(R.id.sfl_root);
        // 设置刷新的进度条颜色
        mSflRoot.setColorSchemeColors(this.getResources().getColor(R.color.store_swiperefresh_circle));
        mCbStoreShopcartAllSelect = (CheckBox) findViewById(R.id.cb_store_shopcart_all_select);
        mTvStoreShopcartDel = (TextView) findViewById(R.id.tv_store_shopcart_del);
        mTvStoreShopcartGoBuy = (TextView) findViewById(R.id.tv_store_shopcart_go_buy);
        mLLStoreShopcartBottomView = findViewById(R.id.ll_store_shopcart_bottom_view);
        mLlEmptyView = findViewById(R.id.ll_empty_view);
        mRvCommentsList = (RecyclerViewExt) findViewById(R.id.rv_comments_list);
        // 设置LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvCommentsList.setLayoutManager(layoutManager);
        mAdapter = new ShoppingCartAdapter(this, mPresenter);
        mRvCommentsList.setAdapter(mAdapter);
        // A footer is shown while loading; both showEmptyView and showListView remove it once the
        // presenter reports a result.
        mAdapter.addDefaultFooterView();
        mSctvShopcartTotal = (ShopCartTotalView) findViewById(R.id.sctv_shopcart_total);
    }

    private void initListener() {
        mCbStoreShopcartAllSelect.setOnClickListener(this);
        mTvStoreShopcartDel.setOnClickListener(this);
        mTvStoreShopcartGoBuy.setOnClickListener(this);
        mSflRoot.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads through the same initData path used at startup.
                mPresenter.initData();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_shopcart_group, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mPresenter != null) {
            // The edit item starts hidden and becomes visible only after the presenter has loaded
            // once and has at least one cart entry that can be selected; its title switches
            // between save and edit with the edit state.
            MenuItem item = menu.findItem(R.id.store_menu_edit);
            item.setVisible(false);
            if (mPresenter.state.isInited && !OrderUtils.isListEmpty(mPresenter.getShopCartAbleList())) {
                item.setVisible(true);
            }
            item.setTitle(mPresenter.state.isEdit ? R.string.store_menu_save : R.string.store_menu_edit);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.store_menu_edit) {
            // The presenter flips its edit state; returning true marks the menu event as handled
            // so the superclass never sees it.
            mPresenter.onEditStateChange();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery and detaches the presenter before the adapter and keyboard watcher
        // are torn down, so late callbacks do not reach a dead view.
        EventBus.unregisterReceiver(this);
        mPresenter.onViewDetach();
        mAdapter.onDestroy();
        mKeyboardWatcher.stop();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 显示空列表界面
     */
    @Override
    public void showEmptyView() {
        // Hides the refresh layout, list and bottom bar together, stops any spinner and refreshes
        // the menu so the edit item is hidden for an empty cart.
        mSflRoot.setVisibility(View.GONE);
        mSflRoot.setRefreshing(false);
        mLlEmptyView.setVisibility(View.VISIBLE);
        mRvCommentsList.setVisibility(View.GONE);
        mLLStoreShopcartBottomView.setVisibility(View.GONE);
        mAdapter.removeDefaultFooterView();
        invalidateOptionsMenu();

    }

    @Override
    public void showListView() {
        // Adds a divider decoration to the list with the list line drawable.
        final Drawable divider = this.getResources().getDrawable(R.drawable.store_shopcart_list_line);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1, divider);
        mRvCommentsList.addItemDecoration(dividerItemDecoration);
        mSflRoot.setRefreshing(false);
        mSflRoot.setVisibility(View.VISIBLE);
        mLlEmptyView.setVisibility(View.GONE);
        mRvCommentsList.setVisibility(View.VISIBLE);
        mLLStoreShopcartBottomView.setVisibility(View.VISIBLE);
        // Clears the loading footer that was added in initView.
        mAdapter.removeDefaultFooterView();
    }

    @Override
    public void showProgress() {
        // Progress is shown through the base activity's blocking load lock; dismissProgress
        // releases it.
        lockLoadDataByBlock();
    }

    @Override
    public void dismissProgress() {
        unLockLoadDataByBlock();
    }

    @Override
    public void updateList() {
        mAdapter.refresh();
    }

    @Override
    public void showDelDialog(final List<ShopCartItemInfo> items) {
        // The message is formatted with the number of items; only the positive button passes the
        // same list to the presenter for deletion.
        StoreDialogs
                .createTwoButtonDialog(this, this.getString(R.string.store_shopcart_single_del_mul, items.size()), R.string.store_dialog_confirm, R.string.store_dialog_cancel, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mPresenter.delShopCart(items);
                    }
                }).show();
    }

    /**
     * 弹出选择参数的dialog
     * 
     * @param item
     */
    @Override
    public void showParamDialog(ShopCartItemInfo item) {
        if (mShopcartArgumentSelectDialog == null) {
            mShopcartArgumentSelectDialog = new ArgumentsDialog(this, mPresenter);
            // The dialog's quantity counter is watched so that the keyboard state can be tracked
            // while typing a number.
            mKeyboardWatcher.watch(mShopcartArgumentSelectDialog.getCounter());
        }
        mShopcartArgumentSelectDialog.showCartItem(item);
    }

    /**
     * 清空失效商品
     */
    @Override
    public void showClearMyDisableCartsDialog() {
        StoreDialogs
                .createTwoButtonDialog(this, this.getString(R.string.store_shopcart_if_clear_invalidation), R.string.store_dialog_confirm, R.string.store_dialog_cancel, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mPresenter.deleteMyDisableCarts();
                    }
                }).show();
    }

    /**
     * 结算
     * 
     * @param itemMap
     */
    @Override
    public void showBalanceDialog(HashMap<String, List<ShopCartItemInfo>> itemMap) {
        final BalanceDialog balanceDialog = new BalanceDialog();
        // On confirm, only the items chosen inside the dialog are sent to goBuy, not the whole map
        // passed in.
        balanceDialog.setCallback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                mPresenter.goBuy(balanceDialog.getSelectedItems());
            }
        });
        balanceDialog.show3(itemMap, this);
    }

    @Override
    public void showBuyNumDialog(final ShopCartItemInfo item) {
        final BuyNumDialog buyNumDialog = new BuyNumDialog();
        final SkuInfo skuInfo = OrderUtils.findCartSku(item);
        // The upper bound for the quantity comes from the selected SKU's stock and the goods' sale
        // strategy.
        int inventory = skuInfo.getInventory();
        final int saleLimit = OrderUtils.getStrategyQuantity(item.getCartInfo().getGoodsInfo().getSaleStrategy());
        // Max is the inventory when there is no limit (saleLimit of -1 or less) or when the
        // inventory is already within the limit, otherwise the limit: inventory 10 and limit 3
        // gives 3, limit -1 gives 10, inventory 2 and limit 5 gives 2. The minimum is 1 and the
        // start value is the current cart quantity.
        buyNumDialog.show(1, saleLimit <= -1 || inventory <= saleLimit ? inventory : saleLimit, item.getCartInfo().getQuantity(), this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number leaves the dialog open; only a valid target updates the SKU
                // and closes it.
                if (buyNumDialog.isValid()) {
                    // The cart id is cast to int for the presenter call.
                    mPresenter.updateShopCartSku((int) item.getCartInfo().getId(), skuInfo, buyNumDialog.getTargetNum());
                    buyNumDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置下拉刷新SwipeRefreshLayout是否可用
     * 
     * @param isEnable
     */
    @Override
    public void setSwipeRefreshLayoutEable(boolean isEnable) {
        // Lets the presenter turn pull-to-refresh on or off, for example while another action is
        // running.
        mSflRoot.setEnabled(isEnable);
    }

    @Override
    public void updateView() {
        // The menu is refreshed first so the edit item reflects the new state even when the cart
        // turns out empty.
        invalidateOptionsMenu();
        if (OrderUtils.isListEmpty(mPresenter.state.data)) {
            showEmptyView();
        } else {
            // 刷新列表
            mAdapter.refresh();
            // 设置合计
            if (mPresenter.state.isEdit) {
                mSctvShopcartTotal.setVisibility(View.GONE);
            } else {
                mSctvShopcartTotal.updateView(mPresenter.state.prices);
            }
            // 设置全选
            if (mPresenter.state.tempSize <= 0) {
                mCbStoreShopcartAllSelect.setEnabled(false);
            } else {
                mCbStoreShopcartAllSelect.setEnabled(true);
                mCbStoreShopcartAllSelect.setChecked(mPresenter.state.isALlSelect);
            }
            // 计算去结算字段
            String goBuyText = this.getString(R.string.store_shopcart_gobuy_text);
            // With three selected items, for example, the button reads the go-buy text followed by
            // "(3)"; with none it shows the plain text.
            if (mPresenter.state.selectNum > 0) {
                goBuyText = goBuyText + "(" + mPresenter.state.selectNum + ")";
            }
            mTvStoreShopcartGoBuy.setText(goBuyText);
            // Edit mode swaps the bottom action: delete is shown and go-buy hidden, and the
            // reverse outside edit mode.
            mTvStoreShopcartDel.setVisibility(mPresenter.state.isEdit ? View.VISIBLE : View.GONE);
            mTvStoreShopcartGoBuy.setVisibility(mPresenter.state.isEdit ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCbStoreShopcartAllSelect) {
            // The checkbox has already toggled when the click arrives, so its new checked state is
            // what the presenter receives.
            mPresenter.onAllSelectChange(mCbStoreShopcartAllSelect.isChecked());
        } else if (v == mTvStoreShopcartDel) {
            mPresenter.onMulDelClick();
        } else if (v == mTvStoreShopcartGoBuy) {
            mPresenter.onGoBuyClick();
        }
    }

    /**
     * Opens this screen from any activity with no extras.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, ShopCartListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onEvent(String eventName, Object event) {
        // 重新加载数据
        if (eventName.equals("social_shop_eventbus_key_create_order_success")
                || eventName.equals("social_shop_eventbus_key_from_shopcart_create_order_fail")) {
            // Success and failure both trigger a full reset, so the cart is reloaded in either
            // case.
            mPresenter.resetData();
        }
    }
}
