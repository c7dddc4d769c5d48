package com.nd.android.coresdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * Messages through the IM server (ImStub): one account sends to another in their conversation
 * (whose id the entity group service gives), and the other finds it after logging in.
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
    }
}
