package com.nd.android.coresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.search.ISearchResult;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * Messages through the IM server (ImStub): one account sends to another in their conversation
 * (whose id the entity group service gives), and the other finds it after logging in; the history
 * of a conversation is fetched from the server, and its messages are found by the search service.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {
    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    @Test
    public void aTextSentWhileTheReceiverIsAwayReachesThemAtTheirLogin() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        connected("zhangsan");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        ITextMessage sent = (ITextMessage) MessageFactory.createTextMessage("see you at the library").create();
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);
        assertEquals(1, ImStub.get().history(conversation.getConversationId()).size());

        ImTestSupport.signOut(app);
        ImTestSupport.waitFor(() -> !ImStub.get().isOnline(Long.parseLong(zhangsan)));
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        connected("lisi");
        ImTestSupport.waitFor(() -> {
            IConversation received = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(conversation.getConversationId()));
            return received != null && received.getLatestMessage() != null;
        });
        IConversation received = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(conversation.getConversationId()));
        ISDPMessage message = received.getLatestMessage();
        assertEquals(zhangsan, received.getChatterURI());
        assertEquals(zhangsan, message.getSender());
        assertEquals("see you at the library", ((ITextMessage) message).getText());
        // and it is in the receiver's list of conversations
        assertTrue(ImTestSupport.onWorker(() -> _IMManager.instance.getAllConversations()).stream()
                .anyMatch(c -> c.getConversationId().equals(conversation.getConversationId())));
    }

    @Test
    public void theHistoryBeforeAMessageComesFromTheServerAndItsWordsAreFound() throws Exception {
        ImTestSupport.startSignedIn("lisi", "def123456");
        connected("lisi");
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(wangwu, EntityGroupType.P2P));
        List<ISDPMessage> sent = new ArrayList<>();
        for (String text : new String[] {"first", "second", "third"}) {
            ISDPMessage message = MessageFactory.createTextMessage(text).create();
            conversation.sendMessage(message);
            ImTestSupport.waitFor(() -> message.getStatus() == MessageStatus.SEND_SUCCESS);
            sent.add(message);
        }

        AtomicReference<IConversation.QueryHistoryResult> history = new AtomicReference<>();
        conversation.getHistoryMessages(sent.get(2).getMsgId(), 10).subscribe(history::set);
        ImTestSupport.waitFor(() -> history.get() != null);
        List<String> texts = new ArrayList<>();
        for (ISDPMessage message : history.get().messages) {
            texts.add(((ITextMessage) message).getText());
        }
        assertEquals(Arrays.asList("first", "second"), texts);

        // the message search service finds the conversation by a word of its messages
        ISearchResult found = ImTestSupport.onWorker(() -> _IMManager.instance.getSearchBuilder().fromServer()
                .search("second").toBlocking().first());
        assertEquals(1, found.getSearchedMessageList().size());
        assertEquals(conversation.getConversationId(), found.getSearchedMessageList().get(0).getConversationId());
        assertEquals(1, found.getSearchedMessageList().get(0).getMatchCount());
    }
}
