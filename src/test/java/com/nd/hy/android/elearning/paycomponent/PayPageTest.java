package com.nd.hy.android.elearning.paycomponent;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.paycomponent.view.orderlistnew.ElPayOrderActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.PromotionActActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ShoppingCartActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.PayStub;

import static org.junit.Assert.assertEquals;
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
        EleTestSupport.closePages();
    }

    /** The cart page lists what the user put in the cart. */
    @Test
    public void shoppingCartListsTheUsersGoods() throws Exception {
        PayStub.addToCart(uid, "sku-1");
        PayStub.addToCart(uid, "sku-2");
        final ShoppingCartActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart", ShoppingCartActivity.class);
        EleTestSupport.waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.rv_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
        });
    }

    /** The order list starts empty for a new user: no order is made or paid here. */
    @Test
    public void orderListOfANewUserIsEmpty() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-pay-component/orderlistnew", ElPayOrderActivity.class);
        assertEquals(0, PayStub.orders(uid).size());
    }

    /** The cart opened after "buy now" (its sku in the address) has that goods checked, no other. */
    @Test
    public void shoppingCartAfterBuyNowChecksTheGoods() throws Exception {
        PayStub.addToCart(uid, "sku-1");
        PayStub.addToCart(uid, "sku-2");
        final ShoppingCartActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart?skuId=sku-2", ShoppingCartActivity.class);
        final RecyclerView list = page.findViewById(R.id.rv_list);
        final List<String> checked = new ArrayList<>();
        EleTestSupport.waitFor(() -> {
            // the cart checks the goods a moment after it shows the list
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            checked.clear();
            for (View row : EleTestSupport.rows(list)) {
                CheckBox box = row.findViewById(R.id.cb_select);
                if (box != null && box.isChecked()) {
                    checked.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
                }
            }
            return !checked.isEmpty();
        });
        assertEquals("[Course two]", checked.toString());
    }

    /** A promotion's page lists the goods on sale, from the sales service. */
    @Test
    public void promotionListsItsGoods() throws Exception {
        final PromotionActActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.ele-pay-component/promotions?salesId=sale-1", PromotionActActivity.class);
        final List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.findViewById(R.id.rv_list), texts).contains("Course two"));
        assertTrue(texts.toString(), texts.contains("Course one"));
    }
}
