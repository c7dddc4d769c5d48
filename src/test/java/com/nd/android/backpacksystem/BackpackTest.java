package com.nd.android.backpacksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.activity.BackpackActivity;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackpackStub;
import stubserver.UcStub;

/**
 * The backpack (cmp://com.nd.social.backpack) from the program's start, signed in as lisi: the
 * items of the backpack page, a gift bag opened from it.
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
        return Robolectric.buildActivity(activityClass, intent).setup().get();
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
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Item && ((Item) item).getItemTypeId() == itemTypeId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsMyItems() throws Exception {
        BackpackActivity page = open("cmp://com.nd.social.backpack/backpackMain", BackpackActivity.class);
        GridView grid = itemGrid(page);

        int flowers = position(grid, BackpackStub.FLOWER);
        View cell = grid.getAdapter().getView(flowers, null, grid);
        assertEquals("Flower", ((TextView) cell.findViewById(R.id.tvGiftName)).getText().toString());
        assertEquals(String.valueOf(BackpackStub.held(lisi, BackpackStub.FLOWER)),
                ((TextView) cell.findViewById(R.id.tvGiftTotal)).getText().toString());
        assertEquals(BackpackStub.held(lisi, BackpackStub.COUPON) > 0, position(grid, BackpackStub.COUPON) >= 0);
    }
}
