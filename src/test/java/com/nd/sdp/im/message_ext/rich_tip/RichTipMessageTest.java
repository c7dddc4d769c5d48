package com.nd.sdp.im.message_ext.rich_tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.module_im.im.messageDisplay.ContentSupplierManager;
import com.nd.module_im.im.widget.chat_listitem.ChatItemViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * A rich tip received through the IM server (ImStub): its body parsed as a rich tip, its words for
 * the chat list from its content supplier, and the chat's view of it from its view creator, drawn
 * on the tip's background.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTipMessageTest {
    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    @Test
    public void aReceivedRichTipShowsInTheChat() throws Exception {
        Application app = ImTestSupport.startSignedIn("lisi", "def123456");
        connected("lisi");
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        // a tip line: its words, a line break ("&#x0D;") and a link
        String tip = "<div style=\"background-color:#ffffeecc\"><span>The exam moves to Friday.&#x0D;</span>"
                + "<a href=\"cmp://com.nd.social.im/chat_list\">Timetable</a></div>";
        IConversation[] chat = new IConversation[1];
        // the conversation with the receiver is made on the first request
        ImTestSupport.waitFor(() -> (chat[0] = ImTestSupport.onWorker(
                () -> _IMManager.instance.getConversation(zhangsan, EntityGroupType.P2P))) != null);
        ImTestSupport.onWorker(() -> chat[0].sendMessage(
                MessageFactory.createCustomMessage(RichTipBodyParser.CONTENT_TYPE, tip).create()));
        // the conversation's local id gives way to the server's once the server has made it
        String[] id = new String[1];
        ImTestSupport.waitFor(() -> ImStub.get().history(id[0] = chat[0].getConversationId()).stream()
                .anyMatch(sent -> sent.getContent().toStringUtf8().contains("Timetable")));
        String conversationId = id[0];

        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "zhangsan", "abc123456", () -> { });
        try {
            connected("zhangsan");
            ISDPMessage[] received = new ISDPMessage[1];
            ImTestSupport.waitFor(() -> {
                IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(conversationId));
                received[0] = conversation == null ? null : conversation.getLatestMessage();
                return received[0] != null && RichTipBodyParser.CONTENT_TYPE.equals(received[0].getContentType());
            });

            CharSequence[] listed = new CharSequence[1];
            ContentSupplierManager.INSTANCE.getSupplier(received[0])
                    .getContentForRecentConversationObservable(app, received[0], 1).subscribe(pair -> listed[0] = pair.second);
            assertEquals("The exam moves to Friday. Timetable", listed[0].toString());

            RichTipMessageView view = (RichTipMessageView) ChatItemViewFactory.instance.createView(app,
                    -ChatItemViewFactory.instance.getViewType(received[0]));
            view.setData(received[0]);
            TextView text = view.getTextView();
            assertEquals("The exam moves to Friday.\nTimetable", text.getText().toString());
            assertEquals(0xffffeecc, ((ColorDrawable) text.getBackground()).getColor());
            // the receiver acknowledged it: the server will not deliver it again
            ImTestSupport.waitFor(() -> ImStub.get().unacknowledged(UcStub.get().uid("zhangsan"), conversationId) == 0);
        } finally {
            // the receiver deletes the chat, as the chat list's delete does: zhangsan's data (the
            // IM keeps its database open from one program to the next) holds no chat and no unread
            // tip for the tests that count his chat list (ChatTabTest)
            _IMManager.instance.removeConversation(conversationId);
            ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> _IMManager.instance.getAllConversations()).stream()
                    .noneMatch(c -> conversationId.equals(c.getConversationId())));
            ImTestSupport.signOut(app);
        }
    }

    @Test
    public void aRichTipOfPlainTextIsDrawnOnTheTipBackground() throws Exception {
        Application app = ImTestSupport.startSignedIn("lisi", "def123456");
        try {
            // a tip whose html holds words only, no element
            ISDPMessage tip = MessageFactory.createCustomMessage(RichTipBodyParser.CONTENT_TYPE,
                    "The exam moves to Friday.").create();
            RichTipMessageView view = (RichTipMessageView) ChatItemViewFactory.instance.createView(app,
                    -ChatItemViewFactory.instance.getViewType(tip));
            view.setData(tip);
            assertNotNull(view.getTextView().getBackground());
        } finally {
            ImTestSupport.signOut(app);
        }
    }
}
