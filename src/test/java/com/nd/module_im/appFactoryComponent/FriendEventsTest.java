package com.nd.module_im.appFactoryComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.pbl.pblcomponent.home.PblOthersActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import stubserver.EntityGroupStub;
import stubserver.FriendStub;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The IM's friend events other components trigger, from the program's start: another user's home
 * page (the pbl component's, its friend button on) asks whether the user is a friend, and removes
 * the friend once the user confirms (im_event_operate_friend_request), or sends a friend request
 * with its reason, which its receiver approves from its row in their chat with the sender, the
 * approval told there (a request with no reason names its sender there, and its refusal is told
 * to the sender in their chat); a link
 * shared to a friend
 * chosen on the contact page is sent in their chat (im_event_share_to_friend).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendEventsTest {
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aFriendIsRemovedFromTheirHomePage() throws Exception {
        Application app = TestProgram.start();
        // zhangsan and wangwu are friends from the friend service's start, known here once the
        // sign-in's friend sync has written the list (the list it fetched before a removal would
        // bring the friend back)
        AtomicBoolean synced = new AtomicBoolean();
        IFriendChangedObserver sync = new IFriendChangedObserver() {
            @Override
            public void onFriendDataInit() {
                synced.set(true);
            }

            @Override
            public void onAddFriend(Friend friend) {
            }

            @Override
            public void onRemoveFriend(String userId) {
            }

            @Override
            public void onFriendInfoChanged(Friend friend) {
            }
        };
        MyFriendsImpl.getInstance().addFriendChangedObserver(sync);
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        ImTestSupport.waitFor(synced::get);
        MyFriendsImpl.getInstance().removeFriendChangedObserver(sync);
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> _IMManager.instance.getMyFriends().getFriendLocal(wangwu)) != null);
        try {
            PblOthersActivity page = ImPageTestSupport.open("cmp://com.nd.pbl.pblcomponent/others?uid=" + wangwu
                    + "&add_friends=true", PblOthersActivity.class);
            TextView button = page.findViewById(R.id.add_friend);
            String remove = app.getString(R.string.starapp_life_other_home_delete_friend);
            ImTestSupport.waitFor(() -> MainTestSupport.shownText(button, remove) != null);

            MainTestSupport.tap(button);
            ImTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            MainTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            // the page asks again once the friend is removed, and offers to add them
            String add = app.getString(R.string.starapp_life_other_home_add_friend);
            ImTestSupport.waitFor(() -> MainTestSupport.shownText(button, add) != null);
            assertNull(ImTestSupport.onWorker(() -> _IMManager.instance.getMyFriends().getFriendLocal(wangwu)));
        } finally {
            // later tests know them as friends, as the friend service's start made them
            FriendStub.get().befriend(UcStub.get().uid("zhangsan"), UcStub.get().uid("wangwu"));
        }
    }

    /**
     * lisi's friend request from wangwu's home page, the reason typed in its dialog; then wangwu's
     * chat with lisi, once a row of it shows the text: the chat's list.
     */
    private static RecyclerView requestedChat(Application app, String reason, String text) throws Exception {
        ImPageTestSupport.logIn(app, "lisi", "def123456");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        PblOthersActivity home = ImPageTestSupport.open("cmp://com.nd.pbl.pblcomponent/others?uid=" + wangwu
                + "&add_friends=true", PblOthersActivity.class);
        TextView button = home.findViewById(R.id.add_friend);
        ImTestSupport.waitFor(() -> app.getString(R.string.starapp_life_other_home_add_friend).equals(button.getText().toString()));
        MainTestSupport.tap(button);
        // the request's dialog takes the reason
        ImTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Add friend wangwu", dialog.getTitleView().getText().toString());
        assertTrue(MainTestSupport.shown(dialog.getTitleView()));
        dialog.getInputEditText().setText(reason);
        MainTestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        // the request is in their conversation (which may hold messages of earlier programs) before lisi leaves
        String conversation = EntityGroupStub.get().conversation(lisi, wangwu);
        ImTestSupport.waitFor(() -> ImStub.get().history(conversation).stream()
                .anyMatch(m -> m.getContent().toStringUtf8().contains("\"message\":\"" + reason + "\"")));
        // wangwu finds the request in his chat with lisi
        return chat(app, "wangwu", "ghi123456", "lisi", text);
    }

    /** The user, signed in anew, in their chat with the other, once a row of it shows the text; the chat's list. */
    private static RecyclerView chat(Application app, String user, String password, String other, String text) throws Exception {
        ImTestSupport.signOut(app);
        ImPageTestSupport.logIn(app, user, password);
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + UcStub.get().uid(other));
        RecyclerView rows = MainTestSupport.waitForStarted(ChatActivity.class).findViewById(R.id.list);
        newestRow(rows, text);
        return rows;
    }

    /**
     * Waits until a row of the chat's list shows the text, the user pulling the list up to its
     * last rows before each look: a row can grow after it is laid out (its sender's avatar comes
     * late), and the last rows can then stand cut off at the list's end.
     */
    private static void newestRow(RecyclerView rows, String text) throws Exception {
        ImTestSupport.waitFor(() -> {
            MainTestSupport.pullUp(rows);
            return MainTestSupport.shownText(rows, text) != null;
        });
    }

    /**
     * The option (Agree, Refuse) shown on the latest of the list's rows that show the text, those
     * rows looked up anew at each look, as the list binds its rows anew when the chat changes (the
     * list pulled up to its last rows first, as in {@link #newestRow}).
     */
    private static TextView option(RecyclerView rows, String text, String option) throws Exception {
        TextView[] shown = new TextView[1];
        ImTestSupport.waitFor(() -> {
            MainTestSupport.pullUp(rows);
            for (int i = rows.getChildCount() - 1; i >= 0 && shown[0] == null; i--) {
                View row = rows.getChildAt(i);
                shown[0] = MainTestSupport.shownText(row, text) != null ? MainTestSupport.shownText(row, option) : null;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    @Test
    public void aFriendRequestFromAHomePageIsApprovedFromItsRowInTheReceiversChat() throws Exception {
        Application app = TestProgram.start();
        long lisi = UcStub.get().uid("lisi");
        try {
            String text = "lisi wants to be your friend: we share a desk";
            RecyclerView rows = requestedChat(app, "we share a desk", text);
            // wangwu approves it from its row
            MainTestSupport.tap(option(rows, text, "Agree"));
            ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> _IMManager.instance.getMyFriends()
                    .getFriendLocal(String.valueOf(lisi))) != null);
            // the approval comes back to the chat in words
            newestRow(rows, "You and lisi are now friends");
        } finally {
            // later tests (and this one's second try) meet them as the friend service's start made
            // them, no friends and no request between them, however far this one got
            FriendStub.get().separate(lisi, UcStub.get().uid("wangwu"));
        }
    }

    @Test
    public void aFriendRequestWithNoReasonShowsItsSenderOnItsRowAndItsRefusalReachesTheSender() throws Exception {
        Application app = TestProgram.start();
        RecyclerView rows = requestedChat(app, "", "Friend request: lisi");
        MainTestSupport.tap(option(rows, "Friend request: lisi", "Refuse"));
        newestRow(rows, "Declined");
        chat(app, "lisi", "def123456", "wangwu", "wangwu refused your friend request");
    }

    @Test
    public void aLinkSharedToAFriendIsSentInTheirChat() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        long zhangsan = UcStub.get().uid("zhangsan");
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(zhangsan)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        MapScriptable<String, Object> share = new MapScriptable<>();
        share.put("shareTitle", "Spring fair");
        share.put("shareContent", "stalls and music");
        share.put("shareJumpWebURL", "http://fair.example/spring");
        AppFactory.instance().triggerEvent(caller, "im_event_share_to_friend", share);
        Intent[] next = new Intent[1];
        ImTestSupport.waitFor(() -> (next[0] = shadowOf(caller).getNextStartedActivity()) != null);
        assertEquals(SelectContactActivity.class.getName(), next[0].getComponent().getClassName());
        SelectContactActivity picker = MainTestSupport.build(SelectContactActivity.class, next[0]);

        SearchFragment search = (SearchFragment) picker.getSupportFragmentManager().findFragmentByTag("search");
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Wang Wu", wangwu));
        // the user confirms sending it to wangwu; his chat opens and sends it
        MainTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        ImTestSupport.waitFor(() -> (next[0] = shadowOf(picker).getNextStartedActivity()) != null);
        MainTestSupport.build(ChatActivity.class, next[0]);
        ImTestSupport.waitFor(() -> {
            String conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(wangwu, EntityGroupType.P2P))
                    .getConversationId();
            return ImStub.get().history(conversation).stream()
                    .anyMatch(m -> m.getContent().toStringUtf8().contains("http://fair.example/spring"));
        });
    }
}
