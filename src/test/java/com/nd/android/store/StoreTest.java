package com.nd.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.store.view.activity.DeliverAddressActivity;
import com.nd.android.store.view.activity.FoShiGoodsDetailActivity;
import com.nd.android.store.view.activity.FoShiGoodsListActivity;
import com.nd.android.store.view.activity.FoShiOrderDetailActivity;
import com.nd.android.store.view.activity.FoShiOrderListActivity;
import com.nd.android.store.view.activity.FoShiOrderPrivacySettingActivity;
import com.nd.android.store.view.activity.FoShiProgressActivity;
import com.nd.android.store.view.activity.FoshiOrderConfirmActivity;
import com.nd.android.store.view.activity.FoshiOrderConfirmAddAddressActivity;
import com.nd.android.store.view.activity.FoshiOrderPayFailActivity;
import com.nd.android.store.view.activity.MyAfterSaleActivity;
import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.activity.NewStoreGoodsListActivity;
import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.android.store.view.activity.NewStoreSearchActivity;
import com.nd.android.store.view.activity.OrderCancelActivity;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.android.store.view.activity.PayResultActivity;
import com.nd.android.store.view.activity.SelectAddressActivity;
import com.nd.android.store.view.activity.ShopCartListActivity;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.aftersale.AfterSaleRequsetInfo;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.order.OrderPostParam;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.ndpayment.widget.PaymentTranslentActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.sdp.walletpaycommon.cert.PaymentCertHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubserver.SocialshopStub;
import stubserver.StubServer;
import stubserver.WalletStub;

/**
 * The shop (cmp://com.nd.social.socialshop) from the program's start, signed in as zhangsan: the
 * shop's home with its tags and their goods, a goods detail opened from its row, and the goods put
 * into the cart through the variant dialog; the Buddha shop's rites and one rite's detail, whose Consult dials
 * the shop's contact, and its search opened from its title bar; a rite applied for and ordered from its page, then among my Buddha orders (those of
 * shop 1 only) with its day and place, its detail showing each answer and opening its privacy settings
 * under their title bar; the cart page's lines, totalled in
 * the wallets' units, bought only when selected and of the wallet chosen in the dialog, go to
 * the order confirm page; a cart line of a variant since withdrawn listed out of stock; goods bought in gold points from their detail, the order made and paid
 * through the payment component's point channel (billing: unpaid), one beyond the points refused,
 * one without an address refused; goods bought in cash, the freight to the address shown, the order made
 * and paid through the channel chosen in the dialog (the pay SDK: unpaid); an unpaid order paid from its
 * detail page through the chosen channel;
 * a rite confirmed done, whose detail then offers no privacy settings;
 * my orders listing an order of two goods over their total, whose detail shows its goods and its shipment's latest trace; my
 * after-sale requests with their orders' goods; an order's cancel remark kept when the screen turns; a pay result taken only when it is the shop's own and
 * of a known code.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /** The texts of the views under the view. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
        // the configuration outlives a program in one JVM: the cart's setting is put back
        AppFactory.instance().getComponent("com.nd.social.socialshop").setProperty("enableCart", "false");
    }

    @Test
    public void showsTheGoodsAndPutsOneIntoTheCart() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        // the cart is the shop's setting "enableCart", which this app's configuration leaves off: a program configured with it
        ComponentBase shop = AppFactory.instance().getComponent("com.nd.social.socialshop");
        shop.setProperty("enableCart", "true");
        shop.onInit();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewStoreGoodsListActivity home = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/goodsList",
                NewStoreGoodsListActivity.class);
        TabLayout tags = home.findViewById(R.id.tl_store_category_title);
        MainTestSupport.waitFor(() -> tags.getTabCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getTabCount(); i++) {
            names.addAll(texts(tags.getTabAt(i).getCustomView()));
        }
        assertTrue(names.toString(), names.contains("Books") && names.contains("Stationery"));
        ViewPager pages = home.findViewById(R.id.vp_store_goods_page);
        MainTestSupport.waitFor(() -> row(pages, R.id.rv_comments_list, "Atlas") != null);

        // the goods' row opens its detail
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(row(pages, R.id.rv_comments_list, "Atlas"));
        NewStoreGoodsDetailActivity detail = MainTestSupport.nextStarted(NewStoreGoodsDetailActivity.class);
        MainTestSupport.waitFor(() -> texts(detail.findViewById(R.id.vvp_goods_detail)).contains("Atlas"));

        MainTestSupport.shownRow(detail.findViewById(R.id.ll_goods_detail_bottom_controller), "Buy now");

        // into the cart: the variant dialog's cart button
        MainTestSupport.tap(detail.findViewById(R.id.tv_goods_detail_shopcart));
        View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
        MainTestSupport.tap(dialog.findViewById(R.id.tv_arg_confirm_shopcart));
        MainTestSupport.waitFor(() -> !shadowOf(app).getLatestPopupWindow().isShowing());
        MainTestSupport.waitFor(() -> cartGoods().contains("Atlas"));
    }

    @Test
    public void showsTheBuddhaShopsRites() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FoShiGoodsListActivity home = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/buddhaGoodsList",
                FoShiGoodsListActivity.class);
        TabLayout tags = home.findViewById(R.id.tl_store_category_title);
        MainTestSupport.waitFor(() -> tags.getTabCount() > 0);
        assertEquals(1, tags.getTabCount());
        ViewPager pages = home.findViewById(R.id.vp_store_goods_page);
        MainTestSupport.waitFor(() -> row(pages, R.id.rv_comments_list, "Blessing rite") != null);
        assertNull(row(pages, R.id.rv_comments_list, "Atlas"));

        // the rite's row opens its detail
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(row(pages, R.id.rv_comments_list, "Blessing rite"));
        FoShiGoodsDetailActivity detail = MainTestSupport.nextStarted(FoShiGoodsDetailActivity.class);
        MainTestSupport.waitFor(() -> texts(detail.getWindow().getDecorView()).contains("Blessing rite"));

        // Consult dials the shop's contact
        MainTestSupport.tap(detail.findViewById(R.id.tv_foshi_goods_detail_consult));
        MainTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("tel:4001234567", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void opensTheSearchFromTheBuddhaShopsTitleBar() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FoShiGoodsListActivity home = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/buddhaGoodsList",
                FoShiGoodsListActivity.class);
        MainTestSupport.waitFor(() -> home.findViewById(R.id.store_menu_search) != null && MainTestSupport.shown(home.findViewById(R.id.store_menu_search)));
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(home.findViewById(R.id.store_menu_search));
        MainTestSupport.waitForStarted(NewStoreSearchActivity.class);
    }

    @Test
    public void ordersARiteFromItsPageAndListsItAmongMyBuddhaOrdersOnly() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        order("Bookmark");
        String rite = goodsId("Blessing rite");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FoShiGoodsDetailActivity page = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/buddhaGoodsDetail?goodsId=" + rite,
                FoShiGoodsDetailActivity.class);
        MainTestSupport.waitFor(() -> texts(page.getWindow().getDecorView()).contains("Blessing rite"));

        // Apply: the rite's kind picked in the variant dialog, then its form answered on the confirm page
        MainTestSupport.tap(page.findViewById(R.id.tv_foshi_goods_detail_apply));
        View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
        MainTestSupport.tap(MainTestSupport.shownRow(dialog, "Family blessing"));
        MainTestSupport.tap(dialog.findViewById(R.id.tv_arg_confirm));
        FoshiOrderConfirmActivity confirm = MainTestSupport.waitForStarted(FoshiOrderConfirmActivity.class);
        ViewGroup form = confirm.findViewById(R.id.ll_order_form_container);
        MainTestSupport.waitFor(() -> form.getChildCount() == 2);
        ((TextView) form.getChildAt(0).findViewById(R.id.et_foshi_form_field_value)).setText("Wang Wu");
        // the address: its area picked from the shop's areas, its street typed
        MainTestSupport.tap(MainTestSupport.shownRow(form.getChildAt(1), "Address"));
        FoshiOrderConfirmAddAddressActivity address = MainTestSupport.waitForStarted(FoshiOrderConfirmAddAddressActivity.class);
        MainTestSupport.tap(address.findViewById(R.id.ll_add_address_choose));
        SelectAddressActivity areas = MainTestSupport.waitForStarted(SelectAddressActivity.class);
        MainTestSupport.tap(MainTestSupport.shownItem(areas.findViewById(R.id.list_view), "China"));
        MainTestSupport.tap(MainTestSupport.shownItem(areas.findViewById(R.id.list_view), "Zhejiang"));
        MainTestSupport.waitFor(areas::isFinishing);
        shadowOf(address).receiveResult(areas.getIntent(), shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        ((TextView) address.findViewById(R.id.et_receier_detail_address)).setText("1 Main Road");
        MainTestSupport.waitFor(() -> address.findViewById(R.id.foshi_menu_add_address) != null && MainTestSupport.shown(address.findViewById(R.id.foshi_menu_add_address)));
        MainTestSupport.tap(address.findViewById(R.id.foshi_menu_add_address));
        shadowOf(confirm).receiveResult(address.getIntent(), shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        // ordered and paid through the channel of the pay dialog: the pay SDK pays none, the fail page says so
        MainTestSupport.tap(confirm.findViewById(R.id.tv_order_commit_info));
        View pay = shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup channels = pay.findViewById(R.id.lv_paytype);
        MainTestSupport.waitFor(() -> channels.getChildCount() > 0);
        MainTestSupport.tap(pay.findViewById(R.id.btn_foshi_tablet_go_pay));
        MainTestSupport.waitForStarted(PaymentTranslentActivity.class);
        FoshiOrderPayFailActivity failed = MainTestSupport.waitForStarted(FoshiOrderPayFailActivity.class);

        // my Buddha orders: the rite's day and place, not the shop's goods; its detail, each answer as entered
        MainTestSupport.tap(failed.findViewById(R.id.btn_foshi_my_order));
        FoShiOrderListActivity orders = MainTestSupport.nextStarted(FoShiOrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.rve_foshi_order_list);
        // the server's orders, not those the page kept from an earlier visit (its footer goes with the server's answer)
        MainTestSupport.waitFor(() -> !texts(list).contains("Loading more"));
        View row = MainTestSupport.shownItem(list, "Blessing rite");
        long day = background(() -> ServiceFactory.INSTANCE.getGoodsService().getFoShiDetail(rite)).getStartTime();
        MainTestSupport.shownRow(row, "Date: " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(day)));
        MainTestSupport.shownRow(row, "Address: Main Hall");
        assertTrue(!texts(list).contains("Bookmark"));
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(row);
        FoShiOrderDetailActivity detail = MainTestSupport.waitForStarted(FoShiOrderDetailActivity.class);
        MainTestSupport.waitFor(() -> texts(detail.findViewById(R.id.tv_foshi_detail_price)).toString().contains("99.00"));
        MainTestSupport.shownRow(detail.findViewById(R.id.vp_foshi_detail_bottom_pic), "Wang Wu");
        MainTestSupport.shownRow(detail.findViewById(R.id.vp_foshi_detail_bottom_pic), "ChinaZhejiang\n1 Main Road");
        // its privacy settings: the title bar heads the form, and words stand under the fields still empty
        MainTestSupport.tap(MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Privacy settings"));
        FoShiOrderPrivacySettingActivity privacy = MainTestSupport.waitForStarted(FoShiOrderPrivacySettingActivity.class);
        View bar = privacy.findViewById(R.id.toolbar);
        MainTestSupport.shownRow(bar, "Privacy settings");
        int[] barAt = new int[2];
        int[] formAt = new int[2];
        bar.getLocationInWindow(barAt);
        privacy.findViewById(R.id.tv_foshi_order_privacy_right_tittle_input).getLocationInWindow(formAt);
        assertTrue(barAt[1] < formAt[1]);
        View settings = privacy.getWindow().getDecorView();
        MainTestSupport.shownRow(settings, "A question asked before the order opens");
        MainTestSupport.shownRow(settings, "The answer that opens the order");
        ((TextView) privacy.findViewById(R.id.tv_foshi_order_privacy_right_question_input)).setText("Whose rite?");
        assertNull(MainTestSupport.shownText(settings, "A question asked before the order opens"));
    }

    @Test
    public void listsTheCartAndBuysItsGoods() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewStoreGoodsListActivity home = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/goodsList",
                NewStoreGoodsListActivity.class);
        background(() -> {
            // the cart starts empty (a rerun finds the lines the first run put in it)
            List<String> kept = new ArrayList<>();
            for (CartInfo line : ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList().getItems()) {
                kept.add(String.valueOf(line.getId()));
            }
            if (!kept.isEmpty()) {
                ServiceFactory.INSTANCE.getShoppingCartService().removeCartGoods(kept);
            }
            for (GoodsSummaryInfo g : ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryList(0, 20).getItems()) {
                if ("Fountain pen".equals(g.getName()) || "Atlas".equals(g.getName()) || "Bookmark".equals(g.getName())) {
                    ServiceFactory.INSTANCE.getShoppingCartService().addCartGoods(g.getId(), 1, g.getSku().get(0).getId());
                }
            }
            return null;
        });

        // the cart page (the home's cart menu): nothing selected, nothing bought
        shadowOf(app).clearNextStartedActivities();
        ShopCartListActivity.startActivity(home);
        ShopCartListActivity cart = MainTestSupport.nextStarted(ShopCartListActivity.class);
        assertEquals(1, MainTestSupport.shownRow(cart.findViewById(R.id.rv_comments_list), "Fountain pen").getLineCount());
        assertEquals(1, MainTestSupport.shownRow(cart.findViewById(R.id.rv_comments_list), "Atlas").getLineCount());
        MainTestSupport.tap(cart.findViewById(R.id.tv_store_shopcart_go_buy));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // all its lines selected and totalled per currency (the second whole in the bar), the cash lines chosen in the wallet dialog and
        // bought: the order confirm page gets them
        MainTestSupport.tap(cart.findViewById(R.id.cb_store_shopcart_all_select));
        MainTestSupport.shownRow(cart.findViewById(R.id.sctv_shopcart_total), "¥ 133.00");
        assertTrue(MainTestSupport.shownWhole(MainTestSupport.shownRow(cart.findViewById(R.id.sctv_shopcart_total), "20.0 gold")));
        MainTestSupport.tap(cart.findViewById(R.id.tv_store_shopcart_go_buy));
        MaterialDialog wallets = (MaterialDialog) ShadowDialog.getLatestDialog();
        MainTestSupport.shownRow(wallets.getCustomView(), "Items paid with Gold");
        MainTestSupport.tap(MainTestSupport.shownRow(wallets.getCustomView(), "Items paid with Cash"));
        MainTestSupport.tap(wallets.getActionButton(DialogAction.POSITIVE));
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(NewStoreOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        List<?> goods = (List<?>) confirm.getSerializableExtra("goods_for_order_infos");
        assertEquals(2, goods.size());
    }

    @Test
    public void listsACartLineOfAWithdrawnVariantAsOutOfStock() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "wangwu", "ghi123456");
        SocialshopStub.withdrawnVariantInCart(UCManager.getInstance().getCurrentUserId(), "Atlas", 1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewStoreGoodsListActivity home = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/goodsList",
                NewStoreGoodsListActivity.class);
        shadowOf(app).clearNextStartedActivities();
        ShopCartListActivity.startActivity(home);
        ShopCartListActivity cart = MainTestSupport.nextStarted(ShopCartListActivity.class);
        MainTestSupport.shownRow(MainTestSupport.shownItem(cart.findViewById(R.id.rv_comments_list), "Atlas"), "Out of stock");
    }

    @Test
    public void buysInGoldAndTheOrderStaysUnpaid() throws Exception {
        Application app = UcTestSupport.startProgram();
        long gold = WalletStub.points(signInWithAnAddress(app), "CHANNEL_GOLD");
        NewStoreOrderConfirmActivity confirm = confirm(app, "Bookmark");
        MainTestSupport.tap(confirm.findViewById(R.id.tv_order_buy_confirm));

        // the order made and paid with points: the wallet answers it unpaid, the result page says so
        PayResultActivity result = MainTestSupport.waitForStarted(PayResultActivity.class);
        assertEquals(app.getString(R.string.store_pay_result_failure),
                ((TextView) result.findViewById(R.id.tv_result_hint)).getText().toString());
        assertTrue(confirm.isFinishing());
        OrderSummary order = background(() -> ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, "status eq 0")).getItems().get(0);
        assertEquals("Bookmark", order.getGoodsList().get(0).getGoodsName());
        assertEquals(0, (int) background(() -> ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(order.getOrderId())));
        assertEquals(gold, WalletStub.points(UCManager.getInstance().getCurrentUserId(), "CHANNEL_GOLD"));
    }

    @Test
    public void buysInCashThroughTheChosenChannel() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        NewStoreOrderConfirmActivity confirm = confirm(app, "Fountain pen");
        // the freight to the address, as the shop reckons it
        TextView freight = confirm.findViewById(R.id.store_pickup);
        String free = app.getString(R.string.store_ship_way_express) + "(" + app.getString(R.string.store_free_shipping) + ")";
        MainTestSupport.waitFor(() -> free.equals(freight.getText().toString()));

        // the order made and paid through the channel chosen in the dialog: the wallet answers it unpaid
        MainTestSupport.tap(confirm.findViewById(R.id.tv_order_buy_confirm));
        ViewGroup channels = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pay_way_select_list);
        MainTestSupport.waitFor(() -> channels.getChildCount() > 0);
        MainTestSupport.tap(channels.getChildAt(0));
        MainTestSupport.waitForStarted(PaymentTranslentActivity.class);
        PayResultActivity result = MainTestSupport.waitForStarted(PayResultActivity.class);
        assertEquals(app.getString(R.string.store_pay_result_failure),
                ((TextView) result.findViewById(R.id.tv_result_hint)).getText().toString());
        OrderSummary order = background(() -> ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, "status eq 0")).getItems().get(0);
        assertEquals("Fountain pen", order.getGoodsList().get(0).getGoodsName());
    }

    @Test
    public void buysTheVariantPickedInTheDialog() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        // the notebook comes in red and blue: the dialog's red one is bought, the order stays unpaid
        NewStoreOrderConfirmActivity confirm = confirm(app, "Notebook", "Red");
        MainTestSupport.shownRow(confirm.findViewById(R.id.ll_order_goods), "Red");
        MainTestSupport.tap(confirm.findViewById(R.id.tv_order_buy_confirm));
        ViewGroup channels = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pay_way_select_list);
        MainTestSupport.waitFor(() -> channels.getChildCount() > 0);
        MainTestSupport.tap(channels.getChildAt(0));
        MainTestSupport.waitForStarted(PaymentTranslentActivity.class);
        MainTestSupport.waitForStarted(PayResultActivity.class);
        OrderSummary order = background(() -> ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, "status eq 0")).getItems().get(0);
        assertEquals("Notebook", order.getGoodsList().get(0).getGoodsName());
    }

    @Test
    public void refusesAGoldOrderBeyondThePoints() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        int orders = background(() -> ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, null)).getItems().size();
        NewStoreOrderConfirmActivity confirm = confirm(app, "Globe");
        assertEquals(app.getString(R.string.store_integral_not_enough), tipOf(confirm.findViewById(R.id.tv_order_buy_confirm)));
        MainTestSupport.idle();
        assertTrue(!confirm.isFinishing());
        assertEquals(orders, background(() -> ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, null)).getItems().size());
    }

    @Test
    public void refusesAnOrderWithoutAnAddress() throws Exception {
        Application app = UcTestSupport.startProgram();
        // lisi has no receipt address
        UcTestSupport.logIn(app, "lisi", "def123456");
        PaymentCertHelper.saveCertificate(StubServer.caCertificate());
        int orders = background(() -> ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, null)).getItems().size();
        NewStoreOrderConfirmActivity confirm = confirm(app, "Bookmark");
        assertEquals(app.getString(R.string.store_receive_address_empty_hint), tipOf(confirm.findViewById(R.id.tv_order_buy_confirm)));
        assertEquals(orders, background(() -> ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, null)).getItems().size());

        // the address panel asks for a new address
        MainTestSupport.tap(MainTestSupport.shownRow(confirm.findViewById(R.id.ll_order_msg), app.getString(R.string.store_receive_address_empty_hint)));
        assertEquals(DeliverAddressActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paysAnUnpaidOrderFromItsDetail() throws Exception {
        Application app = UcTestSupport.startProgram();
        long gold = WalletStub.points(signInWithAnAddress(app), "CHANNEL_GOLD");
        String id = order("CHANNEL_GOLD", "Bookmark");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        OrderDetailActivity.start(caller, id);
        OrderDetailActivity detail = MainTestSupport.waitForStarted(OrderDetailActivity.class);
        Button pay = detail.findViewById(R.id.order_control_view).findViewById(R.id.btn_positive);
        MainTestSupport.waitFor(() -> app.getString(R.string.store_pay_for).equals(pay.getText().toString()));

        // paid through the channel chosen in the dialog: the wallet answers it unpaid
        MainTestSupport.tap(pay);
        ViewGroup channels = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pay_way_select_list);
        MainTestSupport.waitFor(() -> channels.getChildCount() > 0);
        MainTestSupport.tap(channels.getChildAt(0));
        PayResultActivity result = MainTestSupport.waitForStarted(PayResultActivity.class);
        assertEquals(app.getString(R.string.store_pay_result_failure),
                ((TextView) result.findViewById(R.id.tv_result_hint)).getText().toString());
        assertEquals(0, (int) background(() -> ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(id)));
        assertEquals(gold, WalletStub.points(UCManager.getInstance().getCurrentUserId(), "CHANNEL_GOLD"));
    }

    @Test
    public void listsMyOrdersAndShowsAShippedOrdersDetail() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        SocialshopStub.ship(order("CHANNEL_ALIPAY", "Notebook", "Fountain pen"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListActivity orders = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/myOrder", OrderListActivity.class);
        ViewPager pages = orders.findViewById(R.id.vp_content);
        // the status tabs above the list: the shipped order is among those waiting to be received
        MainTestSupport.tap(MainTestSupport.shownRow(orders.findViewById(R.id.tl_store_category_title),
                app.getString(R.string.store_wait_receive)));
        assertEquals(2, pages.getCurrentItem());
        // the pager settles on the tab's page (its scroll run as frames run it: a settling pager takes a tap on its page for itself)
        MainTestSupport.waitFor(() -> {
            MainTestSupport.computeScrolls(pages);
            return pages.getScrollX() == 2 * pages.getWidth() && row(pages, R.id.recyclerview, "Notebook") != null;
        });
        // the order's two goods over their total, which reads at the size of a price
        TextView total = MainTestSupport.shownRow(pages, "2 items, total ¥ 100.50 (shipping ¥ 0.00)");
        AbsoluteSizeSpan amount = ((Spanned) total.getText()).getSpans(0, total.length(), AbsoluteSizeSpan.class)[0];
        float sp = app.getResources().getDisplayMetrics().scaledDensity;
        assertTrue(total.getTextSize() + " " + amount.getSize(), total.getTextSize() >= 12 * sp && amount.getSize() >= 14 * sp);
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(row(pages, R.id.recyclerview, "Notebook"));
        OrderDetailActivity detail = MainTestSupport.waitForStarted(OrderDetailActivity.class);
        TextView logistics = detail.findViewById(R.id.tv_logistics_info);
        MainTestSupport.waitFor(() -> logistics.getText().toString().equals(
                app.getString(R.string.store_logistics_has_send) + "Collected by the carrier"));
        // its goods one under another, a row's title, price and count not drawn over each other
        View goods = detail.findViewById(R.id.ll_store_order_detail_goods);
        MainTestSupport.shownItem(goods, "Fountain pen");
        View row = MainTestSupport.shownItem(goods, "Notebook");
        Rect title = new Rect(), price = new Rect(), count = new Rect();
        row.findViewById(R.id.tv_title).getGlobalVisibleRect(title);
        row.findViewById(R.id.tv_price).getGlobalVisibleRect(price);
        row.findViewById(R.id.tv_number).getGlobalVisibleRect(count);
        assertTrue(title + " " + price + " " + count, !Rect.intersects(title, price) && !Rect.intersects(price, count));
        // below them, the wallet it is paid with, by the wallet's name
        MainTestSupport.swipeUp((View) goods.getParent().getParent());
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Paid with Cash");
    }

    /**
     * Two rite orders, each with two feedbacks from the shop, both marked in my Buddha orders; the first row's detail's
     * progress row opens its progress page, which lists them (the latest first); then my Buddha orders marks the other only,
     * under its title, and its back arrow closes it.
     */
    @Test
    public void showsARitesProgressAndMarksItUntilRead() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        for (String id : new String[] {order("Blessing rite"), order("Blessing rite")}) {
            SocialshopStub.feedback(id, "The names are written on the tablet");
            SocialshopStub.feedback(id, "The rite is held in the Main Hall");
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/buddhaOrder",
                FoShiOrderListActivity.class).findViewById(R.id.rve_foshi_order_list);
        MainTestSupport.waitFor(() -> unreadMarks(list) == 2);
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(MainTestSupport.shownItem(list, "Blessing rite"));
        FoShiOrderDetailActivity detail = MainTestSupport.waitForStarted(FoShiOrderDetailActivity.class);
        MainTestSupport.waitFor(() -> texts(detail.findViewById(R.id.tv_foshi_detail_price)).toString().contains("99.00"));
        MainTestSupport.tap(detail.findViewById(R.id.rl_foshi_detail_progress));
        FoShiProgressActivity progress = MainTestSupport.waitForStarted(FoShiProgressActivity.class);
        MainTestSupport.shownRow(progress.findViewById(R.id.tv_foshi_progress_title), "Blessing rite");
        ListView feedbacks = progress.findViewById(R.id.lv_foshi_progress_des);
        assertEquals(0, feedbacks.indexOfChild(MainTestSupport.shownItem(feedbacks, "The rite is held in the Main Hall")));
        assertEquals(1, feedbacks.indexOfChild(MainTestSupport.shownItem(feedbacks, "The names are written on the tablet")));
        assertEquals(Collections.emptyList(), MainTestSupport.idWords(progress.getWindow().getDecorView()));

        FoShiOrderListActivity orders = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/buddhaOrder",
                FoShiOrderListActivity.class);
        RecyclerView again = orders.findViewById(R.id.rve_foshi_order_list);
        MainTestSupport.waitFor(() -> unreadMarks(again) == 1);
        // its title bar reads its title, and its back arrow closes it
        MainTestSupport.shownRow(MainTestSupport.titleBar(orders.getWindow().getDecorView()), "My orders");
        MainTestSupport.backArrowCloses(orders);
    }

    @Test
    public void aRiteConfirmedDoneNoLongerOffersItsPrivacySettings() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        SocialshopStub.ship(order("Blessing rite"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/buddhaOrder",
                FoShiOrderListActivity.class).findViewById(R.id.rve_foshi_order_list);
        MainTestSupport.waitFor(() -> !texts(list).contains("Loading more"));
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(MainTestSupport.shownItem(list, "Blessing rite"));
        FoShiOrderDetailActivity detail = MainTestSupport.waitForStarted(FoShiOrderDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        TextView status = detail.findViewById(R.id.tv_foshi_detail_status);
        MainTestSupport.waitFor(() -> "Feedback given".equals(status.getText().toString()));
        MainTestSupport.shownRow(page, "Privacy settings");
        // the rite confirmed done from the title bar: the detail reloads finished, without the privacy entry
        MainTestSupport.tap(MainTestSupport.shownRow(MainTestSupport.titleBar(page), "Confirm completion"));
        MainTestSupport.waitFor(() -> "Finished".equals(status.getText().toString()));
        assertNull(MainTestSupport.shownText(page, "Privacy settings"));
    }

    /** How many of the first two rows of my Buddha orders (the newest orders) show the unread mark. */
    private static int unreadMarks(RecyclerView list) {
        int marks = 0;
        for (int i = 0; i < Math.min(2, list.getChildCount()); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.iv_mine_item_unread);
            marks += mark != null && MainTestSupport.shown(mark) ? 1 : 0;
        }
        return marks;
    }

    @Test
    public void takesOnlyItsOwnKnownPayResults() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        List<Object> taken = new ArrayList<>();
        EventReceiver<Object> receiver = (name, data) -> taken.add(data);
        EventBus.registerReceiver(receiver, "social_shop_eventbus_key_payresult");
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MapScriptable<String, Object> others = payResult("com.nd.social.lottery", "PAYMENT/PAY_FAIL");
            MapScriptable<String, Object> unknown = payResult("com.nd.social.socialshop", "PAYMENT/PAY_SOMETHING");
            MapScriptable<String, Object> own = payResult("com.nd.social.socialshop", "PAYMENT/PAY_FAIL");
            for (MapScriptable<String, Object> result : Arrays.asList(others, unknown, own)) {
                AppFactory.instance().triggerEvent(caller, "payment_event_pay_result", result);
            }
            // the shop takes the event on the app factory's task executor
            MainTestSupport.waitFor(() -> !taken.isEmpty());
            assertEquals(Collections.singletonList(own), taken);
        } finally {
            EventBus.unregisterReceiver(receiver);
        }
    }

    private static MapScriptable<String, Object> payResult(String source, String code) {
        MapScriptable<String, Object> result = new MapScriptable<>();
        result.put("source_component_id", source);
        result.put("code", code);
        return result;
    }

    @Test
    public void listsMyAfterSaleRequests() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        // a return asked for an order, as the order's cancel page files it with the shop
        AfterSaleRequsetInfo request = new AfterSaleRequsetInfo();
        request.setOrder_id(order("Bookmark"));
        request.setType(1);
        request.setReason("No longer needed");
        request.setNum(1);
        background(() -> ServiceFactory.INSTANCE.getAfterSaleService().afterSales(request));

        // my after-sales (the goods list's order menu), from the after-sale server, with their orders' goods
        MyAfterSaleActivity page = MainTestSupport.build(MyAfterSaleActivity.class, null);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        View row = MainTestSupport.shownItem(list, "Bookmark");
        MainTestSupport.shownRow(row, app.getString(R.string.store_request_return_goods));
    }

    @Test
    public void keepsAnOrdersCancelRemarkWhenTheScreenTurns() throws Exception {
        Application app = UcTestSupport.startProgram();
        signInWithAnAddress(app);
        Intent intent = new Intent(app, OrderCancelActivity.class);
        intent.putExtra("ORDER_ID", order("Bookmark"));
        ActivityController<OrderCancelActivity> page = MainTestSupport.track(Robolectric.buildActivity(OrderCancelActivity.class, intent).setup());
        ((TextView) page.get().findViewById(R.id.et_remark)).setText("Ordered twice");
        // the screen turned: the page is made again from its saved state, its remark restored
        page.recreate();
        MainTestSupport.shownRow(page.get().getWindow().getDecorView(), "Ordered twice");
    }

    /** An order of one of the goods of that name, to the user's default address, as the order confirm page makes it; its id. */
    private static String order(String name) throws Exception {
        return order("CHANNEL_ALIPAY", name);
    }

    /** The same, of one of each of the goods of those names, to be paid through the channel. */
    private static String order(String channel, String... names) throws Exception {
        List<OrderPostBean> items = new ArrayList<>();
        GoodsDetailInfo goods = null;
        for (String name : names) {
            goods = background(() -> {
                for (GoodsSummaryInfo g : ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryList(0, 20).getItems()) {
                    if (name.equals(g.getName())) {
                        return ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(g.getId());
                    }
                }
                return null;
            });
            items.add(new OrderPostBean(goods.getId(), goods.getSku().get(0).getId(), 1));
        }
        OrderPostParam param = new OrderPostParam();
        param.setItems(items);
        param.setAddressId(background(() -> ServiceFactory.INSTANCE.getAddressService().getDefaultAddress()).getId());
        param.setPayChannel(channel);
        param.setShopId(Integer.parseInt(goods.getShopId()));
        return background(() -> ServiceFactory.INSTANCE.getOrdersService().createOrderPost(param)).getOrderId();
    }

    /** Signs zhangsan in, with a receipt address of his (the wallet trusts the stand-in's certificate); his uid. */
    private static long signInWithAnAddress(Application app) throws Exception {
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        PaymentCertHelper.saveCertificate(StubServer.caCertificate());
        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Zhang San");
        address.setMobile("13800000000");
        address.setAddress("1 Main Road");
        background(() -> ServiceFactory.INSTANCE.getAddressService().addAddress(address));
        return UCManager.getInstance().getCurrentUserId();
    }

    /**
     * The order confirm page of the goods, bought from their detail page (the variant shown in the
     * variant dialog picked, if one is given), its address loaded.
     */
    private static NewStoreOrderConfirmActivity confirm(Application app, String goods, String... variant) throws Exception {
        String id = goodsId(goods);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        NewStoreGoodsDetailActivity detail = MainTestSupport.openPage(caller, "cmp://com.nd.social.socialshop/goodsDetail?goodsId=" + id,
                NewStoreGoodsDetailActivity.class);
        MainTestSupport.waitFor(() -> texts(detail.findViewById(R.id.vvp_goods_detail)).contains(goods));
        MainTestSupport.tap(detail.findViewById(R.id.tv_goods_detail_buy));
        for (String value : variant) {
            View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
            // the dialog's line above the variants: the group still to choose, then the value chosen
            TextView chosen = dialog.findViewById(R.id.tv_arm_selected);
            assertEquals("Choose Colour ", chosen.getText().toString());
            MainTestSupport.tap(MainTestSupport.shownRow(dialog, value));
            assertEquals("Selected: \"" + value + "\" ", chosen.getText().toString());
            MainTestSupport.tap(dialog.findViewById(R.id.tv_arg_confirm_buy));
        }
        NewStoreOrderConfirmActivity confirm = MainTestSupport.waitForStarted(NewStoreOrderConfirmActivity.class);
        TextView name = confirm.findViewById(R.id.tv_order_receiver_name);
        View noAddress = confirm.findViewById(R.id.tv_order_receiver_hint);
        MainTestSupport.waitFor(() -> "Zhang San".equals(name.getText().toString()) || noAddress.getVisibility() == View.VISIBLE);
        return confirm;
    }

    /** The id of the goods of that name. */
    private static String goodsId(String name) throws Exception {
        return background(() -> {
            for (GoodsSummaryInfo g : ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryList(0, 20).getItems()) {
                if (name.equals(g.getName())) {
                    return g.getId();
                }
            }
            return null;
        });
    }

    /** The shop's tip that a click on the view shows at once (the shop's one toast, whose text later tips replace). */
    private static String tipOf(View view) {
        ShadowToast.reset();
        MainTestSupport.tap(view);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    private static <T> T background(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** The names of the goods in the user's cart, as the cart page fetches them. */
    private static List<String> cartGoods() throws Exception {
        List<String> names = new ArrayList<>();
        CartList cart = background(() -> ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList());
        for (CartInfo line : cart.getItems()) {
            names.add(line.getGoodsInfo().getName());
        }
        return names;
    }

    /** The row of the list (of that id, in a page of the pager) that shows the name on screen (as MainTestSupport.shownRow). */
    private static View row(ViewPager pages, int listId, String name) {
        for (int p = 0; p < pages.getChildCount(); p++) {
            RecyclerView list = pages.getChildAt(p).findViewById(listId);
            View row = list == null ? null : MainTestSupport.shownText(list, name);
            if (row != null) {
                while (row.getParent() != list) {
                    row = (View) row.getParent();
                }
                return clickable(row);
            }
        }
        return null;
    }

    /** The first view under the view that handles a click. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
