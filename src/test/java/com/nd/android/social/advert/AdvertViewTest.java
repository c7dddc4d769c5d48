package com.nd.android.social.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.social.advert.ui.AdvertPagerAdapter;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad slot of the shop's goods list (its layout's advert view, refreshed with the shop's
 * category and location as the goods list page does), from the page service stand-in: its three
 * items paged in order, with a dot each and the close button the slot allows; closed, it stays
 * closed on the next refresh, which reads the user's cached slot.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertViewTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void showsTheShopSlotsItemsAndStaysClosedOnceClosed() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        AppCompatActivity page = MainTestSupport.build(AppCompatActivity.class, null);
        page.setContentView(R.layout.store_goods_list_new_activity);
        AdvertView advert = page.findViewById(R.id.ad_store_goods_list);

        advert.refreshAsync("SHOP", "shop");
        awaitVisibility(advert, View.VISIBLE);
        ShadowLooper.idleMainLooper();
        ViewPager pager = advert.findViewById(R.id.advert_view_pager);
        assertEquals(3, ((AdvertPagerAdapter) pager.getAdapter()).getActualCount());
        assertEquals(1, pager.getCurrentItem());
        // the first page and its two neighbours (the last item's copy before it, the second after)
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            AdItem item = (AdItem) pager.getChildAt(i).getTag();
            shown.add(item.getDentryId() + " " + item.getUrl() + " " + item.getCmp());
        }
        assertEquals(new HashSet<>(Arrays.asList("shop-ad-1 https://shop.example/new null",
                "shop-ad-2 null cmp://com.nd.social.socialshop/goodsList", "shop-ad-3  null")), shown);
        assertEquals(3, ((LinearLayout) advert.findViewById(R.id.advert_ll_indicator)).getChildCount());
        View close = advert.findViewById(R.id.advert_iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        MainTestSupport.tap(close);
        assertEquals(View.GONE, advert.getVisibility());
        AdvertView again = new AdvertView(page);
        page.setContentView(again);
        again.refreshAsync("SHOP", "shop");
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, again.getVisibility());
    }

    private static void awaitVisibility(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() != visibility; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(visibility, view.getVisibility());
    }
}
