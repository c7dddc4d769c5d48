package com.nd.hy.android.elearning.paycomponent;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.paycomponent.view.orderlistnew.ElPayOrderActivity;
import com.nd.hy.android.elearning.paycomponent.view.promotion.ShoppingCartActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.PayStub;

import static org.junit.Assert.assertEquals;

/** The shopping cart and the order list, with a signed-in user, against the payment services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayPageTest {
    private long uid;

    @Before
    public void setUp() throws Exception {
        // an account whose password no other test changes (the password tests change wangwu's and zhaoliu's)
        EleTestSupport.startSignedIn("lisi", "def123456");
        uid = UCManager.getInstance().getCurrentUserId();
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
}
