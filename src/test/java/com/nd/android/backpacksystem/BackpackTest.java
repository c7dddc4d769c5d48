package com.nd.android.backpacksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.activity.BackpackActivity;
import com.nd.android.backpacksystem.activity.MybagActivity;
import com.nd.android.backpacksystem.adapter.ItemGridAdapter;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackpackStub;
import stubserver.UcStub;

/**
 * The backpack (cmp://com.nd.social.backpack) from the program's start, signed in as lisi: the
 * items of the backpack page, its tab of gifts received while there are none, a gift bag opened
 * from it, a coupon's code copied, flowers given to another user (and to oneself refused).
 */
@RunWith(RobolectricTestRunner.class)
public class BackpackTest {
    private Application app;
    private Activity caller;
    private long lisi;

    @Before
    public void setUp() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        lisi = UcStub.get().uid("lisi");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T open(String uri, Class<T> activityClass) {
        AppFactory.instance().goPage(caller, uri);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no page started for " + uri, intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return MainTestSupport.build(activityClass, intent);
    }

    /** The grid of the backpack's items, once the page has loaded them. */
    private static GridView itemGrid(Activity page) throws Exception {
        UcTestSupport.waitFor(() -> {
            PullToRefreshGridView grid = (PullToRefreshGridView) page.findViewById(R.id.bp_ptr_listview);
            return grid != null && grid.getRefreshableView().getAdapter() != null
                    && position(grid.getRefreshableView(), BackpackStub.FLOWER) >= 0;
        });
        return ((PullToRefreshGridView) page.findViewById(R.id.bp_ptr_listview)).getRefreshableView();
    }

    private static int position(GridView grid, int itemTypeId) {
        ItemGridAdapter adapter = (ItemGridAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getRealCount(); i++) {
            Object item = adapter.getItem(i);
            if (((Item) item).getItemTypeId() == itemTypeId) {
                return i;
            }
        }
        return -1;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void showsMyItems() throws Exception {
        BackpackActivity page = open("cmp://com.nd.social.backpack/backpackMain", BackpackActivity.class);
        GridView grid = itemGrid(page);
        // the header's thumb names the selected tab on one line, the other tab's name starts past it
        TextView thumb = MainTestSupport.shownRow(page.findViewById(R.id.bp_switch_view), page.getString(R.string.bp_header_tab_my_gift));
        TextView right = MainTestSupport.shownRow(page.findViewById(R.id.bp_switch_view), page.getString(R.string.bp_header_tab_backpack));
        assertEquals(1, thumb.getLineCount());
        assertTrue(right.getLeft() + right.getLayout().getLineLeft(0) >= thumb.getRight());

        View cell = (View) MainTestSupport.shownRow(grid, "Flower").getParent();
        assertEquals(String.valueOf(BackpackStub.held(lisi, BackpackStub.FLOWER)),
                ((TextView) cell.findViewById(R.id.tvGiftTotal)).getText().toString());
        assertEquals(BackpackStub.held(lisi, BackpackStub.COUPON) > 0, position(grid, BackpackStub.COUPON) >= 0);
    }

    @Test
    public void saysSoWhenNoGiftWasReceived() throws Exception {
        BackpackActivity page = open("cmp://com.nd.social.backpack/backpackMain", BackpackActivity.class);
        itemGrid(page);
        // the other tab lists the gifts lisi received: none (here lisi only gives)
        MainTestSupport.tap(MainTestSupport.shownRow(page.findViewById(R.id.bp_switch_view), page.getString(R.string.bp_header_tab_backpack)));
        MainTestSupport.shownRow(page.getWindow().getDecorView(), "No gifts received yet");
    }

    @Test
    public void opensAGiftBag() throws Exception {
        int bags = BackpackStub.held(lisi, BackpackStub.GIFT_BAG);
        int coupons = BackpackStub.held(lisi, BackpackStub.COUPON);
        int flowers = BackpackStub.held(lisi, BackpackStub.FLOWER);
        BackpackActivity page = open("cmp://com.nd.social.backpack/backpackMain", BackpackActivity.class);
        GridView grid = itemGrid(page);
        MainTestSupport.clickShownItem(grid, "Gift bag");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.bp_open), ((TextView) dialog.findViewById(R.id.btnUseGift)).getText().toString());

        ShadowToast.reset();
        View use = dialog.findViewById(R.id.btnUseGift);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(use));
        MainTestSupport.tap(use);
        UcTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.bp_msg_open_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(bags - 1, BackpackStub.held(lisi, BackpackStub.GIFT_BAG));
        assertEquals(coupons + 1, BackpackStub.held(lisi, BackpackStub.COUPON));
        // the backpack's cache holds the bag's flowers
        Item cached = (Item) grid.getAdapter().getItem(position(grid, BackpackStub.FLOWER));
        assertEquals(flowers + 5, cached.getAmount());
    }

    @Test
    public void givesAnItem() throws Exception {
        long zhangsan = UcStub.get().uid("zhangsan");
        int mine = BackpackStub.held(lisi, BackpackStub.FLOWER);
        int his = BackpackStub.held(zhangsan, BackpackStub.FLOWER);
        MybagActivity page = open("cmp://com.nd.social.backpack/myPack?uid=" + zhangsan, MybagActivity.class);
        GridView grid = itemGrid(page);
        MainTestSupport.clickShownItem(grid, "Flower");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSendCount)).setText("2");
        ((EditText) dialog.findViewById(R.id.etBlessing)).setText("For you");

        ShadowToast.reset();
        View send = dialog.findViewById(R.id.btnSend);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(send));
        MainTestSupport.tap(send);
        UcTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.bp_present_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(mine - 2, BackpackStub.held(lisi, BackpackStub.FLOWER));
        assertEquals(his + 2, BackpackStub.held(zhangsan, BackpackStub.FLOWER));
        assertTrue(page.isFinishing());

        // a gift to oneself is refused, and the page says so
        page = open("cmp://com.nd.social.backpack/myPack?uid=" + lisi, MybagActivity.class);
        grid = itemGrid(page);
        MainTestSupport.clickShownItem(grid, "Flower");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSendCount)).setText("1");
        ShadowToast.reset();
        View again = dialog.findViewById(R.id.btnSend);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(again));
        MainTestSupport.tap(again);
        UcTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.bp_unknown_error) + ":PACK_INVALID_TARGET", ShadowToast.getTextOfLatestToast());
        assertEquals(mine - 2, BackpackStub.held(lisi, BackpackStub.FLOWER));
    }

    @Test
    public void copiesACouponCode() throws Exception {
        BackpackActivity page = open("cmp://com.nd.social.backpack/backpackMain", BackpackActivity.class);
        GridView grid = itemGrid(page);
        int coupon = position(grid, BackpackStub.COUPON);
        String code = ((Item) grid.getAdapter().getItem(coupon)).getCode();
        MainTestSupport.clickShownItem(grid, "Coupon");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(code, ((TextView) dialog.findViewById(R.id.tvGiftContent)).getText().toString());

        ShadowToast.reset();
        View use = dialog.findViewById(R.id.btnUseGift);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(use));
        MainTestSupport.tap(use);
        UcTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.bp_copy_gift_voucher_succ), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
