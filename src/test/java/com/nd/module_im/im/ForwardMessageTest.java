package com.nd.module_im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * Forwarding from another module (events forward_from_other_module and event_ims_message_forward),
 * from the program's start: the event opens the contact picker on one's recent contacts; the
 * contact chosen and the forward confirmed, the chat page with them opens and sends the messages
 * through the IM server (ImStub); an article without a picture, long-pressed in a chat, is forwarded
 * the same way as its link.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardMessageTest {
    /** The texts of a conversation's messages at the server, typing notices left out. */
    private static List<String> sent(String conversationId) {
        return ImStub.get().history(conversationId).stream().map(m -> m.getContent().toStringUtf8())
                .filter(m -> !m.startsWith("Content-Type:ctl/")).collect(Collectors.toList());
    }

    /** zhangsan logged in, with a conversation with lisi (the picker lists the recent contacts); its id. */
    private static String zhangsanWritesToLisi(Application app) throws Exception {
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long uid = UcStub.get().uid("zhangsan");
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
        ISDPMessage first = MessageFactory.createTextMessage("hello").create();
        conversation.sendMessage(first);
        ImTestSupport.waitFor(() -> first.getStatus() == MessageStatus.SEND_SUCCESS);
        // the conversation holds a local id until the server has given it one
        String[] id = new String[1];
        ImTestSupport.waitFor(() -> !(id[0] = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P))
                .getConversationId()).startsWith("local_"));
        return id[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> page) throws Exception {
        Intent[] next = new Intent[1];
        ImTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return MainTestSupport.build(page, next[0]);
    }

    /** The event sent from a page of another module; the picker it opens: lisi chosen there and the forward confirmed. */
    private static ChatActivity forwardToLisi(String event, MapScriptable<String, Object> params) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getApplication()).clearNextStartedActivities();
        AppFactory.instance().triggerEvent(caller, event, params);
        SelectContactActivity picker = next(caller, SelectContactActivity.class);
        assertEquals(picker.getString(R.string.im_chat_select_forward_contact),
                ((android.support.v7.widget.Toolbar) picker.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView rows = picker.findViewById(R.id.rv_recent_contact);
        MainTestSupport.tap(rows.findContainingItemView(MainTestSupport.shownRow(rows, "lisi")));
        ImTestSupport.idle();
        MainTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        return next(picker, ChatActivity.class);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aMessageOfAnotherModuleIsForwardedToTheContactChosen() throws Exception {
        Application app = TestProgram.start();
        String conversationId = zhangsanWritesToLisi(app);
        // earlier tests may have written in this conversation
        int before = sent(conversationId).size();
        MapScriptable<String, Object> message = new MapScriptable<>();
        message.put("content_type", "TEXT");
        message.put("text", "the notes of today");
        forwardToLisi("forward_from_other_module", message);
        ImTestSupport.waitFor(() -> sent(conversationId).size() == before + 1);
        assertTrue(sent(conversationId).get(before).endsWith("the notes of today"));
    }

    @Test
    public void messagesOfAnotherModuleAreAllForwarded() throws Exception {
        Application app = TestProgram.start();
        String conversationId = zhangsanWritesToLisi(app);
        int before = sent(conversationId).size();
        // a list that is not JSON opens no picker
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        MapScriptable<String, Object> wrong = new MapScriptable<>();
        wrong.put("message", "not a list");
        AppFactory.instance().triggerEvent(caller, "event_ims_message_forward", wrong);
        ImTestSupport.idle();
        assertNull(shadowOf(caller).getNextStartedActivity());

        MapScriptable<String, Object> messages = new MapScriptable<>();
        messages.put("message", "[{\"content_type\":\"TEXT\",\"content\":{\"text\":\"first part\"}},"
                + "{\"content_type\":\"TEXT\",\"content\":{\"text\":\"the other part\"}}]");
        forwardToLisi("event_ims_message_forward", messages);
        // each goes its own way through the IM's thread pools, which keep no order between them
        ImTestSupport.waitFor(() -> sent(conversationId).size() == before + 2);
        List<String> forwarded = sent(conversationId).subList(before, before + 2);
        assertTrue(forwarded.stream().anyMatch(m -> m.endsWith("first part")));
        assertTrue(forwarded.stream().anyMatch(m -> m.endsWith("the other part")));
    }

    /**
     * An article lisi sent without a picture, long-pressed in the chat, Forward: the picker opens, and the
     * article goes to the contact chosen as a link with its title and summary.
     */
    @Test
    public void anArticleWithoutAPictureIsForwardedFromTheChatAsItsLink() throws Exception {
        Application app = TestProgram.start();
        String conversationId = zhangsanWritesToLisi(app);
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        int written = sent(conversationId).size();
        ImStub.get().notify(conversationId, 0, lisi, Collections.singletonList(String.valueOf(UcStub.get().uid("zhangsan"))),
                "Content-Type:article/xml\r\n\r\n<article><item data-href=\"https://news.example/concert\">"
                        + "<title>Spring concert</title><summary>Friday at seven in the hall</summary></item></article>");
        ImTestSupport.waitFor(() -> sent(conversationId).size() == written + 1);
        int before = written + 1;
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        RecyclerView messages = MainTestSupport.waitForStarted(ChatActivity.class).findViewById(R.id.list);
        View article = MainTestSupport.shownRow(messages, "Spring concert");
        while (!article.isLongClickable()) {
            article = (View) article.getParent();
        }
        assertTrue(article.performLongClick());
        MainTestSupport.tap(MainTestSupport.shownRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.im_chat_forward)));
        SelectContactActivity picker = MainTestSupport.waitForStarted(SelectContactActivity.class);
        RecyclerView rows = picker.findViewById(R.id.rv_recent_contact);
        MainTestSupport.tap(rows.findContainingItemView(MainTestSupport.shownRow(rows, "lisi")));
        ImTestSupport.idle();
        MainTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        next(picker, ChatActivity.class);
        ImTestSupport.waitFor(() -> sent(conversationId).size() == before + 1);
        String link = sent(conversationId).get(before);
        assertTrue(link, link.contains("Spring concert") && link.contains("Friday at seven in the hall"));
    }

    /** A link shared to a friend (im_event_share_to_friend) is listed in the chat with its title and summary. */
    @Test
    public void aLinkSharedToAFriendIsShownAcrossTheChatList() throws Exception {
        Application app = TestProgram.start();
        String conversationId = zhangsanWritesToLisi(app);
        int before = sent(conversationId).size();
        MapScriptable<String, Object> link = new MapScriptable<>();
        link.put("shareJumpWebURL", "https://courses.example/c/42");
        link.put("shareTitle", "Choir practice");
        link.put("shareContent", "Tuesday at eight in the hall");
        RecyclerView messages = forwardToLisi("im_event_share_to_friend", link).findViewById(R.id.list);
        // while it is sent, and after: the title and the summary in their own views, as wide as the list
        assertEquals(R.id.tv_link_title, MainTestSupport.shownRow(messages, "Choir practice").getId());
        assertEquals(messages.getWidth(), MainTestSupport.shownRow(messages, "Tuesday at eight in the hall").getWidth());
        ImTestSupport.waitFor(() -> sent(conversationId).size() == before + 1);
        assertEquals(messages.getWidth(), MainTestSupport.shownItem(messages, "Tuesday at eight in the hall").getWidth());
    }
}
