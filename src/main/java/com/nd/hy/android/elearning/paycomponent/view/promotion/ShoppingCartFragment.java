/*
 * Shows the shopping cart as a pull-to-refresh list and lets the user pick goods to buy or, in
 * edit mode, to delete. Cart data from CartStore is flattened by convertList into one shared row
 * list of promotion headers, goods and -1 separators, which the adapter renders. Ticks flow back
 * through onGoodsCheckChanged, which updates the sku id list, the cart goods id list, promotion
 * subtotals, counters and the bottom bar. Totals come from a server calculate call, and its
 * settlement amount later decides whether createOrder opens order confirmation or reports a free
 * purchase as paid. Each reload runs clearData first, so counters and lists start from empty.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.module.CreateOrderParams;
import com.nd.hy.android.elearning.paycomponent.module.Goods;
import com.nd.hy.android.elearning.paycomponent.module.OrderV2;
import com.nd.hy.android.elearning.paycomponent.module.SalesConfig;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartCombinePromotionInfo;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartCombinePromotions;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartMashUpInfo;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartSelectedGoods;
import com.nd.hy.android.elearning.paycomponent.store.CartStore;
import com.nd.hy.android.elearning.paycomponent.store.CreateOrdersStore;
import com.nd.hy.android.elearning.paycomponent.utils.NumberUtils;
import com.nd.hy.android.elearning.paycomponent.utils.ViewUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.view.promotion.impl.IOnGoodsCheckChangedListener;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.elearning.paycomponent.widget.custom.SimpleHeader;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, IOnGoodsCheckChangedListener
        , SwipeRefreshLayout.OnRefreshListener {
    /**
     * Number of distinct goods rows, valid and invalid together, counted by
     * separationInvalidGoods; edit mode compares against it to decide select-all.
     */
    private int goodsCount;
    /**
     * How many goods the user has ticked. It is capped by goodsCount in edit mode and by
     * validGoodsCount otherwise, and is never decremented below zero.
     */
    private int selectedGoodsCount;
    private FragmentActivity mFragmentActivity;
    private SimpleHeader mSimpleHeader;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvList;
    private ShoppingCartAdapter mAdapter;
    /**
     * Goods whose status is not 1. They are gathered while grouping and appended after the last
     * separator, so they sit at the bottom of the list.
     */
    private List<Goods> invalidGoodsList = new ArrayList<>();
    /**
     * Adapter rows shared with ShoppingCartAdapter by reference: ShoppingCartCombinePromotionInfo
     * headers, Goods and Integer -1 separators. Every mutation must be followed by a notify so the
     * RecyclerView sees it.
     */
    private List<Object> list = new ArrayList<>();
    private RelativeLayout mVgEmptyContainer;
    private ProgressBar mProgressBar;
    private ImageView mIvStatus;
    private TextView mTvEmpty;
    private TextView mTvRetry;
    private CheckBox mCbSelectAll;
    private TextView mTvSelectedGoodCount;
    private TextView mTvShoppingCartAmount;
    private TextView mTvSubmit;
    /**
     * Goods with status 1, the ones that can be bought. When it is zero, select-all can never show
     * as checked outside edit mode.
     */
    private int validGoodsCount;
    /**
     * True while the header button reads finish. It switches the submit button between deleting
     * and ordering and lets invalid goods be ticked.
     */
    private boolean isEdit;
    /**
     * One entry per promotion that got a header row, holding the running subtotal of the ticked
     * goods in that group.
     */
    private List<ShoppingCartCombinePromotionInfo> infoList = new ArrayList<>();
    /**
     * Sku ids currently ticked, used both for the price calculation and as the delete request
     * body.
     */
    private List<String> skuIdList = new ArrayList<>();
    /**
     * Sku ids of every valid goods, sent to the price calculation when select-all is used outside
     * edit mode.
     */
    private List<String> allSelectedSkuIdList = new ArrayList<>();
    /**
     * Cart goods ids of the ticked goods, sent to create the order.
     */
    private List<Long> goodsIds = new ArrayList<>();
    /**
     * Set from each cart response; createOrder does nothing while it is empty.
     */
    private String cartId = "";
    /**
     * Copy of skuIdList taken when entering edit mode, used to re-tick goods when leaving it;
     * successful deletes remove their skus from it.
     */
    private List<String> backUpSelectedSkuIds = new ArrayList<>();
    private boolean isSelectedAll = false;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Sku to pre-tick after loading, filled through the Restore annotation under the key skuId.
     */
    @Restore("skuId")
    private String mSkuId;
    /**
     * Last settlement amount from the calculate call; zero sends createOrder down the
     * paid-without-payment path.
     */
    private float mSettlementAmount;
    /**
     * Created lazily on the first notify; a Handler built with no arguments binds to the looper of
     * the calling thread.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_fragment_shopping_cart;
    }

    /**
     * Views are looked up before the header, list and listeners are wired, and the adapter exists
     * before requestCarts because clearData calls it.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mFragmentActivity = getActivity();
        initView();
        initHeaderView();
        initListView();
        setListener();
        requestCarts();
    }

    private void initListView() {
        // The adapter gets the same list instance, so rows added here later are what it renders;
        // the fragment is its check listener.
        mAdapter = new ShoppingCartAdapter(list, mFragmentActivity);
        mAdapter.setiOnGoodsCheckChangedListener(this);
        mLinearLayoutManager = new LinearLayoutManager(mFragmentActivity);
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(mAdapter);
        mRvList.setLayoutManager(mLinearLayoutManager);
    }

    private void setListener() {
        mTvRetry.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvSubmit.setOnClickListener(this);
        mCbSelectAll.setOnClickListener(this);
    }

    /**
     * Restores ticks after edit mode ends. With no backup every goods is unticked; otherwise
     * backed-up skus are re-ticked only if their goods still has status 1, and all other goods are
     * unticked. A backed-up sku whose goods is no longer valid keeps its current flag.
     */
    private void resetSelectedStatus() {
        if (backUpSelectedSkuIds == null || backUpSelectedSkuIds.size() == 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof Goods) {
                    ((Goods) list.get(i)).setChecked(false);
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof Goods) {
                    Goods goods = (Goods) list.get(i);
                    if (backUpSelectedSkuIds.contains(goods.getSkuId())) {
                        if (goods.getStatus() == 1) {
                            ((Goods) list.get(i)).setChecked(true);
                        }
                    } else {
                        ((Goods) list.get(i)).setChecked(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every valid goods to the given state; invalid goods (status not 1) are changed only in
     * edit mode, so outside it they stay as they were.
     */
    private void resetCheckStatus(boolean checked) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Goods) {
                if (((Goods) list.get(i)).getStatus() == 1) {
                    ((Goods) list.get(i)).setChecked(checked);
                } else {
                    if (isEdit) {
                        ((Goods) list.get(i)).setChecked(checked);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Posts the adapter refresh instead of calling it at once, so it runs after the current
     * message, for example after a check callback from the adapter has returned.
     */
    private void notifyDataSetChanged() {
        if (handler == null) {
            handler = new Handler();
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        };
        handler.post(runnable);
    }

    /**
     * Loads the cart, and both outcomes first clear all state. A cart with no goods hides the edit
     * button and shows the empty view; an error shows the network error view with retry.
     */
    private void requestCarts() {
        bindLifecycle(CartStore.get().getCarts())
                .subscribe(new Action1<ShoppingCartMashUpInfo>() {
                    @Override
                    public void call(ShoppingCartMashUpInfo shoppingCartMashUpInfo) {
                        // Clearing before converting matters because convertList and
                        // calculateValidGoodsCount add to the fields instead of replacing them.
                        clearData();
                        if (isNotEmptyOfShoppingCast(shoppingCartMashUpInfo)) {
                            displayEditButton();
                            convertList(shoppingCartMashUpInfo);
                        } else {
                            hideEditButton();
                            displayBackView();
                            showEmptyView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideEditButton();
                        Ln.d(throwable.getMessage());
                        clearData();
                        showErr(true);
                    }
                });
    }

    private void displayEditButton() {
        mSimpleHeader.getRightView().setVisibility(View.VISIBLE);
    }

    private void hideEditButton() {
        mSimpleHeader.getRightView().setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the rows. For each promotion with sku ids it adds a header (unless all its goods are
     * invalid), then its valid goods, then a -1 separator. Valid goods outside any promotion come
     * next, then a separator and all invalid goods. Example: promotion A with valid skus a1 and
     * a2, a loose valid b and an invalid c gives [A, a1, a2, -1, b, -1, c].
     */
    private void convertList(ShoppingCartMashUpInfo shoppingCartMashUpInfo) {
        if (shoppingCartMashUpInfo != null) {
            cartId = shoppingCartMashUpInfo.getCartId();
            List<ShoppingCartCombinePromotions> shoppingCartCombinePromotions = shoppingCartMashUpInfo.getShoppingCartCombinePromotions();
            List<Goods> goodsList = shoppingCartMashUpInfo.getGoods();
            // Counts valid goods and fills allSelectedSkuIdList before grouping, so select-all
            // works even when no promotions exist.
            calculateValidGoodsCount(goodsList);
            if (shoppingCartCombinePromotions != null && shoppingCartCombinePromotions.size() != 0) {
                // With promotions but no goods the method returns here, so the empty view, the
                // refresh stop and the default pick below are all skipped.
                if (goodsList == null || goodsList.size() == 0) return;
                for (ShoppingCartCombinePromotions item : shoppingCartCombinePromotions) {
                    // A null promotion or one with no sku ids is skipped. Promotions after it
                    // are still grouped.
                    if (item == null) {
                        continue;
                    }
                    List<String> skuIds = item.getSkuIds();
                    if (skuIds == null || skuIds.size() == 0) {
                        continue;
                    }
                    ShoppingCartCombinePromotionInfo info = new ShoppingCartCombinePromotionInfo();
                    info.setSalesPromotionGroupId(item.getSalesPromotionGroupId());
                    info.setSalesSubType(item.getSalesSubType());
                    info.setCombinePromotionId(item.getCombinePromotionId());
                    info.setSelectedGoodsTotalPrice(0);
                    List<SalesConfig.Grads> gradsList = item.getSalesConfig().getGrads();
                    info.setGradsList(gradsList);
                    info.setSalesSubType(item.getSalesSubType());
                    item.setInvalidGoodsCount(calculateCombinePromotionInvalidGoodsCount(skuIds, goodsList));
                    // A header is added only when fewer of the group's goods are invalid than it
                    // has sku ids. For example, 2 sku ids with both goods invalid gives no header,
                    // yet those goods still land in the invalid section.
                    if (item.getInvalidGoodsCount() < skuIds.size()) {
                        infoList.add(info);
                        list.add(info);
                    }
                    for (Goods goods : goodsList) {
                        if (skuIds.contains(goods.getSkuId())) {
                            // Goods are tagged with their promotion id so that later ticks can
                            // find the group subtotal in infoList.
                            goods.setCombinePromotionId(item.getCombinePromotionId());
                            separationInvalidGoods(goods);
                        }
                    }
                    // -1 is a separator entry between groups
                    if (list.size() != 0) {
                        // The separator follows every promotion that passes the sku id check, even
                        // one without a header, as long as some row already exists.
                        list.add(-1);
                    }
                }
                // Valid goods outside all promotions are appended after the groups. The contains
                // check relies on Goods equality, and separationInvalidGoods also skips goods
                // already collected as invalid.
                for (Goods goods : goodsList) {
                    if (!list.contains(goods)) {
                        separationInvalidGoods(goods);
                    }
                }
            } else {
                if (goodsList != null && goodsList.size() != 0) {
                    for (Goods goods : goodsList) {
                        separationInvalidGoods(goods);
                    }
                }
            }
            if (invalidGoodsList.size() != 0) {
                // Avoids two separators in a row when the last group already ended with -1.
                if (list.size() > 0 && !(list.get(list.size() - 1) instanceof Integer)) {
                    list.add(-1);
                }
                list.addAll(invalidGoodsList);
            }
            if (list.size() == 0) {
                displayBackView();
                showEmptyView();
            } else {
                completeRefresh();
                notifyDataSetChanged();
            }
            // The default pick runs 200 ms later, after the refresh posted above.
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setDefaultSelectedGoods();
                }
            }, 200);
        }
    }

    /**
     * Ticks the first valid goods whose sku equals mSkuId. An empty mSkuId, an empty list or a
     * match that is not valid leaves everything unticked and skips the refresh.
     */
    private void setDefaultSelectedGoods() {
        int size = list.size();
        boolean isSetDefaultSelectedGoods = false;
        if (TextUtils.isEmpty(mSkuId) || size == 0) return;
        for (int i = 0; i < size; i++) {
            if (!(list.get(i) instanceof Goods)) {
                continue;
            }
            if (mSkuId.equals(((Goods) list.get(i)).getSkuId()) && ((Goods) list.get(i)).getStatus() == 1) {
                ((Goods) list.get(i)).setChecked(true);
                isSetDefaultSelectedGoods = true;
                break;
            }
        }
        if (isSetDefaultSelectedGoods) {
            notifyDataSetChanged();
        }
    }

    /**
     * Counts goods with status 0 whose sku belongs to the promotion. For example, skus [a, b] with
     * a at status 0 gives 1; goods with other non-1 statuses are not counted.
     */
    private int calculateCombinePromotionInvalidGoodsCount(List<String> skuIds, List<Goods> goodsList) {
        int result = 0;
        if (skuIds == null || skuIds.size() == 0 || goodsList == null || goodsList.size() == 0)
            return result;
        for (Goods goods : goodsList) {
            if (skuIds.contains(goods.getSkuId()) && goods.getStatus() == 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Adds to validGoodsCount rather than resetting it, so it depends on clearData having run
     * first; only goods with status 1 count.
     */
    private void calculateValidGoodsCount(List<Goods> goodsList) {
        if (goodsList != null && goodsList.size() != 0) {
            for (Goods goods : goodsList) {
                if (goods.getStatus() == 1) {
                    validGoodsCount++;
                    allSelectedSkuIdList.add(goods.getSkuId());
                }
            }
        }
    }

    /**
     * Routes each goods once: status 1 into the visible rows, anything else into invalidGoodsList.
     * goodsCount rises only on first sight, so a goods shared by two promotions is counted once.
     */
    private void separationInvalidGoods(Goods goods) {
        if (goods.getStatus() == 1) {
            if (!list.contains(goods)) {
                goodsCount++;
                list.add(goods);
            }
        } else {
            if (!invalidGoodsList.contains(goods)) {
                goodsCount++;
                invalidGoodsList.add(goods);
            }
        }
    }

    /**
     * Stops the refresh spinner and hides the empty/loading container once there is content to
     * show.
     */
    protected void completeRefresh() {
        if (mFragmentActivity != null && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            hideLoading();
        }
    }

    private void hideLoading() {
        if (mFragmentActivity != null && mVgEmptyContainer != null) {
            mSwipeRefreshLayout.setEnabled(true);
            mVgEmptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The cart counts as empty when it has no goods, whatever promotions it lists.
     */
    private boolean isNotEmptyOfShoppingCast(ShoppingCartMashUpInfo shoppingCartMashUpInfo) {
        return shoppingCartMashUpInfo != null && shoppingCartMashUpInfo.getGoods() != null && shoppingCartMashUpInfo.getGoods().size() != 0;
    }

    /**
     * Shows the empty-cart picture and text with the retry link hidden; pull-to-refresh stays
     * enabled so the user can still reload.
     */
    protected void showEmptyView() {
        if (mFragmentActivity != null && mVgEmptyContainer != null) {
            mSwipeRefreshLayout.setEnabled(true);
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            mTvEmpty.setText(getString(R.string.el_payct_shopping_cart_null_tip));
            mProgressBar.setVisibility(View.GONE);
            mIvStatus.setImageResource(R.drawable.el_payct_shopping_cart_null);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.GONE);
        }
    }

    /**
     * The left button closes the activity. The right button toggles edit mode, deciding the
     * current mode from its text rather than from isEdit.
     */
    private void initHeaderView() {
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                mFragmentActivity.finish();
            }
        });
        mSimpleHeader.setCenterText(R.string.el_payct_shopping_cart);
        mSimpleHeader.bindRightView(0, getString(R.string.el_payct_shopping_cart_edit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both directions reset the select-all box and the displayed amount before
                // switching.
                mCbSelectAll.setChecked(false);
                mTvShoppingCartAmount.setText(getString(R.string.el_payct_amount_0));
                mTvShoppingCartAmount.setTextColor(getResources().getColor(R.color.color4));
                if (getString(R.string.el_payct_shopping_cart_edit).equals(mSimpleHeader.getRightView().getText())) {
                    hideBackView();
                    isEdit = true;
                    mAdapter.setDelete(isEdit);
                    // When entering edit mode the current pick is saved first and then cleared, so
                    // normal-mode ticks do not carry into the delete selection.
                    backUpIds();
                    skuIdList.clear();
                    selectedGoodsCount = 0;
                    resetBottomView();
                    mTvSubmit.setText(getString(R.string.el_payct_shopping_cart_delete_selected));
                    mSimpleHeader.getRightView().setText(R.string.el_payct_shopping_cart_finish);
                    mTvSubmit.setBackgroundColor(getResources().getColor(R.color.color5));
                    resetCheckStatus(false);
                } else {
                    displayBackView();
                    isEdit = false;
                    // When leaving edit mode all ticks and group subtotals are cleared now, and
                    // the saved pick is re-ticked 200 ms later, after the posted refresh.
                    clearEditSelectedStatus();
                    clearTotalSelectedPrice();
                    mAdapter.setDelete(isEdit);
                    mTvSubmit.setText(getString(R.string.el_payct_submit_orders));
                    mSimpleHeader.getRightView().setText(R.string.el_payct_shopping_cart_edit);
                    mTvSubmit.setBackgroundColor(getResources().getColor(R.color.color5));
                    mTvSubmit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSelectedStatus();
                        }
                    }, 200);
                }
            }
        });
    }

    private void clearEditSelectedStatus() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Goods) {
                ((Goods) list.get(i)).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    private void displayBackView() {
        mSimpleHeader.getLeftView().setVisibility(View.VISIBLE);
    }

    private void hideBackView() {
        mSimpleHeader.getLeftView().setVisibility(View.INVISIBLE);
    }

    /**
     * Copies skuIdList into the backup; an empty pick leaves the backup empty, which makes
     * resetSelectedStatus untick everything.
     */
    private void backUpIds() {
        backUpSelectedSkuIds.clear();
        if (skuIdList.size() != 0) {
            backUpSelectedSkuIds.addAll(skuIdList);
        }
    }

    /**
     * Submit starts disabled, with a zero amount, until something is ticked.
     */
    protected void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.headerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.swipe_refresh);
        mRvList = (RecyclerView) findViewCall(R.id.rv_list);
        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
        mCbSelectAll = (CheckBox) findViewCall(R.id.cb_all_select);
        mTvSelectedGoodCount = (TextView) findViewCall(R.id.tv_selected_count);
        mTvShoppingCartAmount = (TextView) findViewCall(R.id.tv_shopping_cart_amount);
        mTvSubmit = (TextView) findViewCall(R.id.tv_submit);
        mTvSelectedGoodCount.setText(getResources().getString(R.string.el_payct_select_all));
        mTvShoppingCartAmount.setText(getString(R.string.el_payct_amount_0));
        mTvShoppingCartAmount.setTextColor(getResources().getColor(R.color.color4));
        mTvSubmit.setText(getString(R.string.el_payct_submit_orders));
        mTvSubmit.setBackgroundColor(getResources().getColor(R.color.color5));
        mTvSubmit.setEnabled(false);
    }

    public static ShoppingCartFragment newInstance() {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        return fragment;
    }

    /**
     * Shows a two-line message with an icon: a title and a smaller grey subtitle at 0.86 of the
     * size. isNetWorkErr picks the network texts or the load-failure texts, and the retry link is
     * shown.
     */
    protected void showErr(boolean isNetWorkErr) {
        if (mFragmentActivity != null && mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder;
            if (isNetWorkErr) {
                builder = new SpannableStringBuilder(mFragmentActivity.getResources().getString(R.string.el_payct_net_work_err));
                builder.append("\n");
                SpannableString subTitle = new SpannableString(mFragmentActivity.getResources().getString(R.string.el_payct_seems_to_be_in_strange_place));
                subTitle.setSpan(new RelativeSizeSpan(0.86f), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(subTitle);
                mIvStatus.setImageResource(R.drawable.general_not_icon_network);
            } else {
                builder = new SpannableStringBuilder(mFragmentActivity.getResources().getString(R.string.el_payct_load_fail));
                builder.append("\n");
                SpannableString subTitle = new SpannableString(mFragmentActivity.getResources().getString(R.string.el_payct_network_error_2));
                subTitle.setSpan(new RelativeSizeSpan(0.86f), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(subTitle);
                mIvStatus.setImageResource(R.drawable.general_not_icon_loading);
            }
            mTvEmpty.setText(builder);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores rapid repeat clicks. The submit button deletes in edit mode and orders otherwise.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) return;
        int i = v.getId();
        if (R.id.tv_retry == i) {
            showLoading();
            requestCarts();
        } else if (i == R.id.tv_submit) {
            if (isEdit) {
                deleteGoods();
            } else {
                createOrder();
            }
        } else if (i == R.id.cb_all_select) {
            disposeAllSelected();
        }
    }

    /**
     * Flips isSelectedAll and applies it. Outside edit mode it asks the server for the total of
     * all valid skus and walks the rows to fill ids and subtotals; in edit mode it ticks every sku
     * for deletion; unticking clears both id lists. Raising the adapter's select-all flag makes
     * onGoodsCheckChanged ignore callbacks during these bulk changes.
     */
    private void disposeAllSelected() {
        isSelectedAll = !isSelectedAll;
        mCbSelectAll.setChecked(isSelectedAll);
        clearTotalSelectedPrice();
        if (isSelectedAll) {
            if (!isEdit) {
                // Uses the size of allSelectedSkuIdList, for example 3 valid goods gives 3, so
                // resetAllSelectCheckBox finds it equal to validGoodsCount.
                selectedGoodsCount = allSelectedSkuIdList.size();
                mAdapter.setSelectedAll(true);
                calculate(allSelectedSkuIdList);
                disposeAllSelectedCalculate();
            } else {
                // In edit mode invalid goods can be deleted too, so the count is goodsCount.
                selectedGoodsCount = goodsCount;
                mAdapter.setSelectedAll(true);
                disposeAllSelectedEdit();
                mAdapter.setSelectedAll(false);
            }
        } else {
            selectedGoodsCount = 0;
            skuIdList.clear();
            goodsIds.clear();
            mAdapter.setSelectedAll(true);
            resetAllSelectCheckBox();
            resetBottomView();
            mAdapter.setSelectedAll(false);
        }
        // Finally syncs every row's checked flag with the box; invalid goods follow it only in
        // edit mode.
        resetCheckStatus(mCbSelectAll.isChecked());
    }

    /**
     * Zeroes every promotion subtotal, so the next walk starts from scratch instead of adding on
     * top.
     */
    private void clearTotalSelectedPrice() {
        if (infoList == null || infoList.size() == 0) return;
        for (ShoppingCartCombinePromotionInfo info : infoList) {
            info.setSelectedGoodsTotalPrice(0);
        }
    }

    /**
     * Adds the sku of every goods row, valid or not, to skuIdList for deletion.
     */
    private void disposeAllSelectedEdit() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Goods) {
                assembleSelectedGoodIds(true, (Goods) list.get(i));
                resetAllSelectCheckBox();
                resetBottomView();
            }
        }
    }

    /**
     * Walks the rows and, for valid goods only, adds each promotion group's price, the order ids
     * and the sku ids. It returns early when nothing can be bought.
     */
    private void disposeAllSelectedCalculate() {
        if (validGoodsCount == 0) return;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Goods) {
                if (((Goods) list.get(i)).getStatus() == 1) {
                    calculateCombinePromotionInfo(i, true);
                    assembleSelectedGoodIds(true, (Goods) list.get(i));
                    readyCreateOrderParams(i, true);
                }
                // These run for each goods row, but the counters don't change inside the loop, so
                // the last pass sets the final bottom bar and box.
                resetAllSelectCheckBox();
                resetBottomView();
            }
        }
    }

    /**
     * Deletes the ticked skus; an empty pick does nothing. On success the deleted skus leave the
     * backup and the cart reloads, which clears the pick. On error the message is shown and the
     * pick is kept.
     */
    private void deleteGoods() {
        if (skuIdList.size() != 0) {
            showLoadingDialog();
            bindLifecycle(CartStore.get().deleteShoppingCartGoods(skuIdList))
                    .subscribe(new Action1<ShoppingCartMashUpInfo>() {
                        @Override
                        public void call(ShoppingCartMashUpInfo shoppingCartMashUpInfo) {
                            hideLoadingDialog();
                            deleteSkuIdsFromBackUpSkuIdList();
                            requestCarts();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingDialog();
                            showMessage(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Drops each deleted sku from the backup, so leaving edit mode doesn't try to re-tick it.
     */
    private void deleteSkuIdsFromBackUpSkuIdList() {
        if (backUpSelectedSkuIds != null && backUpSelectedSkuIds.size() != 0) {
            for (int i = 0; i < skuIdList.size(); i++) {
                if (backUpSelectedSkuIds.contains(skuIdList.get(i))) {
                    backUpSelectedSkuIds.remove(skuIdList.get(i));
                }
            }
        }
    }

    /**
     * Needs at least one cart goods id and a cart id; otherwise nothing happens.
     */
    private void createOrder() {
        if (goodsIds.size() != 0 && !TextUtils.isEmpty(cartId)) {
            CreateOrderParams params = new CreateOrderParams();
            params.setCartGoodsIdList(goodsIds);
            params.setCartId(cartId);
            showLoadingDialog();
            bindLifecycle(CreateOrdersStore.get().creatOrderByV2Api(params))
                    .subscribe(new Action1<OrderV2>() {
                        @Override
                        public void call(OrderV2 orderV2) {
                            hideLoadingDialog();
                            if (orderV2 != null) {
                                // A zero settlement amount from the last calculation means nothing
                                // is left to pay, so the cart reloads, the confirm dialog appears
                                // and a pay-success event is sent. Otherwise the order id opens
                                // the confirmation screen.
                                if (mSettlementAmount == 0) {
                                    requestCarts();
                                    showDialog();
                                    sendPayResultSuccess();
                                } else {
                                    doConfirmOrder(orderV2.getId());
                                    requestCarts();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingDialog();
                            showMessage(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Fires the app-wide payct_event_pay_result event with a success result code and the source
     * component from Constant.
     */
    private void sendPayResultSuccess() {
        MapScriptable param = new MapScriptable();
        param.put("source_component_id", Constant.getSourceComponentValueFromLoc());
        param.put("result", "true");
        param.put("result_code", "PAYMENT/PAY_SUCCESS");
        param.put("name", getString(R.string.el_payct_pay_success));
        AppFactory.instance().triggerEvent(getActivity(), "payct_event_pay_result", param);
    }

    private void doConfirmOrder(String orderId) {
        ConfirmOrderActivity.start(mFragmentActivity, orderId);
    }

    /**
     * Switches the container to its loading state. Pull-to-refresh is turned off while the
     * container is visible and on otherwise.
     */
    private void showLoading() {
        if (mVgEmptyContainer != null) {
            if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                mSwipeRefreshLayout.setEnabled(true);
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.el_payct_wait_for_loading);
            mIvStatus.setVisibility(View.GONE);
            mTvRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a single tick from the adapter; rows that are not goods and callbacks during a bulk
     * select-all are ignored. Order matters: the id lists are updated before doCalculate because
     * calculateShoppingCartPrice sends the updated skuIdList, and the count changes before the
     * bottom bar and the select-all box read it.
     */
    @Override
    public void onGoodsCheckChanged(int position, boolean isChecked) {
        if (!(list.get(position) instanceof Goods) || mAdapter.isSelectedAll()) {
            return;
        }
        readyCreateOrderParams(position, isChecked);
        Goods goods = (Goods) list.get(position);
        goods.setChecked(isChecked);
        assembleSelectedGoodIds(isChecked, goods);
        doCalculate(position, isChecked);
        resetSelectedCount(isChecked);
        resetBottomView();
        resetAllSelectCheckBox();
    }

    /**
     * Keeps skuIdList free of duplicates; removing a sku that is not present does nothing.
     */
    private void assembleSelectedGoodIds(boolean isChecked, Goods goods) {
        if (isChecked) {
            if (!skuIdList.contains(goods.getSkuId())) {
                skuIdList.add(goods.getSkuId());
            }
        } else {
            if (skuIdList.contains(goods.getSkuId())) {
                skuIdList.remove(goods.getSkuId());
            }
        }
    }

    /**
     * Prices are only computed outside edit mode; in edit mode only the selection matters.
     */
    private void doCalculate(int position, boolean isChecked) {
        if (!isEdit) {
            calculateCombinePromotionInfo(position, isChecked);
            calculateShoppingCartPrice(position, isChecked);
        }
    }

    /**
     * Edit mode compares the count with goodsCount; normal mode compares it with validGoodsCount,
     * which must be non-zero. For example, 2 of 3 valid goods ticked leaves the box clear. Only
     * normal mode pushes the result into the adapter.
     */
    private void resetAllSelectCheckBox() {
        if (isEdit) {
            if (goodsCount == selectedGoodsCount) {
                isSelectedAll = true;
                mCbSelectAll.setChecked(true);
            } else {
                mCbSelectAll.setChecked(false);
                isSelectedAll = false;
            }
        } else {
            if (validGoodsCount == selectedGoodsCount && validGoodsCount != 0) {
                isSelectedAll = true;
                mCbSelectAll.setChecked(true);
            } else {
                mCbSelectAll.setChecked(false);
                isSelectedAll = false;
            }
            mAdapter.setSelectedAll(isSelectedAll);
        }
    }

    /**
     * Adds or removes the goods' cart goods id, stored as Long, in goodsIds for the order request.
     */
    private void readyCreateOrderParams(int position, boolean isChecked) {
        if (!(list.get(position) instanceof Goods)) return;
        Goods goods = (Goods) list.get(position);
        if (goods != null) {
            if (isChecked) {
                if (!goodsIds.contains(goods.getCartGoodsId())) {
                    goodsIds.add(Long.valueOf(goods.getCartGoodsId()));
                }
            } else {
                if (goodsIds.contains(goods.getCartGoodsId())) {
                    goodsIds.remove(Long.valueOf(goods.getCartGoodsId()));
                }
            }
        }
    }

    /**
     * With nothing ticked the amount is set to zero locally; otherwise the server recalculates the
     * whole pick.
     */
    private void calculateShoppingCartPrice(int position, boolean isChecked) {
        Goods goods = (Goods) list.get(position);
        if (goods != null) {
            if (skuIdList.size() == 0) {
                mTvShoppingCartAmount.setText(getString(R.string.el_payct_amount_0));
                mTvShoppingCartAmount.setTextColor(getResources().getColor(R.color.el_payct_color_4));
            } else {
                calculate(skuIdList);
            }
        }
    }

    /**
     * Asks the server for the price of the given skus behind a loading dialog. Both outcomes clear
     * the adapter's select-all flag; an error leaves the shown amount unchanged.
     */
    private void calculate(List<String> skuIds) {
        if (skuIds != null && skuIds.size() != 0) {
            showLoadingDialog();
            bindLifecycle(CartStore.get().calculate(skuIds))
                    .subscribe(new Action1<ShoppingCartSelectedGoods>() {
                        @Override
                        public void call(ShoppingCartSelectedGoods shoppingCartSelectedGoods) {
                            if (mAdapter.isSelectedAll()) {
                                mAdapter.setSelectedAll(false);
                            }
                            hideLoadingDialog();
                            disposeShoppingCartPrice(shoppingCartSelectedGoods);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingDialog();
                            if (mAdapter.isSelectedAll()) {
                                mAdapter.setSelectedAll(false);
                            }
                            Ln.d(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Shows the server's formatted amount and keeps the numeric value for createOrder. Zero uses
     * el_payct_color_4, anything else color13.
     */
    private void disposeShoppingCartPrice(ShoppingCartSelectedGoods shoppingCartSelectedGoods) {
        if (shoppingCartSelectedGoods != null) {
            String result = shoppingCartSelectedGoods.getDisplaySettlementAmount();
            mTvShoppingCartAmount.setText(result);
            mSettlementAmount = shoppingCartSelectedGoods.getSettlementAmount();
            if (mSettlementAmount == 0) {
                mTvShoppingCartAmount.setTextColor(getResources().getColor(R.color.el_payct_color_4));
            } else {
                mTvShoppingCartAmount.setTextColor(getResources().getColor(R.color.color13));
            }
        }
    }

    /**
     * Updates the subtotal of the goods' promotion group. Ticking adds its single promotion
     * amount; unticking subtracts it only while the subtotal is above zero, keeping the absolute
     * value. For example, a subtotal of 30 and an amount of 10 give 40 on tick or 20 on untick.
     * Goods without a promotion id and groups without grads are skipped.
     */
    private void calculateCombinePromotionInfo(int position, boolean isChecked) {
        if (!(list.get(position) instanceof Goods)) return;
        Goods goods = (Goods) list.get(position);
        if (TextUtils.isEmpty(goods.getCombinePromotionId()) || infoList.size() == 0) {
            return;
        }
        for (ShoppingCartCombinePromotionInfo info : infoList) {
            if (goods.getCombinePromotionId().equals(info.getCombinePromotionId())) {
                List<SalesConfig.Grads> gradsList = info.getGradsList();
                if (gradsList == null || gradsList.size() == 0) continue;
                if (isChecked) {
                    info.setSelectedGoodsTotalPrice(NumberUtils.add(info.getSelectedGoodsTotalPrice(), goods.getSinglePromotionAmount()));
                } else {
                    if (info.getSelectedGoodsTotalPrice() > 0) {
                        info.setSelectedGoodsTotalPrice(Math.abs(NumberUtils.subtract(Float.valueOf(info.getSelectedGoodsTotalPrice()), Float.valueOf(goods.getSinglePromotionAmount())).floatValue()));
                    }
                }
            }
        }
        // Refreshes the rows so the header rows show the new subtotal.
        notifyDataSetChanged();
    }

    /**
     * Ticking raises the count up to the mode's limit, and outside edit mode not at all while
     * select-all is on; unticking lowers it down to zero.
     */
    private void resetSelectedCount(boolean isChecked) {
        if (isChecked) {
            if (!isSelectedAll || isEdit) {
                if (isEdit && selectedGoodsCount < goodsCount) {
                    selectedGoodsCount++;
                } else if (!isEdit && selectedGoodsCount < validGoodsCount) {
                    selectedGoodsCount++;
                }
            }
        } else {
            if (selectedGoodsCount > 0) {
                selectedGoodsCount--;
            }
        }
    }

    /**
     * Updates the selected-count label and then the submit button, both from selectedGoodsCount.
     */
    private void resetBottomView() {
        resetSelectedCount();
        resetSubmitView();
    }

    /**
     * Submit is enabled only when at least one goods is picked; its colour differs between
     * deleting and ordering.
     */
    private void resetSubmitView() {
        if (selectedGoodsCount == 0) {
            mTvSubmit.setBackgroundColor(getResources().getColor(R.color.color5));
            mTvSubmit.setEnabled(false);
        } else {
            if (isEdit) {
                mTvSubmit.setBackgroundColor(getResources().getColor(R.color.color13));
            } else {
                mTvSubmit.setBackgroundColor(getResources().getColor(R.color.color14));
            }
            mTvSubmit.setEnabled(true);
        }
    }

    /**
     * With no pick the label shows the select-all text; otherwise the count is formatted into it,
     * for example 3.
     */
    private void resetSelectedCount() {
        if (selectedGoodsCount == 0) {
            mTvSelectedGoodCount.setText(getString(R.string.el_payct_select_all));
        } else {
            mTvSelectedGoodCount.setText(String.format(getString(R.string.el_payct_select_count), String.valueOf(selectedGoodsCount)));
        }
    }

    /**
     * Pull-to-refresh reloads the whole cart, dropping the current pick.
     */
    @Override
    public void onRefresh() {
        requestCarts();
    }

    /**
     * Resets counters, id lists and rows before each reload, leaving isEdit, cartId and
     * backUpSelectedSkuIds as they are. The adapter is notified directly here rather than through
     * the posted refresh.
     */
    private void clearData() {
        isSelectedAll = false;
        validGoodsCount = 0;
        selectedGoodsCount = 0;
        goodsCount = 0;
        list.clear();
        mAdapter.notifyDataSetChanged();
        infoList.clear();
        skuIdList.clear();
        invalidGoodsList.clear();
        goodsIds.clear();
        allSelectedSkuIdList.clear();
        mTvShoppingCartAmount.setText(getString(R.string.el_payct_amount_0));
        mTvShoppingCartAmount.setTextColor(getResources().getColor(R.color.el_payct_color_4));
        mTvSelectedGoodCount.setText(getString(R.string.el_payct_select_all));
    }

    /**
     * Shows the loading dialog through ViewUtil.safeShowDialogFragment, using the dialog's class
     * name as the tag.
     */
    private void showLoadingDialog() {
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CommonLoadingDialog>() {
            @Override
            public CommonLoadingDialog build() {
                return CommonLoadingDialog.newInstance();
            }
        }, CommonLoadingDialog.class.getSimpleName());
    }

    /**
     * Hides the dialog by posting an event rather than holding a reference to it.
     */
    private void hideLoadingDialog() {
        EventBus.postEvent("el_event_hide_loading_dialog");
    }

    /**
     * Reloads the cart after the order-success event, clearing its sticky copy first so it is not
     * delivered again.
     */
    @ReceiveEvents(name = "el_payct_event_order_scuess2")
    private void onPaySuccess() {
        EventBus.clearStickyEvents("el_payct_event_order_scuess2");
        requestCarts();
    }

    /**
     * Shows the confirm dialog for the free-order path, using the activity's fragment manager.
     */
    private void showDialog() {
        ViewUtil.IDialogBuilder<CommonConfirmDlg> builder = new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getConfirmDlg();
            }
        };
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), builder, "CommonConfirmDlg");
    }

    /**
     * The left button finishes the activity; the right button only closes the dialog.
     */
    private CommonConfirmDlg getConfirmDlg() {
        final CommonConfirmDlg cancelConfirmDlg = new CommonConfirmDlg();
        cancelConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                getActivity().finish();
                cancelConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                cancelConfirmDlg.dismiss();
            }
        });
        return cancelConfirmDlg;
    }
}
