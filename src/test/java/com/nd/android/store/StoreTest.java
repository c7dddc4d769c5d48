package com.nd.android.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.activity.NewStoreGoodsListActivity;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The shop (cmp://com.nd.social.socialshop) from the program's start, signed in as zhangsan: the
 * shop's home with its tags and their goods, a goods detail opened from its row, and the goods put
 * into the cart through the variant dialog.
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

    @Test
    public void showsTheGoodsAndPutsOneIntoTheCart() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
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
        MainTestSupport.waitFor(() -> row(pages, "Atlas") != null);

        // the goods' row opens its detail
        shadowOf(app).clearNextStartedActivities();
        row(pages, "Atlas").performClick();
        NewStoreGoodsDetailActivity detail = MainTestSupport.nextStarted(NewStoreGoodsDetailActivity.class);
        MainTestSupport.waitFor(() -> texts(detail.findViewById(R.id.vvp_goods_detail)).contains("Atlas"));

        // into the cart: the variant dialog's cart button
        detail.findViewById(R.id.tv_goods_detail_shopcart).performClick();
        View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
        dialog.findViewById(R.id.tv_arg_confirm_shopcart).performClick();
        MainTestSupport.waitFor(() -> !shadowOf(app).getLatestPopupWindow().isShowing());
        MainTestSupport.waitFor(() -> cartGoods().contains("Atlas"));
    }

    /** The names of the goods in the user's cart, as the cart page fetches them. */
    private static List<String> cartGoods() throws Exception {
        List<String> names = new ArrayList<>();
        CartList cart = Executors.newSingleThreadExecutor()
                .submit(() -> ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList()).get();
        for (CartInfo line : cart.getItems()) {
            names.add(line.getGoodsInfo().getName());
        }
        return names;
    }

    /** The goods list's row of the goods named. */
    private static View row(ViewPager pages, String name) {
        for (int p = 0; p < pages.getChildCount(); p++) {
            RecyclerView list = pages.getChildAt(p).findViewById(R.id.rv_comments_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row).contains(name)) {
                    return clickable(row);
                }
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
