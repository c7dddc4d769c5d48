package com.nd.module_im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The chat tab of the main page (cmp://com.nd.social.im/chat_list) from the program's start: the
 * chat list inside the main page, its toolbar as its bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {
    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    /** The main page opened after the login, on its chat tab. */
    private static RecentContactActivity chatTab(Application app) {
        MainContainerActivity main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        MainTestSupport.tap(((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(1));
        MainTestSupport.idle();
        return (RecentContactActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theChatTabShowsTheChatListInTheMainPage() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        RecentContactActivity list = chatTab(app);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // the tab's name, with the count of the user's unread messages if any (earlier tests may leave some)
        String title = toolbar.getTitle().toString();
        assertTrue(title, title.startsWith(list.getString(R.string.im_chat_tab_chat)));
        assertNotNull(list.getSupportActionBar());
        // the contacts' row first, then the conversations (the user's earlier ones too)
        RecyclerView rows = list.findViewById(R.id.lv_recent_contact);

        // a message to another user makes their conversation the list's newest row, with its text
        connected("zhangsan");
        sendTo("zhaoliu", "lunch at noon?");
        ImTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 1 && textOfRow(rows, 1).contains("lunch at noon?"));

        // newest first: a message to a second user puts their row above, and one more to the first user puts theirs back on top
        sendTo("lisi", "the report is done");
        ImTestSupport.waitFor(() -> textOfRow(rows, 1).contains("the report is done") && textOfRow(rows, 2).contains("lunch at noon?"));
        sendTo("zhaoliu", "or at one?");
        ImTestSupport.waitFor(() -> textOfRow(rows, 1).contains("or at one?") && textOfRow(rows, 2).contains("the report is done"));
        // and so they stand on the screen
        int[] newest = new int[2];
        int[] older = new int[2];
        MainTestSupport.shownRow(rows, "or at one?").getLocationInWindow(newest);
        MainTestSupport.shownRow(rows, "the report is done").getLocationInWindow(older);
        assertTrue(newest[1] < older[1]);
        // the row shows the name once: its texts are the time, the name and the preview
        List<String> texts = EleTestSupport.texts(MainTestSupport.shownItem(rows, "or at one?"), new ArrayList<>());
        assertEquals(texts.toString(), Arrays.asList("zhaoliu", "or at one?"), texts.subList(1, texts.size()));
        // the grey preview reads on the list's background, drawn behind it: light, far brighter than the words
        TextView preview = MainTestSupport.shownRow(rows, "or at one?");
        Bitmap drawn = MainTestSupport.drawn(rows);
        int[] origin = new int[2];
        rows.getLocationInWindow(origin);
        int behind = drawn.getPixel(newest[0] - origin[0] + preview.getWidth() - 2, newest[1] - origin[1] + preview.getHeight() / 2);
        assertTrue(Integer.toHexString(behind), brightness(behind) - brightness(preview.getCurrentTextColor()) > 80);
    }

    /** A colour's brightness as the eye weighs it, 0 to 255. */
    static int brightness(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /** The toolbar's "more" menu holds the configured items: add friend, make group, official accounts, scan. */
    @Test
    public void theMoreMenuHoldsTheConfiguredItems() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        MainTestSupport.idle();
        Toolbar toolbar = chatTab(app).findViewById(R.id.toolbar);
        SubMenu more = toolbar.getMenu().findItem(R.id.action_settings).getSubMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < more.size(); i++) {
            titles.add(more.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList(app.getString(R.string.im_chat_add_friend), app.getString(R.string.im_chat_add_group),
                app.getString(R.string.im_psp_add_psp), app.getString(R.string.im_chat_add_qrcode)), titles);
    }

    /** A message to the user, sent in a second of its own (the list orders by the second of the latest message). */
    private static void sendTo(String name, String text) throws Exception {
        long second = System.currentTimeMillis() / 1000;
        ImTestSupport.waitFor(() -> System.currentTimeMillis() / 1000 > second);
        String uid = String.valueOf(UcStub.get().uid(name));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(uid, EntityGroupType.P2P));
        ISDPMessage sent = MessageFactory.createTextMessage(text).create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);
    }

    /** The last message's text of the list's row at the position, bound as the list binds it. */
    private static String textOfRow(RecyclerView rows, int position) {
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(position));
        rows.getAdapter().bindViewHolder(row, position);
        ImTestSupport.idle();
        return ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString();
    }
}
