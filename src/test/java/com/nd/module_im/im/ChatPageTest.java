package com.nd.module_im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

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
 * The chat page (cmp://com.nd.social.im/chat) from the program's start: an empty message is not
 * sent; a text goes through the IM server (ImStub) to the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {
    /** The messages of a conversation at the server, leaving out the typing notices the page sends while the user writes. */
    private static long sent(String conversationId) {
        return ImStub.get().history(conversationId).stream()
                .filter(m -> !m.getContent().toStringUtf8().startsWith("Content-Type:ctl/")).count();
    }

    private static String conversationIdWith(String uid) {
        try {
            return ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(uid, EntityGroupType.P2P)).getConversationId();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    @Test
    public void aTextSentOnTheChatPageReachesTheOtherSide() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        // the conversation is looked up on a worker first
        AtomicReference<Intent> started = new AtomicReference<>();
        ImTestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        Intent intent = started.get();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // the conversation holds a local id until the server has given it one
        AtomicReference<String> id = new AtomicReference<>();
        ImTestSupport.waitFor(() -> !id.updateAndGet(i -> conversationIdWith(lisi)).startsWith("local_"));
        String conversationId = id.get();
        // earlier tests may have written in this conversation
        long before = sent(conversationId);

        // an empty message is not sent
        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        ImTestSupport.idle();
        assertEquals(before, sent(conversationId));

        input.setText("yes, at eight");
        chat.findViewById(R.id.btn_send).performClick();
        ImTestSupport.waitFor(() -> sent(conversationId) == before + 1);
        assertEquals("", input.getText().toString());

        // the other side: lisi finds it in the conversation after logging in
        ImTestSupport.signOut(app);
        ImTestSupport.waitFor(() -> !ImStub.get().isOnline(UcStub.get().uid("zhangsan")));
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        connected("lisi");
        ImTestSupport.waitFor(() -> {
            IConversation received = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(conversationId));
            return received != null && received.getLatestMessage() instanceof ITextMessage
                    && "yes, at eight".equals(((ITextMessage) received.getLatestMessage()).getText());
        });
    }
}
