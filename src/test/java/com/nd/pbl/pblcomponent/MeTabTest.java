package com.nd.pbl.pblcomponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingTextActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import stubserver.BackpackStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" tab of the main page (the life component's me page), from the program's start. Robolectric
 * draws the pages' frames here, as a device does: the me page's pull-down spinner starts its refresh
 * when its animation ends, which a drawn frame runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {
    private MainContainerActivity main;

    @Before
    public void setUp() throws Exception {
        ShadowView.setUseRealDrawTraversals(true);
        Application app = MainTestSupport.startProgram();
        MainTestSupport.signIn(app);
        main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        // the tab named "me" (我的)
        ViewGroup foot = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        for (int i = 0; i < foot.getChildCount(); i++) {
            if (texts(foot.getChildAt(i)).contains("我的")) {
                MainTestSupport.tap(foot.getChildAt(i));
            }
        }
        MainTestSupport.idle();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
        ShadowView.setUseRealDrawTraversals(false);
    }

    /** The texts of the view's text views, each followed by "|". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void showsTheSignedInUsersCardAndFunctions() throws Exception {
        final Activity me = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(me), me instanceof PblMeActivity);
        final TextView title = me.findViewById(R.id.starapp_life_fragment_head_title_tv);
        MainTestSupport.waitFor(() -> "Example School".equals(title.getText().toString()));
        // the card's foot counts the user's flowers (c/pack/query, a request of its own, after the
        // card's head); the functions come under it
        MainTestSupport.waitFor(() -> texts(me.findViewById(R.id.starapp_life_fragment_head_bottom)).contains("3|"));
        // the card shows the user's name once, beside his avatar, which is drawn at a size a user sees
        View card = me.findViewById(R.id.starapp_life_fragment_head_edit_link);
        MainTestSupport.shownRow(card, "zhangsan");
        assertEquals(texts(card), 1, texts(card).split("zhangsan\\|", -1).length - 1);
        View avatar = me.findViewById(R.id.starapp_life_fragment_head_img);
        float dp = me.getResources().getDisplayMetrics().density;
        assertTrue(avatar.getWidth() + "x" + avatar.getHeight(), MainTestSupport.shown(avatar)
                && avatar.getWidth() >= 40 * dp && avatar.getHeight() == avatar.getWidth());
        // each function's name shows whole (the pager is as high as its rows)
        for (String function : new String[] {"Tasks", "Settings"}) {
            TextView name = MainTestSupport.shownRow(me.findViewById(R.id.fragment_func), function);
            Rect shown = new Rect();
            name.getGlobalVisibleRect(shown);
            assertEquals(function, name.getHeight(), shown.height());
        }
        // the send-flower circle under the card shows the flowers the user received, whole (no message
        // beside it); tapped, it opens his flower manager
        long uid = UCManager.getInstance().getCurrentUserId();
        MainTestSupport.waitFor(() -> MainTestSupport.shownText(me.findViewById(R.id.sendFlowerLayout),
                String.valueOf(BackpackStub.received(uid))) != null);
        assertTrue(MainTestSupport.shownWhole(me.findViewById(R.id.flower_circle_text)));
        MainTestSupport.tap(me.findViewById(R.id.flower_circle_text));
        MainTestSupport.waitForStarted(SendFlowerManagerActivity.class);
    }

    /**
     * The signature page of the Settings function: a signature set there is saved with the toolbar's
     * Save and shows in the settings' row when the page shows again, and on the me tab's card under
     * the user's name once the me page is pulled down (its refresh asks the user info views to fetch
     * his items again).
     */
    @Test
    public void aSignatureIsSavedFromTheSettingsFunction() throws Exception {
        Activity me = main.getLocalActivityManager().getCurrentActivity();
        View settings = MainTestSupport.shownRow(me.findViewById(R.id.fragment_func), "Settings");
        while (!settings.hasOnClickListeners()) {
            settings = (View) settings.getParent();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainTestSupport.tap(settings);
        Intent[] opened = new Intent[1];
        MainTestSupport.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PblSettingActivity.class.getName(), opened[0].getComponent().getClassName());
        ActivityController<PblSettingActivity> page = MainTestSupport.track(Robolectric.buildActivity(PblSettingActivity.class, opened[0]).setup());
        ListView rows = page.get().findViewById(R.id.starapp_life_personal_setting_list);
        MainTestSupport.clickShownItem(rows, "Signature");
        PblSettingTextActivity signature = MainTestSupport.nextStarted(PblSettingTextActivity.class);
        ((EditText) signature.findViewById(R.id.editText)).setText("Stars above all");
        PblPagesTest.tapSave(signature);
        MainTestSupport.waitFor(signature::isFinishing);
        // the settings page under it shows again
        page.pause().resume();
        MainTestSupport.shownRow(rows, "Stars above all");
        // back on the me tab, pulled down
        page.get().onBackPressed();
        MainTestSupport.pullDown(me.findViewById(R.id.module_pbl_refresh_sl));
        MainTestSupport.shownRow(me.findViewById(R.id.starapp_life_fragment_head_edit_link), "Stars above all");
    }

    /**
     * The Tasks function, the sign page and the flower center are H5 pages at https addresses,
     * handed to the H5 handler, which opens them in a view intent.
     */
    @Test
    public void tasksSignAndFlowerCenterOpenTheirH5Pages() throws Exception {
        Activity me = main.getLocalActivityManager().getCurrentActivity();
        View tasks = MainTestSupport.shownRow(me.findViewById(R.id.fragment_func), "Tasks");
        while (!tasks.hasOnClickListeners()) {
            tasks = (View) tasks.getParent();
        }
        MainTestSupport.tap(tasks);
        String daily = "https://sign-daily-completion.platform.example/?_maf_menu_ids=none#/";
        assertEquals(daily + "task", viewed());
        AppFactory.instance().goPage(me, "cmp://com.nd.pbl.pblcomponent/sign");
        assertEquals(daily + "sign", viewed());
        AppFactory.instance().goPage(me, "cmp://com.nd.pbl.pblcomponent/sendflowercenter");
        assertEquals("https://pbl-h5-page.platform.example/sendflowercenter/?_maf_menu_ids=none&uid="
                + UCManager.getInstance().getCurrentUserId(), viewed());
    }

    /** The text view of the view that reads the text. */
    private static String viewed() throws Exception {
        Intent[] viewed = new Intent[1];
        MainTestSupport.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                viewed[0] = next;
            }
            return viewed[0] != null;
        });
        return viewed[0].getDataString();
    }
}
