package com.nd.weibo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import stubserver.MicroblogStub;

/**
 * Deleting a microblog from its menu on the square (lisi signed in, the author of the square's
 * first microblog): one's own is deleted; another's menu offers a report instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboDeleteTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        MicroblogStub.reset();
        UcTestSupport.logIn(app, "lisi", "def123456");
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void ownMicroblogIsDeletedFromItsMenu() throws Exception {
        Fragment list = square();
        List<CharSequence> others = menu(list, "Spring outing on Friday").getItems();
        assertFalse(others.contains(app.getString(R.string.weibo_delete_weibo)));
        assertTrue(others.contains(app.getString(R.string.weibo_report_weibo)));

        MaterialDialog menu = menu(list, "Welcome to the square");
        String delete = app.getString(R.string.weibo_delete_weibo);
        menu.onItemSelected(menu, new View(app), menu.getItems().indexOf(delete), delete, false);
        View confirm = ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(confirm));
        MainTestSupport.tap(confirm);
        MainTestSupport.waitFor(() -> !WeiboSquareTest.contents(list).contains("Welcome to the square"));

        Fragment again = square();
        MainTestSupport.waitFor(() -> WeiboSquareTest.contents(again).equals(
                Collections.singletonList("Spring outing on Friday")));
        MainTestSupport.shownRow(again.getView(), "Spring outing on Friday");
    }

    private Fragment square() {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        return square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
    }

    /** The menu the microblog's flag opens on the square. */
    private static MaterialDialog menu(Fragment list, String content) throws Exception {
        MainTestSupport.tap(WeiboDetailTest.squareItem(list, content).findViewById(R.id.ivFlag));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
