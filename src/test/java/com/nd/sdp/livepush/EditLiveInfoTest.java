package com.nd.sdp.livepush;

import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.livepush.imp.liveinfo.ui.EditLiveInfoActivity;
import com.nd.sdp.livepush.imp.mlivepush.ui.SmartLivePushMainActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubserver.ImStub;
import stubserver.StubServer;
import stubserver.UcStub;
import stubserver.VideoLiveStub;

/**
 * Editing a live's info (cmp://com.nd.sdp.component.videolivepush/live_push_editinfo) from the
 * program's start: its owner's change is saved on the live server and the push page opens next;
 * another user's change is refused by the server and the live keeps its name; on the push page the
 * owner starts the push and the live is on the air (the pusher a stand-in), its chat joins the
 * live's chat room; the owner pauses the push by leaving the page, resumes it and ends it, and
 * closing the page leaves the chat room. The live is one of the stub's start lives; its info is put
 * back after the test.
 */
@RunWith(RobolectricTestRunner.class)
public class EditLiveInfoTest {
    /** The stub's live of zhangsan, to come. */
    private static final int EVENING_TALK = 102;
    private static final String LIVE_HOST = "im-broadcasts.platform.example";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the edit page of the live as the user, waits for its title and types a new one, then saves. */
    private static EditLiveInfoActivity editAndSave(Application app, int bid, String account, String password, String title)
            throws Exception {
        UcTestSupport.logIn(app, account, password);
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.videolivepush/live_push_editinfo?bid=" + bid);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EditLiveInfoActivity.class.getName(), intent.getComponent().getClassName());
        final EditLiveInfoActivity page = MainTestSupport.build(EditLiveInfoActivity.class, intent);
        final EditText etTitle = page.findViewById(R.id.et_live_title);
        final String name = VideoLiveStub.live(bid).getString("name");
        waitFor(() -> name.equals(etTitle.getText().toString()));
        etTitle.setText(title);
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        return page;
    }

    /** The push page the edit page starts after the camera's permissions were asked for. */
    private static Intent pushPage(EditLiveInfoActivity page) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(page).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && SmartLivePushMainActivity.class.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** Puts the live's info back as it was. */
    private static void restore(JSONObject before) throws Exception {
        JSONObject live = VideoLiveStub.live(before.getInt("bid"));
        for (Iterator<String> keys = before.keys(); keys.hasNext(); ) {
            String key = keys.next();
            live.put(key, before.get(key));
        }
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theOwnerSavesTheNewTitleAndGoesOnToPush() throws Exception {
        Application app = TestProgram.start();
        JSONObject before = new JSONObject(VideoLiveStub.live(EVENING_TALK).toString());
        try {
            EditLiveInfoActivity page = editAndSave(app, EVENING_TALK, "zhangsan", "abc123456", "Evening talk, part two");
            waitFor(() -> "Evening talk, part two".equals(VideoLiveStub.live(EVENING_TALK).getString("name")));
            pushPage(page);
        } finally {
            restore(before);
        }
    }

    @Test
    public void savingKeepsTheGuestAccessTheOrgLeavesOptional() throws Exception {
        Application app = TestProgram.start();
        JSONObject before = new JSONObject(VideoLiveStub.live(EVENING_TALK).toString());
        try {
            // the org's config sends no pc_web_guest (0: optional), so the owner's guest access stands
            VideoLiveStub.live(EVENING_TALK).put("if_guest", 1);
            EditLiveInfoActivity page = editAndSave(app, EVENING_TALK, "zhangsan", "abc123456", "Evening talk, part two");
            waitFor(() -> "Evening talk, part two".equals(VideoLiveStub.live(EVENING_TALK).getString("name")));
            // the page ends on the server's answer: no write of the save comes after the live is put back
            waitFor(page::isFinishing);
            assertEquals(1, VideoLiveStub.live(EVENING_TALK).getInt("if_guest"));
        } finally {
            restore(before);
        }
    }

    @Test
    public void theOwnerPushesPausesResumesAndEndsTheLive() throws Exception {
        Application app = TestProgram.start();
        JSONObject before = new JSONObject(VideoLiveStub.live(EVENING_TALK).toString());
        ActivityController<SmartLivePushMainActivity> push = null;
        try {
            Intent intent = pushPage(editAndSave(app, EVENING_TALK, "zhangsan", "abc123456", "Evening talk"));
            // the IM component hears of the sign-in (2 s late) and connects before the page's chat needs it
            long uid = UcStub.get().uid("zhangsan");
            ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                    && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
            push = MainTestSupport.track(Robolectric.buildActivity(SmartLivePushMainActivity.class, intent).setup());
            SmartLivePushMainActivity page = push.get();
            // the start button takes taps (is focusable) once the pusher is ready and the live in its test
            waitFor(() -> {
                View start = page.findViewById(R.id.btn_start_live);
                return start != null && start.isFocusable() && start.getVisibility() == View.VISIBLE;
            });
            assertEquals(6, VideoLiveStub.live(EVENING_TALK).getInt("broadcast_status"));
            // on wifi, the push starts without asking
            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            MainTestSupport.tap(page.findViewById(R.id.btn_start_live));
            waitFor(() -> VideoLiveStub.live(EVENING_TALK).getInt("broadcast_status") == 1);
            // the page goes on to the live's room, and a second later its chat joins the live's chat
            // room once the IM is connected
            waitFor(() -> page.findViewById(R.id.layout_live_info_bar) != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String room = "cr_" + VideoLiveStub.live(EVENING_TALK).getInt("gid");
            waitFor(() -> ImStub.get().roomMembers(room).contains(uid));
            // leaving the page pauses the push, coming back to it resumes it
            push.pause();
            waitFor(() -> VideoLiveStub.live(EVENING_TALK).getInt("broadcast_status") == 3);
            push.resume();
            waitFor(() -> VideoLiveStub.live(EVENING_TALK).getInt("broadcast_status") == 1);
            // the owner ends it with the info bar's close button, and confirms
            View close = page.findViewById(R.id.iv_close_live);
            waitFor(() -> MainTestSupport.shown(close));
            MainTestSupport.tap(close);
            MainTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            waitFor(() -> VideoLiveStub.live(EVENING_TALK).getInt("broadcast_status") == 4);
            // closing the page leaves the chat room
            push.pause().stop().destroy();
            push = null;
            waitFor(() -> !ImStub.get().roomMembers(room).contains(uid));
        } finally {
            // the page stops with the test (its polls of the audience, its pusher)
            try {
                if (push != null) {
                    push.pause().stop();
                }
                // the user signs out, and the IM's connection closes before the next program
                if (UCManager.getInstance().getCurrentUser() != null) {
                    ImTestSupport.signOut(app);
                }
            } finally {
                restore(before);
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTapOnStartBeforeThePusherIsReadyLeavesThePageAsItIs() throws Exception {
        Application app = TestProgram.start();
        JSONObject before = new JSONObject(VideoLiveStub.live(EVENING_TALK).toString());
        ActivityController<SmartLivePushMainActivity> push = null;
        Field field = StubServer.class.getDeclaredField("hosts");
        field.setAccessible(true);
        HttpHandler live = ((Map<String, HttpHandler>) field.get(StubServer.start())).get(LIVE_HOST);
        CountDownLatch tapped = new CountDownLatch(1);
        try {
            Intent intent = pushPage(editAndSave(app, EVENING_TALK, "zhangsan", "abc123456", "Evening talk"));
            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // the live server answers the pusher's settings only after the tap
            StubServer.start().host(LIVE_HOST, ex -> {
                try {
                    tapped.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                live.handle(ex);
            });
            push = MainTestSupport.track(Robolectric.buildActivity(SmartLivePushMainActivity.class, intent).setup());
            SmartLivePushMainActivity page = push.get();
            View start = page.findViewById(R.id.btn_start_live);
            MainTestSupport.tap(start);
            // the page stays as it is, waiting for the start: no live room
            assertNull(page.findViewById(R.id.layout_live_info_bar));
            assertTrue(MainTestSupport.shown(start));
        } finally {
            StubServer.start().host(LIVE_HOST, live);
            tapped.countDown();
            try {
                if (push != null) {
                    push.pause().stop();
                }
                if (UCManager.getInstance().getCurrentUser() != null) {
                    ImTestSupport.signOut(app);
                }
            } finally {
                restore(before);
            }
        }
    }

    @Test
    public void anotherUsersChangeIsRefused() throws Exception {
        Application app = TestProgram.start();
        editAndSave(app, EVENING_TALK, "lisi", "def123456", "Not mine");
        waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Evening talk", VideoLiveStub.live(EVENING_TALK).getString("name"));
    }
}
