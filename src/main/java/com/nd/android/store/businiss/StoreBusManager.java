/*
 * Runs store operations as commands posted through OrderUtils.postCommandSafely. Each command
 * wraps one service or lookup call in perform() and passes the result to a callback. Most methods
 * hand that result to a caller-supplied ActivityCallback, while the cart-size update broadcasts it
 * on EventBus instead. Both logistics lookups apply the same rule: use the delivery's trace URL
 * when there is one, or else fill a configured page template through getPropertyLogisticsUrl. The
 * singleton takes its context from BaseBusManager.
 */
package com.nd.android.store.businiss;

import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.AppCommand;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.dao.bean.ExpressCalculationBean;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.HashMap;
import java.util.List;

import utils.UrlUtils;

public class StoreBusManager extends BaseBusManager {

    private static StoreBusManager storeBusManager;

    private StoreBusManager() {
    }

    /**
     * Lazily creates the single instance, taking the class lock only while none exists yet.
     */
    public static StoreBusManager instance() {
        if (storeBusManager == null) {
            synchronized (StoreBusManager.class) {
                if (storeBusManager == null) {
                    storeBusManager = new StoreBusManager();
                }
            }
        }
        return storeBusManager;
    }

    /**
     * On success the count is broadcast under a fixed EventBus key for any listener; on failure it
     * is only logged, so no event is sent.
     */
    public void updateCartGoodsSize() {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return fetchCartGoodsSize();
            }

            public Integer fetchCartGoodsSize() throws Exception {
                return ServiceFactory.INSTANCE.getShoppingCartService().getCartGoodsSize();
            }

        }, new CommandCallback() {

            @Override
            public void onSuccess(Object data) {
                postCartGoodsSize((Integer) data);
            }

            public void postCartGoodsSize(Integer size) {
                EventBus.postEvent("social_shop_eventbus_key_update_cartgoods_size", size);
            }

            @Override
            public void onFail(Exception exception) {
                Logger.e(StoreBusManager.class, exception.getMessage());
            }

        });
    }

    /**
     * The map always holds both keys, "login" and "vip". login is true when the user is not a
     * guest. vip is forced to true for goods that are not VIP-only, so a caller can simply require
     * both to be true. For example, a guest viewing VIP-only goods while holding VIP gets
     * login=false, vip=true. goods must be non-null, and hasVip runs inside perform() as its
     * worker-thread annotation asks.
     */
    public void checkLoginVipVoucher(final int requestCode, final GoodsDetailInfo goods, ActivityCallback<HashMap<String, Boolean>> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return buildVoucherMap();
            }

            public HashMap<String, Boolean> buildVoucherMap() throws Exception {
                HashMap<String, Boolean> resp = new HashMap<>();
                resp.put("login", !UCManager.getInstance().isGuest());
                // 仅VIP专属商品需要检查VIP状态
                if (1 == goods.getIsVipOnly()) {
                    resp.put("vip", VipManager.getInstance().hasVip());
                } else {
                    resp.put("vip", true);
                }
                return resp;
            }

        }, callback);

    }

    public void addShopCart(final String goodsId, final int goodsSum, final int priceType, ActivityCallback<ShopCartItemInfo> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return addToCart();
            }

            public ShopCartItemInfo addToCart() throws Exception {
                // The service call and its wrapping happen in one command, so the callback
                // receives a ShopCartItemInfo whose type is set to 2.
                CartInfo cartInfo = ServiceFactory.INSTANCE.getShoppingCartService().addCartGoods(goodsId, goodsSum, priceType);

                ShopCartItemInfo shopCartItemInfo = new ShopCartItemInfo();
                shopCartItemInfo.setCartInfo(cartInfo);
                shopCartItemInfo.setType(2);

                return shopCartItemInfo;
            }

        }, callback);
    }

    public void getCommodityInfo(final String commodityId, ActivityCallback<GoodsDetailInfo> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return loadGoodsDetail();
            }

            public GoodsDetailInfo loadGoodsDetail() throws Exception {
                // Backpack item-type data is prepared first, with a null second argument, and only
                // then is the goods detail fetched.
                BackpackServiceHelper.prepareItemTypeData(AppFactory.instance().getApplicationContext(), null);
                return ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(commodityId);
            }
        }, callback);
    }

    public void expressCalculation(final ExpressCalculationBean bean, ActivityCallback<Double> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return calculate();
            }

            public Double calculate() throws Exception {
                // Returns the shipping cost the orders service computes for the given bean.
                return ServiceFactory.INSTANCE.getOrdersService().getExpressCalculation(bean);
            }

        }, callback);
    }


    public void getLogisticsUrl(final OrderDetail order, ActivityCallback<String> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return buildUrl();
            }

            // A null order gives "". A non-empty delivery trace URL is returned as is. Otherwise
            // the URL is built from the order id and the first goods item's thumbnail, which is ""
            // when the list is null or empty.
            public String buildUrl() throws Exception {
                String logisticsBillNew = "";
                if (order == null) {
                    return logisticsBillNew;
                }
                if (order.getDelivery() != null && !TextUtils.isEmpty(order.getDelivery().getDeliveryTraceNew())) {
                    logisticsBillNew = order.getDelivery().getDeliveryTraceNew();
                } else {
                    String iconUrl = "";
                    List<OrderGoodsInfo> goodsList = order.getGoodsList();
                    if (goodsList != null && !goodsList.isEmpty()) {
                        iconUrl = goodsList.get(0).getThumbnail();
                    }
                    logisticsBillNew = getPropertyLogisticsUrl(order.getOrderId(), iconUrl);
                }
                return logisticsBillNew;
            }
        }, callback);
    }

    public void getLogisticsUrl(final OrderSummary order, ActivityCallback<String> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return buildUrl();
            }

            // Same rules as the OrderDetail overload, applied to a summary.
            public String buildUrl() throws Exception {
                String logisticsBillNew = "";
                if (order == null) {
                    return logisticsBillNew;
                }
                if (order.getDelivery() != null && !TextUtils.isEmpty(order.getDelivery().getDeliveryTraceNew())) {
                    logisticsBillNew = order.getDelivery().getDeliveryTraceNew();
                } else {
                    String iconUrl = "";
                    List<OrderGoodsInfo> goodsList = order.getGoodsList();
                    if (goodsList != null && !goodsList.isEmpty()) {
                        iconUrl = goodsList.get(0).getThumbnail();
                    }
                    logisticsBillNew = getPropertyLogisticsUrl(order.getOrderId(), iconUrl);
                }
                return logisticsBillNew;
            }
        }, callback);
    }


    /**
     * 获取物业订单的物流url
     */
    @WorkerThread
    private String getPropertyLogisticsUrl(String orderNo, String iconUrl) throws Exception {
        // With no configured template the result is "" and nothing else is built. For a template
        // "page?id=${id}&img=${thumbnail}", order "A1" and icon "a b.png", the result is
        // "page?id=A1&img=a%20b.png&_maf_menu_ids=none", plus "&sdp-app-id=..." when an app id is
        // set.
        String webUrl = StoreComponent.LOGISTICS_WEBURL;
        if (TextUtils.isEmpty(webUrl)) {
            Logger.i("getLogisticsUrl", "物流详情H5 url 未配置");
            return "";
        }
        String orgId = VORGManager.getInstance().getVORGName();
        String newOrgName = UrlUtils.getNewOrgName();

        // Each placeholder is replaced with its value or with "" when empty, so no literal
        // "${...}" is left for known keys. Only the thumbnail value is URL-encoded.
        String result = webUrl
                .replace("${vorg}", TextUtils.isEmpty(orgId) ? "" : orgId)
                .replace("${orgname}", TextUtils.isEmpty(newOrgName) ? "" : newOrgName)
                .replace("${id}", TextUtils.isEmpty(orderNo) ? "" : orderNo)
                .replace("${thumbnail}", TextUtils.isEmpty(iconUrl) ? "" : Uri.encode(iconUrl));
        // Extra parameters are always joined with "&", so the template has to carry its own query
        // part already.
        result += "&" + "_maf_menu_ids=none";
        String appId = AppFactory.instance().getEnvironment("appid", "");
        if (!TextUtils.isEmpty(appId)) {
            result += "&" + "sdp-app-id=" + Uri.encode(appId);
        }
        return result;
    }
}
