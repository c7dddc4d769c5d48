/*
 * Drives the shopping cart screen: it loads active and disabled cart entries, the VIP flag and
 * backpack voucher counts on a background command, then keeps them in the shared State. After each
 * change it works out which rows can be selected, the selected quantity and the totals per
 * currency, and asks the view to redraw. Every edit path (delete, change quantity or SKU, select
 * all, toggle edit mode, reload) ends in doDataChange, which first runs computeVoucherCount, so
 * State.data must already hold the change before that call. Server calls go through
 * OrderUtils.postCommandSafely, and the callbacks mostly check isViewAttached before using the
 * view.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.async.AppCommand;
import com.nd.android.store.util.GoodsShareTextBuilder;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.PriceCalculator;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.VipManager;
import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.android.store.view.activity.contract.ShoppingCartContract;
import com.nd.android.store.view.bean.GoodForOrderInfo;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows in State.data use type 2 for active cart entries and type 1 for disabled entries. Types 3
 * and 4 mark the rows without cart info that loadData places just before and just after the
 * disabled block, and most logic here acts only on type 2.
 */
public class ShoppingCartPresenter extends ShoppingCartContract.Presenter {

    /**
     * One mutable State is read and written by the presenter and all its callbacks; it is public,
     * so any code holding the presenter can read or change it.
     */
    public State state = new State();

    public ShoppingCartPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Clears every row's selection before reloading. As a result mergeData finds only unselected
     * old rows, and the reloaded list starts with nothing selected.
     */
    @Override
    public void resetData() {
        if (!isViewAttached()) {
            return;
        }
        for (ShopCartItemInfo info : state.data) {
            info.setSelect(false);
        }
        loadData();
    }

    /**
     * Starts the first load; without an attached view nothing is fetched and State stays empty.
     */
    @Override
    public void initData() {
        if (!isViewAttached()) {
            return;
        }

        loadData();
    }

    /**
     * Marks each active row as selectable or not, and sets its voucher and strategy numbers, from
     * three limits: backpack vouchers per ticket group, the per-goods quantity from the sale
     * strategy, and stock. Pools are shared across rows, so the order of the walk decides which
     * rows win when a pool runs short. Rows of other types are left untouched, and an empty list
     * changes nothing.
     */
    private void computeVoucherCount(List<ShopCartItemInfo> data) {

        if (!OrderUtils.isListEmpty(data)) {
            int count = data.size();
            // Goods id to the quantity allowed by its sale strategy; only the first row of each
            // goods sets it, and only positive values are stored, so goods with no positive limit
            // skip the strategy check below.
            HashMap<String, Integer> needVouchers = new HashMap<String, Integer>();
            for (ShopCartItemInfo info : data) {
                if (info.getType() == 2) {
                    GoodsSummaryInfo goodsInfo = info.getCartInfo().getGoodsInfo();
                    if (null == needVouchers.get(goodsInfo.getId())) {
                        int voucherCount = OrderUtils.getStrategyQuantity(goodsInfo.getSaleStrategy());
                        if (voucherCount > 0) {
                            needVouchers.put(goodsInfo.getId(), voucherCount);
                        }
                    }
                }
            }

            // Works on a copy so that consuming vouchers here never lowers state.voucherCountMap;
            // each call starts again from the counts fetched by loadData.
            HashMap<Integer, Integer> tempVouchers = new HashMap<Integer, Integer>();
            tempVouchers.putAll(state.voucherCountMap);

            // 从最有一位到第一位往下遍历
            for (int index = count - 1; index >= 0; index--) {

                ShopCartItemInfo temp = data.get(index);

                if (temp.getType() != 2) {
                    continue;
                }

                // Resets to selectable first, so a row blocked on a previous pass can become
                // selectable again once quantities or pools change.
                temp.setCanSelect(true);

                int vouchergroup = temp.getCartInfo().getGoodsInfo().getTicketPackId();
                int vouchercount = temp.getCartInfo().getGoodsInfo().getTicketDeduction();
                // A group id of 0 or less means the goods uses no vouchers, and the voucher step
                // is skipped for it.
                if (vouchergroup > 0) {
                    int needvoucher = vouchercount * temp.getCartInfo().getQuantity();
                    Integer c = tempVouchers.get(vouchergroup);
                    c = null == c ? 0 : c;

                    // When the goods deducts no vouchers, the row still needs at least one voucher
                    // left in its group: voucherNum becomes 0 if some remain, otherwise -1 and the
                    // row is blocked.
                    if (needvoucher == 0) {
                        temp.setVoucherNum(c > 0 ? 0 : -1);
                        if (c <= 0) {
                            temp.setCanSelect(false);
                        }
                    } else {
                        // Example: the group holds 3 vouchers and two rows each need 1 per unit
                        // with quantity 2. The last row needs 2 and 3 are left, so voucherNum is 2
                        // and 1 remains. The earlier row needs 2 but only 1 remains, so it is
                        // blocked with voucherNum -1, and the pool drops to -1.
                        if (c >= needvoucher) {
                            temp.setVoucherNum(needvoucher);
                        } else {
                            temp.setCanSelect(false);
                            temp.setVoucherNum(c - needvoucher);
                        }
                    }

                    // The pool is lowered even when the row is blocked, so it can go negative and
                    // every earlier row in the same group is then blocked too.
                    tempVouchers.put(vouchergroup, c - needvoucher);
                }

                // strategyNum stays 0 when the goods has no limit, is 1 when this row fits in what
                // remains, and is -1 when it exceeds it. Example: a limit of 3 and two rows of the
                // same goods with quantity 2 each; the last row fits (1 remains), the earlier one
                // does not.
                temp.setStrategyNum(0);
                Integer c = needVouchers.get(temp.getCartInfo().getGoodsInfo().getId());
                if (null != c) {
                    int qty = temp.getCartInfo().getQuantity();
                    if (qty > c) {
                        temp.setCanSelect(false);
                        temp.setStrategyNum(-1);
                    } else {
                        temp.setStrategyNum(1);
                    }
                    needVouchers.put(temp.getCartInfo().getGoodsInfo().getId(), c - qty);
                }

                // getMaxNum is the lower of inventory and strategy limit, so a quantity above
                // stock also blocks the row.
                int stock = getMaxNum(temp);
                if (temp.getCartInfo().getQuantity() > stock) {
                    temp.setCanSelect(false);
                }
            }

        }

    }

    @Override
    public void onDataChange() {
        if (isViewAttached()) {
            doDataChange();
        }
    }

    /**
     * Recomputes every derived field of State from state.data and redraws; callers must update
     * state.data first. Prices are skipped in edit mode, so state.prices keeps its last value
     * until edit mode ends.
     */
    private void doDataChange() {

        computeVoucherCount(state.data);

        state.selectNum = 0;
        state.tempSize = 0;
        List<ShopCartItemInfo> selected = new ArrayList<ShopCartItemInfo>();
        int count = 0;
        int selectCount = 0;

        for (ShopCartItemInfo info : state.data) {

            // In edit mode every active row is forced selectable, so rows blocked by vouchers,
            // strategy or stock can still be picked for deletion.
            if (state.isEdit && info.getType() == 2) {
                info.setCanSelect(true);
            }

            if (info.isCanSelect()) {
                count += 1;
                if (info.isSelect()) {
                    selectCount += 1;
                    state.selectNum += info.getCartInfo().getQuantity();
                    selected.add(info);
                }
            }
        }
        // tempSize counts selectable rows only. Example: 4 selectable rows with 4 selected gives
        // isALlSelect true, while 0 selectable rows gives false because selectCount must be
        // non-zero.
        state.tempSize = count;
        state.isALlSelect = selectCount != 0 && selectCount >= count;
        // Only rows that are both selectable and selected contribute to selectNum and prices.
        if (!state.isEdit) {
            state.prices = getPriceList(selected);
        }

        getView().updateView();
    }

    /**
     * Sum of quantities over active rows, not the number of rows; example: rows with quantities 2
     * and 3 give 5. This is the value posted on the event bus after loads and edits.
     */
    private int getShopCartNum(List<ShopCartItemInfo> data) {
        int count = 0;
        for (ShopCartItemInfo info : data) {
            if (info.getType() == 2 && info.getCartInfo() != null) {
                count += info.getCartInfo().getQuantity();
            }
        }
        return count;
    }

    /**
     * Builds one formatted total per currency for the selected rows, using the first price entry
     * of each row's cart SKU: the VIP price when state.isVip, else the new price. Returns an empty
     * list when nothing is selected.
     */
    private List<String> getPriceList(List<ShopCartItemInfo> selected) {
        List<String> list = new ArrayList<String>();
        if (!OrderUtils.isListEmpty(selected)) {
            // A LinkedHashMap keeps currencies in the order the selected rows first use them, so
            // the display order follows the list order.
            LinkedHashMap<String, Double> po = new LinkedHashMap<String, Double>();
            for (ShopCartItemInfo info : selected) {

                SkuInfo sku = OrderUtils.findCartSku(info);
                String currency = sku.getPrice().get(0).getCurrency();
                Double p1 = po.get(currency);
                p1 = null == p1 ? 0 : p1;

                PriceInfo p = sku.getPrice().get(0);
                double p2 = state.isVip ? p.getVipPrice() : p.getNewPrice();
                // PriceCalculator does the multiply and add; example: price 10 with quantity 2
                // plus price 5 with quantity 1, both in one currency, gives 25 for that currency.
                p1 = PriceCalculator.add(p1, PriceCalculator.multiply(p2, info.getCartInfo().getQuantity()));
                po.put(currency, p1);

            }

            for (Map.Entry<String, Double> info : po.entrySet()) {
                String price = info.getKey();
                Double value = info.getValue();
                // Formatting needs the view's activity, so this runs only from doDataChange, which
                // is reached only while a view is attached.
                list.add(GoodsShareTextBuilder.formatPrice(getView().getActivity(), value, price).toString());
            }
        }
        return list;
    }

    /**
     * Sets the flag on every row, disabled and marker rows included, but doDataChange counts only
     * selectable ones, so those extra flags do not affect totals.
     */
    @Override
    public void onAllSelectChange(boolean select) {
        if (isViewAttached()) {
            for (ShopCartItemInfo info : state.data) {
                info.setSelect(select);
            }
            doDataChange();
        }
    }

    /**
     * A long press asks to delete just that one row, through the same dialog used for
     * multi-delete.
     */
    @Override
    public void onItemLongClick(ShopCartItemInfo data) {
        if (isViewAttached()) {
            List<ShopCartItemInfo> dels = new ArrayList<ShopCartItemInfo>();
            dels.add(data);
            getView().showDelDialog(dels);
        }
    }

    /**
     * Removes the given rows on the server, then removes the same objects from state.data and
     * recomputes. On failure the local list is left as it was; a toast is shown and the error
     * logged.
     */
    @Override
    public void delShopCart(final List<ShopCartItemInfo> items) {
        if (isViewAttached()) {
            getView().showProgress();

            OrderUtils.postCommandSafely(new AppCommand() {
                                             {
                                                 if (Boolean.FALSE) {
                                                     System.out.println(Hack.class);
                                                 }
                                             }

                                             @Override
                                             public Object perform() throws Exception {
                                                 return removeCarts();
                                             }

                                             public Boolean removeCarts() throws Exception {
                                                 List<String> ids = new ArrayList<>();
                                                 for (ShopCartItemInfo info : items) {
                                                     // Cart ids are longs locally and are sent to the
                                                     // service as strings.
                                                     ids.add(info.getCartInfo().getId() + "");
                                                 }
                                                 ServiceFactory.INSTANCE.getShoppingCartService().removeCartGoods(ids);
                                                 return true;
                                             }
                                         },
                    new CommandCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess(Object msg) {
                            handleSuccess((Boolean) msg);
                        }

                        public void handleSuccess(Boolean success) {
                            if (isViewAttached()) {
                                getView().dismissProgress();
                                // List.remove is used here, so rows are matched through equals
                                // against the objects passed in.
                                for (ShopCartItemInfo info : items) {
                                    state.data.remove(info);
                                }

                                // Posts the new total quantity on the event bus, then recomputes
                                // selection and prices.
                                EventBus.postEvent(
                                        "social_shop_eventbus_key_update_cartgoods_size",
                                        getShopCartNum(state.data)
                                );

                                doDataChange();
                            }


                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtil2.showToast(e);
                            Logger.e(ShoppingCartPresenter.class, e.getMessage());
                            if (isViewAttached()) {
                                getView().dismissProgress();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Toggles edit mode and disables pull-to-refresh while editing, so a reload cannot replace the
     * list during a multi-delete. doDataChange then forces rows selectable or reapplies the
     * limits.
     */
    @Override
    public void onEditStateChange() {
        if (isViewAttached()) {
            state.isEdit = !state.isEdit;
            getView().setSwipeRefreshLayoutEable(!state.isEdit);
            doDataChange();
        }
    }

    /**
     * Collects rows that are both selectable and selected; when there are none, no dialog is
     * shown.
     */
    @Override
    public void onMulDelClick() {
        if (isViewAttached()) {
            List<ShopCartItemInfo> temp = new ArrayList<ShopCartItemInfo>();
            for (ShopCartItemInfo info : state.data) {
                if (info.isCanSelect() && info.isSelect()) {
                    temp.add(info);
                }
            }

            if (temp.size() > 0) {
                getView().showDelDialog(temp);
            }
        }
    }

    @Override
    public void onParamClick(ShopCartItemInfo data) {
        if (isViewAttached()) {
            getView().showParamDialog(data);
        }
    }

    /**
     * Linear search by cart id over rows that have cart info; returns the first match, or null
     * when the list is empty or no row matches.
     */
    private ShopCartItemInfo getShopCartItemInfo(long id) {

        if (!OrderUtils.isListEmpty(state.data)) {
            for (ShopCartItemInfo info : state.data) {
                if (info.getCartInfo() != null && info.getCartInfo().getId() == id) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Changes a cart row's SKU and quantity on the server. Only after success is the matching
     * local row updated; if no local row has that id, nothing is changed locally, but the count is
     * still posted and the view still recomputed.
     */
    @Override
    public void updateShopCartSku(final long cartId, final SkuInfo sku, final int number) {
        getView().showProgress();
        OrderUtils.postCommandSafely(new AppCommand() {
                                         {
                                             if (Boolean.FALSE) {
                                                 System.out.println(Hack.class);
                                             }
                                         }

                                         @Override
                                         public Object perform() throws Exception {
                                             return modifyCart();
                                         }

                                         public Boolean modifyCart() throws Exception {
                                             ServiceFactory.INSTANCE.getShoppingCartService().modifyCart(cartId + "", sku.getId(),
                                                     number);
                                             return true;
                                         }
                                     },
                new CommandCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        handleSuccess((Boolean) msg);
                    }

                    public void handleSuccess(Boolean success) {

                        if (isViewAttached()) {
                            // The row is looked up again by id because state.data may have been
                            // replaced by a reload while the command ran.
                            ShopCartItemInfo temp = getShopCartItemInfo(cartId);
                            if (temp != null) {
                                temp.getCartInfo().setSkuId(sku.getId());
                                temp.getCartInfo().setQuantity(number);
                            }

                            EventBus.postEvent(
                                    "social_shop_eventbus_key_update_cartgoods_size",
                                    getShopCartNum(state.data)
                            );

                            doDataChange();
                            getView().dismissProgress();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil2.showToast(e);
                        Logger.e(ShoppingCartPresenter.class, e.getMessage());
                        if (isViewAttached()) {
                            getView().dismissProgress();
                        }
                    }
                }
        );
    }

    /**
     * Clears all disabled entries on the server and, on success, keeps only active rows locally;
     * this also drops the two marker rows around the disabled block.
     */
    @Override
    public void deleteMyDisableCarts() {
        getView().showProgress();
        OrderUtils.postCommandSafely(new AppCommand() {
                                         {
                                             if (Boolean.FALSE) {
                                                 System.out.println(Hack.class);
                                             }
                                         }

                                         @Override
                                         public Object perform() throws Exception {
                                             return deleteDisableCarts();
                                         }

                                         public Boolean deleteDisableCarts() throws Exception {
                                             ServiceFactory.INSTANCE.getShoppingCartService().deleteMyDisableCarts();
                                             return true;
                                         }
                                     },
                new CommandCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        handleSuccess((Boolean) msg);
                    }

                    public void handleSuccess(Boolean success) {

                        if (isViewAttached()) {
                            List<ShopCartItemInfo> temp = new ArrayList<ShopCartItemInfo>();
                            for (ShopCartItemInfo info : state.data) {
                                if (info.getType() == 2) {
                                    temp.add(info);
                                }
                            }

                            // When no active rows remain, the empty view is shown and state.data
                            // is not cleared; otherwise the list is rebuilt from the active rows
                            // and the adapter refreshed without rerunning doDataChange.
                            if (OrderUtils.isListEmpty(temp)) {
                                getView().showEmptyView();
                            } else {
                                state.data.clear();
                                state.data.addAll(temp);
                                getView().updateList();
                            }
                            getView().dismissProgress();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil2.showToast(e);
                        Logger.e(ShoppingCartPresenter.class, e.getMessage());
                        if (isViewAttached()) {
                            getView().dismissProgress();
                        }
                    }
                }
        );
    }

    @Override
    public void onClearMyDisableCartsClick() {
        if (isViewAttached()) {
            getView().showClearMyDisableCartsDialog();
        }
    }

    /**
     * Sends the new quantity to the server but recomputes locally right away, without waiting for
     * the reply. doDataChange reads quantities from state.data, so the caller must have changed
     * the row already. A failure only shows a toast and logs; the local quantity is not restored.
     */
    @Override
    public void onItemNumChange(final long cartId, final int count) {
        if (isViewAttached()) {
            OrderUtils.postCommandSafely(new AppCommand() {
                                             {
                                                 if (Boolean.FALSE) {
                                                     System.out.println(Hack.class);
                                                 }
                                             }

                                             @Override
                                             public Object perform() throws Exception {
                                                 return modifyQuantity();
                                             }

                                             public Boolean modifyQuantity() throws Exception {
                                                 ServiceFactory.INSTANCE.getShoppingCartService().modifyCartQuantity(cartId + "", count);
                                                 return true;
                                             }
                                         },
                    new CommandCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess(Object msg) {
                            handleSuccess((Boolean) msg);
                        }

                        // Posts the local total, so it matches what doDataChange just used rather
                        // than a value from the server.
                        public void handleSuccess(Boolean success) {
                            EventBus.postEvent(
                                    "social_shop_eventbus_key_update_cartgoods_size",
                                    getShopCartNum(state.data)
                            );
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtil2.showToast(e);
                            Logger.e(ShoppingCartPresenter.class, e.getMessage());
                        }
                    }
            );
            doDataChange();
        }
    }

    /**
     * Checkout takes the rows that are both selectable and selected. With none, a toast is shown;
     * with several currencies, the view lets the user choose one group; with a single currency,
     * checkout starts directly.
     */
    @Override
    public void onGoBuyClick() {
        if (isViewAttached()) {
            List<ShopCartItemInfo> temp = new ArrayList<ShopCartItemInfo>();
            for (ShopCartItemInfo info : state.data) {
                if (info.isCanSelect() && info.isSelect()) {
                    temp.add(info);
                }
            }

            if (OrderUtils.isListEmpty(temp)) {
                ToastUtil2.showToast(R.string.store_shopcart_not_goods);
            } else {
                HashMap<String, List<ShopCartItemInfo>> map = distinguish(temp);
                // distinguish groups by the first price currency of each row's SKU, so map.size()
                // is the number of distinct currencies.
                if (map.size() > 1) {
                    getView().showBalanceDialog(map);
                } else {
                    goBuy(temp);
                }
            }
        }
    }

    /**
     * Opens order confirmation for the given rows, using the currency of the first converted
     * item's first price. Rows that OrderUtils.toGoodsDetail cannot convert are dropped, and if
     * none convert nothing opens.
     */
    @Override
    public void goBuy(List<ShopCartItemInfo> data) {
        if (isViewAttached()) {
            List<GoodForOrderInfo> skus = shopCartItemInfoToGoodForOrderInfo(data);
            if (!OrderUtils.isListEmpty(skus)) {
                String currency = skus.get(0).getSkuInfo().getPrice().get(0).getCurrency();
                NewStoreOrderConfirmActivity.start(getView().getActivity(), skus, currency, 2);
            }
        }
    }

    @Override
    public void onBuyNumClick(ShopCartItemInfo data) {
        if (isViewAttached()) {
            getView().showBuyNumDialog(data);
        }
    }

    /**
     * Opens the goods detail screen by goods id; this is meant for rows with cart info.
     */
    @Override
    public void onItemClick(ShopCartItemInfo info) {
        if (isViewAttached()) {
            NewStoreGoodsDetailActivity.start(getView().getActivity(), info.getCartInfo().getGoodsInfo().getId());
        }
    }

    /**
     * Returns a new list of active rows only; it is empty when no view is attached.
     */
    @Override
    public List<ShopCartItemInfo> getShopCartAbleList() {
        List<ShopCartItemInfo> temp = new ArrayList<ShopCartItemInfo>();
        if (isViewAttached()) {
            for (ShopCartItemInfo info : state.data) {
                if (info.getType() == 2) {
                    temp.add(info);
                }
            }
        }
        return temp;
    }

    /**
     * Groups rows by currency in a HashMap, so the order of currency groups is not defined.
     */
    private HashMap<String, List<ShopCartItemInfo>> distinguish(List<ShopCartItemInfo> data) {
        HashMap<String, List<ShopCartItemInfo>> map = new HashMap<String, List<ShopCartItemInfo>>();
        for (ShopCartItemInfo info : data) {
            SkuInfo sku = OrderUtils.findCartSku(info);
            String currency = sku.getPrice().get(0).getCurrency();
            List<ShopCartItemInfo> temp = map.get(currency);
            if (temp == null) {
                temp = new ArrayList<ShopCartItemInfo>();
                map.put(currency, temp);
            }
            temp.add(info);
        }
        return map;
    }

    /**
     * Reloads everything in one background command: VIP flag, cart list, disabled list and voucher
     * counts per ticket group. Refresh stays disabled until the result arrives. Old selections are
     * carried over by cart id through mergeData.
     */
    private void loadData() {
        getView().setSwipeRefreshLayoutEable(false);
        OrderUtils.postCommandSafely(new AppCommand() {
                                         {
                                             if (Boolean.FALSE) {
                                                 System.out.println(Hack.class);
                                             }
                                         }

                                         @Override
                                         public Object perform() throws Exception {
                                             return loadCartData();
                                         }

                                         public HashMap<String, Object> loadCartData() throws Exception {
                                             HashMap<String, Object> temp = new HashMap<String, Object>();
                                             // The command returns a map under the keys vip, list
                                             // and vouchercount, and handleResult reads it back
                                             // with matching casts.
                                             temp.put("vip", VipManager.getInstance().hasVip());

                                             BackpackServiceHelper.prepareItemTypeData(AppFactory.instance().getApplicationContext(),
                                                     null);
                                             // Collects every positive ticket group of the active
                                             // items; a group used by several items appears
                                             // several times, but the map below keeps one count
                                             // per group.
                                             List<Integer> groups = new ArrayList<Integer>();
                                             List<ShopCartItemInfo> result = new ArrayList<ShopCartItemInfo>();
                                             CartList cartList = ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList();

                                             if (cartList.getItems().size() > 0) {
                                                 for (CartInfo info : cartList.getItems()) {
                                                     ShopCartItemInfo ss = new ShopCartItemInfo();
                                                     ss.setCartInfo(info);
                                                     ss.setType(2);
                                                     ss.setCanSelect(true);
                                                     int count = ss.getCartInfo().getQuantity();

                                                     ss.getCartInfo().setQuantity(count);
                                                     result.add(ss);

                                                     int temp_id = info.getGoodsInfo().getTicketPackId();
                                                     if (temp_id > 0) {
                                                         groups.add(temp_id);
                                                     }
                                                 }
                                             }

                                             // Disabled entries go after all active ones, between
                                             // a type 3 row and a type 4 row; when there are no
                                             // disabled entries, neither marker row is added.
                                             CartList disableList = ServiceFactory.INSTANCE.getShoppingCartService().getMyDisableCarts();
                                             if (disableList.getItems().size() > 0) {
                                                 ShopCartItemInfo bb = new ShopCartItemInfo();
                                                 bb.setType(3);
                                                 bb.setCanSelect(false);
                                                 result.add(bb);

                                                 for (CartInfo info : disableList.getItems()) {
                                                     ShopCartItemInfo ss = new ShopCartItemInfo();
                                                     ss.setCartInfo(info);
                                                     ss.setType(1);
                                                     ss.setCanSelect(false);
                                                     result.add(ss);
                                                 }

                                                 ShopCartItemInfo aa = new ShopCartItemInfo();
                                                 aa.setType(4);
                                                 aa.setCanSelect(false);
                                                 result.add(aa);
                                             }

                                             temp.put("list", result);

                                             // Counts come from the backpack item service for each
                                             // group; computeVoucherCount later shares each count
                                             // among all rows of that group.
                                             HashMap<Integer, Integer> vouchercount =
                                                     new HashMap<Integer, Integer>();
                                             for (int group : groups) {
                                                 int count = BackpackManager.getInstance()
                                                                            .getItemService()
                                                                            .getItemCountById(group);
                                                 vouchercount.put(group, count);
                                             }
                                             temp.put("vouchercount", vouchercount);
                                             return temp;
                                         }
                                     },
                new CommandCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        handleResult((HashMap<String, Object>) msg);
                    }

                    public void handleResult(HashMap<String, Object> temp) {
                        getView().dismissProgress();
                        if (isViewAttached()) {
                            state.isInited = true;
                            // These fields are set before doDataChange runs, because
                            // computeVoucherCount and getPriceList read voucherCountMap and isVip.
                            state.isVip = (Boolean) temp.get("vip");
                            state.voucherCountMap = (HashMap<Integer, Integer>) temp.get("vouchercount");
                            List<ShopCartItemInfo> data = (List<ShopCartItemInfo>) temp
                                    .get("list");

                            // The count is taken from the new list, since state.data still holds
                            // the old rows at this point.
                            EventBus.postEvent(
                                    "social_shop_eventbus_key_update_cartgoods_size",
                                    getShopCartNum(data)
                            );

                            // The list is empty only when there are neither active nor disabled
                            // entries, since the marker rows are added only alongside disabled
                            // ones.
                            if (data.isEmpty()) {
                                state.data.clear();
                                getView().showEmptyView();
                            } else {
                                // The merge must read the old rows before state.data is cleared;
                                // mergeData returns the new list, which is then copied in.
                                List<ShopCartItemInfo> results = mergeData(state.data, data);
                                state.data.clear();
                                state.data.addAll(results);
                                doDataChange();
                                getView().showListView();
                                getView().setSwipeRefreshLayoutEable(true);
                            }

                        }

                    }

                    // A failed load shows the empty view but does not clear state.data, and
                    // refresh is enabled again so the user can retry.
                    @Override
                    public void onFail(Exception e) {
                        getView().dismissProgress();
                        Logger.e(ShoppingCartPresenter.class, e.getMessage());
                        if (isViewAttached()) {
                            getView().showEmptyView();
                            getView().setSwipeRefreshLayoutEable(true);
                        }
                    }
                }
        );
    }

    /**
     * Copies the selection flag from old rows to new active rows with the same cart id and returns
     * newData itself, changed in place. Example: if old row with id 7 was selected and the reload
     * holds id 7, the new row starts selected; when oldData is empty, nothing is selected.
     */
    private List<ShopCartItemInfo> mergeData(List<ShopCartItemInfo> oldData, List<ShopCartItemInfo> newData) {
        if (!OrderUtils.isListEmpty(oldData)) {
            HashMap<Long, ShopCartItemInfo> maps = new HashMap<Long, ShopCartItemInfo>();
            for (ShopCartItemInfo info : oldData) {
                if (info.getCartInfo() != null) {
                    maps.put(info.getCartInfo().getId(), info);
                }
            }
            for (ShopCartItemInfo info : newData) {
                if (info.getType() == 2) {
                    ShopCartItemInfo t1 = maps.get(info.getCartInfo().getId());
                    if (t1 != null) {
                        info.setSelect(t1.isSelect());
                    }
                }
            }
        }
        return newData;
    }

    /**
     * Converts each row into an order entry of goods detail, cart SKU and quantity; rows whose
     * goods cannot be converted are skipped.
     */
    private List<GoodForOrderInfo> shopCartItemInfoToGoodForOrderInfo(List<ShopCartItemInfo> data) {
        List<GoodForOrderInfo> result = new ArrayList<GoodForOrderInfo>();

        for (ShopCartItemInfo info : data) {
            GoodsSummaryInfo g1 = info.getCartInfo().getGoodsInfo();

            GoodsDetailInfo temp = OrderUtils.toGoodsDetail(g1);
            if (temp != null) {
                result.add(new GoodForOrderInfo(temp, OrderUtils.findCartSku(info), info.getCartInfo().getQuantity()));
            }

        }

        return result;
    }

    /**
     * Upper bound on a row's quantity: the strategy limit when it is not negative and below stock,
     * otherwise the stock. Example: stock 10 with limit 4 gives 4; limit -1 gives 10.
     */
    private int getMaxNum(ShopCartItemInfo info) {
        int stock = OrderUtils.findCartSku(info).getInventory();
        int strategy = OrderUtils.getStrategyQuantity(info.getCartInfo().getGoodsInfo().getSaleStrategy());
        return (strategy > -1 && stock > strategy) ? strategy : stock;
    }

    /**
     * Holds the cart rows and every value derived from them; doDataChange recomputes selectNum,
     * isALlSelect, tempSize and prices, while loadData sets isVip, voucherCountMap and isInited.
     */
    public class State {
        /**
         * The row list shown by the view; it is always filled in place with clear and addAll, so
         * the reference never changes.
         */
        public List<ShopCartItemInfo> data;
        /**
         * Sum of quantities of selected selectable rows, not a row count.
         */
        public int selectNum;
        public boolean isALlSelect;
        public boolean isEdit;
        /**
         * One formatted total per currency, in the order currencies first appear among selected
         * rows.
         */
        public List<String> prices;
        /**
         * Number of rows that can currently be selected, used to decide isALlSelect.
         */
        public int tempSize;
        public boolean isVip;
        /**
         * Ticket group id to the number of backpack items held, as fetched by the last successful
         * load.
         */
        public HashMap<Integer, Integer> voucherCountMap;
        /**
         * Becomes true after the first successful load and is never reset here.
         */
        public boolean isInited;

        public State() {
            voucherCountMap = new HashMap<Integer, Integer>();
            data = new ArrayList<ShopCartItemInfo>();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
