package com.nd.android.im.chatroom_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomNotice;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.conversation.IConversation_ChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * A chat room as the chat page enters it: the room from the chat room server (ChatRoomStub), its
 * conversation logged into through the IM server (ImStub), a message sent there; a room the server
 * does not have fails the entry. The hall's and a room's notices, which only the room's owner
 * publishes. The owner's operations on the room's users: an administrator named, a user kept out
 * and let in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @Test
    public void aRoomIsEnteredAndAMessageSentThere() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        long zhangsan = UcStub.get().uid("zhangsan");
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(zhangsan)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        // as the IM component's init starts the IM SDK (with its plug-ins, this SDK among them)
        _IMManager.instance.init(app);
        IChatRoomManager manager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
        AtomicReference<IChatRoom> found = new AtomicReference<>();
        manager.getChatRoomOperator().getChatRoomDetail("1001").subscribe(found::set, Throwable::printStackTrace);
        ImTestSupport.waitFor(() -> found.get() != null);
        IChatRoom room = found.get();
        assertEquals(ChatRoomType.ANONYMOUS, room.getType());
        assertEquals(room, manager.getCache().getChatRoomFromCache("1001"));

        IConversation_ChatRoom conversation = (IConversation_ChatRoom) ImTestSupport.onWorker(() -> _IMManager.instance
                .createConversation(room.getConversationId(), room.getRoomId(), EntityGroupType.CHATROOM, MessageEntity.ANONYMOUS));
        List<ChatRoomLoginStatus> statuses = new CopyOnWriteArrayList<>();
        conversation.getLoginChatRoomObservable().subscribe(statuses::add);
        conversation.loginChatRoom();
        ImTestSupport.waitFor(conversation::isLoginSuccess);
        assertTrue(statuses.contains(ChatRoomLoginStatus.LOGINING));

        // (the hall's test may have written in this room before)
        int before = ImStub.get().history(room.getConversationId()).size();
        ISDPMessage sent = MessageFactory.createTextMessage("hello, room").create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);
        assertEquals(before + 1, ImStub.get().history(room.getConversationId()).size());
        assertEquals(String.valueOf(zhangsan), ImStub.get().history(room.getConversationId()).get(before).getSenderUri());

        // a room the IM server does not have: the entry fails with its error
        IConversation_ChatRoom missing = (IConversation_ChatRoom) ImTestSupport.onWorker(() -> _IMManager.instance
                .createConversation("cr_404", "404", EntityGroupType.CHATROOM, MessageEntity.ANONYMOUS));
        List<ChatRoomLoginStatus> failed = new CopyOnWriteArrayList<>();
        missing.getLoginChatRoomObservable().subscribe(failed::add);
        missing.loginChatRoom();
        ImTestSupport.waitFor(() -> failed.contains(ChatRoomLoginStatus.FAIL));
        assertEquals("IMCORE/CR_CHATROOM_NOT_FOUND", ChatRoomLoginStatus.FAIL.getMessage());
    }

    @Test
    public void theOwnerPublishesANoticeThatOthersRead() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        _IMManager.instance.init(app);
        IChatRoomOperator operator = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS).getChatRoomOperator();
        assertEquals("The study hall is open from 8:00 to 22:00.", operator.getHallNotice().toBlocking().first().getContent());
        assertEquals("Quiet after 21:00", operator.createNotice("1001", "Quiet after 21:00").toBlocking().first().getContent());
        operator.createNotice("1001", "Bring your own books").toBlocking().first();

        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        List<ChatRoomNotice> latest = operator.getNoticeList("1001", 0, 1).toBlocking().first();
        assertEquals(1, latest.size());
        assertEquals("Bring your own books", latest.get(0).getContent());
        assertEquals("Quiet after 21:00", operator.getNoticeList("1001", 1, 1).toBlocking().first().get(0).getContent());
        // publishing is the owner's right
        try {
            operator.createNotice("1001", "Party tonight").toBlocking().first();
            fail("published by another than the owner");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof DaoException);
        }
        assertEquals(2, operator.getNoticeList("1001", 0, 10).toBlocking().first().size());
    }

    @Test
    public void theOwnerNamesAnAdministratorAndKeepsAUserOut() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        _IMManager.instance.init(app);
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        IChatRoomManager manager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType.ANONYMOUS);
        assertEquals(ChatRoomMemberRole.OWNER, manager.getChatRoomOperator().getChatRoomDetail("1001").toBlocking().first().getRole());
        IChatRoomUserOperator users = manager.getChatRoomUserOperator();
        // an unknown user is refused, and the flags come in the order given
        assertEquals(Arrays.asList(true, false), users.addAdmin("1001", Arrays.asList(lisi, "99999")).toBlocking().first());
        List<IChatRoomMember> admins = users.getAdminList("1001", 0, 10).toBlocking().first();
        assertEquals(lisi, admins.get(0).getId());
        assertEquals(ChatRoomMemberRole.ADMIN, manager.getCache().getChatMemberFromCache("1001", lisi).getRole());
        assertEquals(Collections.singletonList(true), users.addBlacklist("1001", Collections.singletonList(lisi)).toBlocking().first());
        assertNull(manager.getCache().getChatMemberFromCache("1001", lisi));
        assertEquals(lisi, users.getBlacklist("1001", 0, 10).toBlocking().first().get(0).getId());
        assertTrue(users.getAdminList("1001", 0, 10).toBlocking().first().isEmpty());
        // and lets them in again
        assertEquals(Collections.singletonList(true), users.deleteBlacklist("1001", Collections.singletonList(lisi)).toBlocking().first());
        assertTrue(users.getBlacklist("1001", 0, 10).toBlocking().first().isEmpty());

        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        assertEquals(ChatRoomMemberRole.MEMBER, manager.getChatRoomOperator().getChatRoomDetail("1001").toBlocking().first().getRole());
        // a member may not send the owner out
        assertEquals(Collections.singletonList(false), users.kick("1001", Collections.singletonList(zhangsan)).toBlocking().first());
    }
}
