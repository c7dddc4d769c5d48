package com.nd.android.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.support.design.widget.TabLayout;

import com.nd.android.backpacksystem.sdk.dao.SendFlowerDataDao;
import com.nd.android.flower.activity.FlowerRebateActivity;
import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.FlowerThankDataActivity;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.flower.service.FlowerService;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.BackpackStub;
import stubserver.UcStub;

/**
 * The flower component's pages from the program's start, signed in as zhangsan: the day's task
 * (sendFlowerTask) lists the users the backpack service recommends, whose send button opens the send
 * page to that user; a thanks message set on the thanks page (thank) is kept by the service and shown
 * again, and once deleted, a voice recorded in its place shows its bubble and seconds; the flower manager (flowerManager) opens; the rebate page (flowerRebate) shows its three
 * levels' tabs, keeps the flowers left as the backpack service counts them and shows the sender of
 * a rebate stored by the component's rebate handler.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerPagesTest {
    private Application app;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theDaysTaskListsUsersAndOpensTheSendPage() throws Exception {
        FlowerTaskActivity task = MainTestSupport.openPage(caller, "cmp://com.nd.social.flower/sendFlowerTask?itemcount=2",
                FlowerTaskActivity.class);
        GridView grid = (GridView) ((ViewGroup) task.findViewById(android.R.id.content)).getChildAt(0);
        long lisi = UcStub.get().uid("lisi");
        MainTestSupport.waitFor(() -> cellOf(grid, lisi) != null);
        assertEquals(2, grid.getAdapter().getCount());
        MainTestSupport.shownRow(grid, "lisi");

        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(cellOf(grid, lisi).findViewById(R.id.flower_send_btn));
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(FlowerSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(lisi, send.getLongExtra("flower_uid", 0));
    }

    @Test
    public void aThanksMessageIsKeptAndShownAgain() throws Exception {
        FlowerThankDataActivity thanks = MainTestSupport.openPage(caller, "cmp://com.nd.social.flower/thank", FlowerThankDataActivity.class);
        EditText text = thanks.findViewById(R.id.flower_msg_set_edtext);
        text.setText("Thank you for the flowers");
        MainTestSupport.tap(thanks.findViewById(R.id.flower_msg_set_confirm));
        MainTestSupport.waitFor(() -> !text.isEnabled());

        FlowerThankDataActivity again = MainTestSupport.openPage(caller, "cmp://com.nd.social.flower/thank", FlowerThankDataActivity.class);
        EditText shown = again.findViewById(R.id.flower_msg_set_edtext);
        MainTestSupport.waitFor(() -> "Thank you for the flowers".equals(shown.getText().toString()));
        assertFalse(shown.isEnabled());

        // deleted, a voice recorded in its place shows its bubble, as wide as its seconds make it, and the seconds
        MainTestSupport.tap(again.findViewById(R.id.flower_msg_set_confirm));
        MainTestSupport.tap(MainTestSupport.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.flower_send_dialog_ok)));
        MainTestSupport.waitFor(shown::isEnabled);
        MainTestSupport.tap(again.findViewById(R.id.flower_msg_set_confirm));
        hold(again.findViewById(R.id.flower_msg_set_voice_btn), 2);
        TextView voice = again.findViewById(R.id.flower_msg_set_voice_view);
        TextView seconds = again.findViewById(R.id.flower_msg_set_voice_seconds);
        MainTestSupport.waitFor(() -> seconds.getText().toString().matches("\\d+''") && MainTestSupport.shown(seconds));
        assertTrue(MainTestSupport.shown(voice));
        assertTrue(voice.getWidth() >= app.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_minwidth));
        assertTrue(voice.getWidth() <= app.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_maxwidth));
    }

    @Test
    public void theManagerPageOpens() throws Exception {
        SendFlowerManagerActivity manager = MainTestSupport.openPage(caller, "cmp://com.nd.social.flower/flowerManager",
                SendFlowerManagerActivity.class);
        assertEquals(app.getString(R.string.flower_sendflower), manager.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theRebatePageShowsItsLevelsAndTheFlowersLeft() throws Exception {
        // goPage opens nothing: the VIP component is there and the configuration gives no
        // vipLevelRebateFlower; the page is had through getPage, as the app factory hands it out
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.flower/flowerRebate");
        MainTestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // lisi's flowers to send back, as the backpack's rebate event hands them to the flower component
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        MapScriptable rebateEvent = new MapScriptable();
        rebateEvent.put("content", new JSONObject().put("items", new JSONArray().put(new JSONObject()
                .put("fuid", String.valueOf(UcStub.get().uid("lisi"))).put("tuid", zhangsan).put("amount", 3)
                .put("lasttime", System.currentTimeMillis()))).toString());
        ((FlowerComponent) AppFactory.instance().getComponent("com.nd.social.flower")).getRebateFlower(rebateEvent);
        MainTestSupport.waitFor(() -> !SendFlowerDataDao.getInstance().getRebateFlowerData(zhangsan, 0, 1, 0).isEmpty());
        PageWrapper page = AppFactory.instance().getPage(caller, new PageUri("cmp://com.nd.social.flower/flowerRebate"));
        FlowerRebateActivity rebate = MainTestSupport.build(FlowerRebateActivity.class, page.getIntent(caller));

        TabLayout tabs = rebate.findViewById(R.id.tabs);
        String[] titles = app.getResources().getStringArray(R.array.flower_rebate_flower_tab_title);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        int held = BackpackStub.held(UcStub.get().uid("zhangsan"), BackpackStub.FLOWER);
        MainTestSupport.waitFor(() -> FlowerService.getFlowerLeft(rebate) == held);
        MainTestSupport.shownRow(rebate.findViewById(R.id.rve_flower_rebate), "lisi");
    }

    /** Holds a finger on the view's middle for the seconds (the recorder writes no file here). */
    private static void hold(View view, int seconds) {
        assertTrue(MainTestSupport.shown(view));
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        long start = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                at.exactCenterX(), at.exactCenterY(), 0));
        MainTestSupport.idle();
    }

    /** The grid's cell of the user. */
    private static View cellOf(GridView grid, long uid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Long.valueOf(uid).equals(grid.getChildAt(i).getTag(R.id.adapter_task_tag))) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }
}
