package com.nd.android.storesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.android.storesdk.bean.order.OrderPostParam;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/**
 * The shop's SDK as its pages use it, against the shop stand-in: the goods of a tag and a goods
 * detail; a variant added to the cart and ordered from it with an address, the order unpaid after
 * the pay call (billing is not rebuilt) and among my unpaid orders; an order without an address,
 * and a quantity beyond the stock, refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSdkTest {
    private final ServiceFactory shop = ServiceFactory.INSTANCE;

    @Before
    public void startAndLogIn() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        // as the shop component sets it from its socialshop_host_url, with the trailing slash
        String url = AppFactory.instance().getConfigManager().getServiceBean("com.nd.social.socialshop")
                .getProperty("socialshop_host_url", null) + "/";
        ConfigManager.INSTANCE.setStoreConfig(() -> url);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void browsesTheGoodsOfATagAndAGoodsDetail() throws Exception {
        List<GoodsTagInfo> tags = background(() -> shop.getGoodsTagsService().getTagsList(0)).getItems();
        assertEquals(2, tags.size());
        GoodsTagInfo stationery = tags.get(1);
        assertEquals("Stationery", stationery.getName());

        GoodsSummaryList page = background(() -> shop.getGoodsService().getGoodsSummaryListByTag(stationery.getId(), 0, 20));
        assertEquals(2, page.getItems().size());
        assertTrue(page.isEnd());
        GoodsSummaryInfo first = page.getItems().get(0);
        assertEquals("Notebook", first.getName());

        GoodsDetailInfo detail = background(() -> shop.getGoodsService().getGoodsDetail(first.getId()));
        assertEquals("<p>Notebook</p>", detail.getDetail());
        assertEquals(2, detail.getSku().size());
        SkuInfo red = detail.getSku().get(0);
        assertEquals("Red", red.getAttributes().get(0).getValue());
        assertEquals(12.5, red.getPrice().get(0).getNewPrice(), 0);
        assertEquals("CHANNEL_CASH", red.getPrice().get(0).getCurrency());
    }

    @Test
    public void ordersFromTheCartAndTheOrderStaysUnpaid() throws Exception {
        GoodsDetailInfo atlas = goods("Atlas");
        int skuId = atlas.getSku().get(0).getId();
        int before = background(() -> shop.getShoppingCartService().getCartGoodsSize());
        // the user's cart may hold the variant already (an earlier test's), and the same variant adds up
        int inCart = 0;
        for (CartInfo kept : background(() -> shop.getShoppingCartService().getMyCartList()).getItems()) {
            inCart += kept.getSkuId() == skuId ? kept.getQuantity() : 0;
        }
        CartInfo line = background(() -> shop.getShoppingCartService().addCartGoods(atlas.getId(), 2, skuId));
        assertEquals(inCart + 2, line.getQuantity());
        assertEquals(before + 2, (int) background(() -> shop.getShoppingCartService().getCartGoodsSize()));
        try {
            background(() -> shop.getShoppingCartService().addCartGoods(atlas.getId(), 5, skuId));
            fail("more than the stock");
        } catch (ExecutionException e) {
            assertEquals("SHOP/INVENTORY_SHORTAGE", ((DaoException) e.getCause()).getExtraErrorInfo().getCode());
        }

        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Zhang San");
        address.setMobile("13800000000");
        address.setAddress("1 Main Road");
        String addressId = background(() -> shop.getAddressService().addAddress(address)).getId();

        OrderPostResult created = background(() -> shop.getOrdersService().createOrderPost(
                order(atlas.getId(), skuId, 2, addressId)));
        assertNull(created.getOrderPostFailBeanList());
        assertEquals(0, created.getPayState());
        // the ordered variant's line leaves the cart
        assertEquals(before - inCart, (int) background(() -> shop.getShoppingCartService().getCartGoodsSize()));

        OrderPostResult paid = background(() -> shop.getPayService().payOrderPost(created.getOrderId(), "CHANNEL_ALIPAY", null));
        assertEquals(0, paid.getPayState());
        assertEquals(0, (int) background(() -> shop.getOrdersService().searchOrderStatus(created.getOrderId())));
        List<OrderSummary> unpaid = background(() -> shop.getOrdersService().getOrdersList(0, 20, "status eq 0")).getItems();
        assertEquals(created.getOrderId(), unpaid.get(0).getOrderId());
        assertEquals("Atlas", unpaid.get(0).getGoodsList().get(0).getGoodsName());
        assertEquals(90, unpaid.get(0).getTotal().get(0).getAmount(), 0);
    }

    @Test
    public void refusesAnOrderWithoutAnAddressAndOneBeyondTheStock() throws Exception {
        GoodsDetailInfo pen = goods("Fountain pen");
        int skuId = pen.getSku().get(0).getId();
        try {
            background(() -> shop.getOrdersService().createOrderPost(order(pen.getId(), skuId, 1, null)));
            fail("an order without an address");
        } catch (ExecutionException e) {
            assertEquals("SHOP/ADDRESS_REQUIRED", ((DaoException) e.getCause()).getExtraErrorInfo().getCode());
        }
        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Zhang San");
        address.setMobile("13800000000");
        address.setAddress("2 Main Road");
        String addressId = background(() -> shop.getAddressService().addAddress(address)).getId();
        OrderPostResult refused = background(() -> shop.getOrdersService().createOrderPost(order(pen.getId(), skuId, 99, addressId)));
        assertNull(refused.getOrderId());
        assertEquals(skuId, refused.getOrderPostFailBeanList().get(0).getSkuId());
        assertEquals(pen.getSku().get(0).getInventory(),
                background(() -> shop.getGoodsService().getGoodsDetail(pen.getId())).getSku().get(0).getInventory());
    }

    private GoodsDetailInfo goods(String name) throws Exception {
        for (GoodsSummaryInfo g : background(() -> shop.getGoodsService().getGoodsSummaryList(0, 20)).getItems()) {
            if (name.equals(g.getName())) {
                return background(() -> shop.getGoodsService().getGoodsDetail(g.getId()));
            }
        }
        throw new AssertionError(name);
    }

    private static OrderPostParam order(String goodsId, int skuId, int quantity, String addressId) {
        OrderPostParam param = new OrderPostParam();
        param.setItems(Collections.singletonList(new OrderPostBean(goodsId, skuId, quantity)));
        param.setAddressId(addressId);
        param.setPayChannel("CHANNEL_ALIPAY");
        param.setIsFromCart(true);
        param.setShopId(0);
        return param;
    }

    private static <T> T background(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
