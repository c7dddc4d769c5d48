package com.nd.sdp.android.common.ui.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.nd.android.skin.loader.SkinManager;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.ui.bottomsheet.common.NdBottomSheetConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NdBottomSheetDialogTest {

    /** As the app factory's start does before any page (ApfInitializeImp): the app's skin is loaded. */
    @Before
    public void loadSkin() {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        CommonSkinUtils.setSkinManager(null);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * A common UI page shows the birthday wishes menu as the blessing item does: a grid, a click
     * picks the item and closes the sheet.
     */
    @Test
    public void menuItemsShowAndAClickPicksOne() throws Exception {
        CommonBaseCompatActivity activity = MainTestSupport.build(CommonBaseCompatActivity.class, null);
        NdBottomSheetDialog sheet = new NdBottomSheetDialog.NdBottomSheetBuilder(activity, R.menu.birthdaywishes_blessings_menu_two)
                .setStyle(NdBottomSheetConstant.Style.Grid)
                .create();
        sheet.addMenuItem("Extra", android.R.drawable.ic_menu_add, true);
        final List<MenuItem> picked = new ArrayList<>();
        sheet.setOnItemClickListener(new NdBottomSheetDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                picked.add(item);
            }
        });
        sheet.show();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recycler_items);
        // a cell is wide enough for its title, not a few pixels
        TextView extra = MainTestSupport.shownRow(list, "Extra");
        assertTrue(extra.getWidth() - extra.getTotalPaddingLeft() - extra.getTotalPaddingRight() >= extra.getPaint().measureText("Extra"));
        MainTestSupport.tap(MainTestSupport.shownRow(list, "Video"));
        ShadowLooper.idleMainLooper();

        assertEquals(R.id.menu_blessing_video, picked.get(0).getItemId());
        assertFalse(dialog.isShowing());
    }
}
