package com.nd.hy.android.elearning.paycomponent;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.paycomponent.payment.PayLoadingActivity;
import com.nd.hy.android.elearning.paycomponent.view.orderlist.ElPayComponentOrderListActivity;
import com.nd.hy.android.elearning.paycomponent.view.orderlistnew.ElPayOrderActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ConfirmOrderActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.PromotionActActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ShoppingCartActivity;
import com.nd.hy.android.elearning.paycomponent.view.test.ElPayComponentTestActivity;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.PayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping cart and the order list, with a signed-in user, against the payment services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayPageTest {
    private long uid;

    @Before
    public void setUp() throws Exception {
        // an account whose password no other test changes (the password tests change wangwu's and zhaoliu's)
        EleTestSupport.startInProject("lisi", "def123456");
        uid = UCManager.getInstance().getCurrentUserId();
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /** The cart page lists what the user put in the cart. */
    @Test
    public void shoppingCartListsTheUsersGoods() throws Exception {
        PayStub.addToCart(uid, "sku-1");
        PayStub.addToCart(uid, "sku-2");
        final ShoppingCartActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart", ShoppingCartActivity.class);
        MainTestSupport.shownRow(page.findViewById(R.id.rv_list), "Course one");
        // the rows and the page show what the cart has: no empty tip, no placeholder of a layout
        assertEquals("[]", MainTestSupport.idWords(page.getWindow().getDecorView()).toString());
        assertFalse(page.findViewById(R.id.tv_empty).isShown());
    }

    /**
     * The cart opened after "buy now" (its sku in the address) has that goods checked on screen, no
     * other, and its price as the total; the orders submitted, the goods are ordered and the
     * order's confirmation shows them; its Pay opens the payment on the order (the pay account
     * asked first), which stays unpaid.
     */
    @Test
    public void shoppingCartAfterBuyNowOrdersTheGoods() throws Exception {
        PayStub.addToCart(uid, "sku-1");
        PayStub.addToCart(uid, "sku-2");
        int before = PayStub.orders(uid).size();
        final ShoppingCartActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart?skuId=sku-1", ShoppingCartActivity.class);
        final RecyclerView list = page.findViewById(R.id.rv_list);
        final TextView amount = page.findViewById(R.id.tv_shopping_cart_amount);
        EleTestSupport.waitFor(() -> {
            // the cart checks the goods a moment after it shows the list
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "\u00a510.0".contentEquals(amount.getText());
        });
        final List<String> checked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CheckBox box = row.findViewById(R.id.cb_select);
            if (box != null && box.isChecked()) {
                checked.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        assertEquals("[Course one]", checked.toString());
        MainTestSupport.tap(page.findViewById(R.id.tv_submit));
        ConfirmOrderActivity confirm = MainTestSupport.waitForStarted(ConfirmOrderActivity.class);
        final TextView total = confirm.findViewById(R.id.tv_total_price);
        EleTestSupport.waitFor(() -> "\u00a510.0".contentEquals(total.getText()));
        assertTrue(EleTestSupport.texts(confirm.findViewById(R.id.rv_goods), checked).contains("Course one"));
        // the order's promotion amount as the server gives it; the loading views hidden with their container
        MainTestSupport.shownRow(confirm.getWindow().getDecorView(), confirm.getString(R.string.el_payct_reduce_tag, "\u00a50.0"));
        assertFalse(confirm.findViewById(R.id.tv_empty).isShown());
        assertEquals(before + 1, PayStub.orders(uid).size());

        // a user's next tap comes more than half a second later: the pages pass over a tap that soon after the last (FastClickUtils)
        Thread.sleep(500);
        MainTestSupport.tap(confirm.findViewById(R.id.tv_go_pay));
        PaymentOrderDetailAcvitity payment = MainTestSupport.waitForStarted(PaymentOrderDetailAcvitity.class);
        MainTestSupport.shownRow(payment.findViewById(R.id.tv_order_detail_theme), "Course one");
        assertEquals(0, PayStub.orders(uid).get(before).getInt("status"));
    }

    /** A promotion's page lists the goods on sale, from the sales service. */
    @Test
    public void promotionListsItsGoods() throws Exception {
        final PromotionActActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.ele-pay-component/promotions?salesId=sale-1", PromotionActActivity.class);
        final List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.findViewById(R.id.rv_list), texts).contains("Course two"));
        assertTrue(texts.toString(), texts.contains("Course one"));
        // the goods show under the promotion's picture, the loading panel gone
        MainTestSupport.shownRow(page.findViewById(R.id.rv_list), "Course one");
        assertTrue(MainTestSupport.shown(page.findViewById(R.id.iv_act_logo)));
        assertFalse(page.findViewById(R.id.vg_empty_container).isShown());
    }

    /** A promotion's goods with no offer of their own show their plain price. */
    @Test
    public void promotionShowsThePriceOfItsGoods() throws Exception {
        final PromotionActActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.ele-pay-component/promotions?salesId=sale-1", PromotionActActivity.class);
        MainTestSupport.shownRow(page.findViewById(R.id.rv_list), "Course two");
        MainTestSupport.shownRow(page.findViewById(R.id.rv_list), "\u00a510");
        MainTestSupport.shownRow(page.findViewById(R.id.rv_list), "\u00a520");
    }

    /** The order list shows the user's orders with their goods, an unpaid one with its Cancel and Pay buttons. */
    @Test
    public void orderListShowsTheUsersOrders() throws Exception {
        PayStub.order(uid, "course-two");
        final ElPayComponentOrderListActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.ele-pay-component/orderlist", ElPayComponentOrderListActivity.class);
        final List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.findViewById(R.id.rv_order_list), texts).contains("Course two"));
        View list = page.findViewById(R.id.rv_order_list);
        MainTestSupport.shownRow(list, "Course two");
        MainTestSupport.shownRow(list, "Cancel");
        MainTestSupport.shownRow(list, "Pay");
        assertEquals(new ArrayList<String>(), MainTestSupport.idWords(list));
    }

    /** The component's test page opens the order list from its button. */
    @Test
    public void testPageOpensTheOrderList() throws Exception {
        ElPayComponentTestActivity page = EleTestSupport.openGivenPage(
                "cmp://com.nd.sdp.component.ele-pay-component/test", ElPayComponentTestActivity.class);
        MainTestSupport.tap(page.findViewById(R.id.bt_order));
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        EleTestSupport.started(ElPayOrderActivity.class);
    }

    /** The test page's pay confirms a unit the goods service does not sell: ordered in vain, the page closes, and no order is kept. */
    @Test
    public void payConfirmOfAUnitNotOnSaleCloses() throws Exception {
        int before = PayStub.orders(uid).size();
        ElPayComponentTestActivity test = EleTestSupport.openGivenPage(
                "cmp://com.nd.sdp.component.ele-pay-component/test", ElPayComponentTestActivity.class);
        MainTestSupport.tap(test.findViewById(R.id.bt_pay));
        PayLoadingActivity page = MainTestSupport.waitForStarted(PayLoadingActivity.class);
        EleTestSupport.waitFor(page::isFinishing);
        assertEquals(before, PayStub.orders(uid).size());
    }
}
