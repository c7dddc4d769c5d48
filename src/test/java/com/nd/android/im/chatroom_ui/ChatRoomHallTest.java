package com.nd.android.im.chatroom_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.android.im.chatroom_ui.view.activity.hall.ChatroomHallActivity_Anonymous;
import com.nd.android.im.chatroom_ui.view.fragment.chat.ChatFragment_AnonymousChatRoom;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The chat room hall (cmp://com.nd.social.im/chat_room_hall, the chat room plug-in's page) from the
 * program's start: the anonymous rooms of the chat room server (ChatRoomStub), a room entered from
 * its row, a text sent there through the IM server (ImStub) once the chat has logged into the
 * room.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomHallTest {
    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aRoomEnteredFromTheHallTakesAMessage() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        ChatroomHallActivity_Anonymous hall = ImPageTestSupport.open("cmp://com.nd.social.im/chat_room_hall",
                ChatroomHallActivity_Anonymous.class);
        assertEquals(hall.getString(R.string.chatroom_hall_title), hall.getSupportActionBar().getTitle().toString());
        // the hottest rooms' page: the server's anonymous room, zhangsan's, first
        RecyclerView rooms = hall.findViewById(R.id.rv_rooms);
        View row = MainTestSupport.shownItem(rooms, "Study hall");

        // its row opens its chat, which logs into the room's conversation
        shadowOf(hall).clearNextStartedActivities();
        MainTestSupport.tap(row);
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ChatFragment_AnonymousChatRoom.class, intent.getSerializableExtra("type"));
        String conversationId = intent.getStringExtra("conversationId");
        ChatActivity chat = MainTestSupport.build(ChatActivity.class, intent);
        long zhangsan = UcStub.get().uid("zhangsan");

        // the first message logs into the room's conversation, then goes there
        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText("who is in for maths?");
        View send = chat.findViewById(R.id.btn_send);
        ImTestSupport.waitFor(() -> MainTestSupport.shown(send));
        MainTestSupport.tap(send);
        ImTestSupport.waitFor(() -> ImStub.get().history(conversationId).stream()
                .anyMatch(m -> m.getContent().toStringUtf8().contains("who is in for maths?")));
        assertTrue(ImStub.get().roomMembers(conversationId).contains(zhangsan));
        assertTrue(ImStub.get().history(conversationId).stream().anyMatch(m -> m.getSenderUri().equals(String.valueOf(zhangsan))
                && m.getContent().toStringUtf8().contains("who is in for maths?")));
    }

    /** The chat of "Study hall", entered from its row in the hall, once the text written there has reached the room. */
    private static ChatActivity writeInStudyHall(String text) throws Exception {
        ChatroomHallActivity_Anonymous hall = ImPageTestSupport.open("cmp://com.nd.social.im/chat_room_hall",
                ChatroomHallActivity_Anonymous.class);
        shadowOf(hall).clearNextStartedActivities();
        MainTestSupport.tap(MainTestSupport.shownItem(hall.findViewById(R.id.rv_rooms), "Study hall"));
        Intent intent = shadowOf(hall).getNextStartedActivity();
        ChatActivity chat = MainTestSupport.build(ChatActivity.class, intent);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        View send = chat.findViewById(R.id.btn_send);
        ImTestSupport.waitFor(() -> MainTestSupport.shown(send));
        MainTestSupport.tap(send);
        ImTestSupport.waitFor(() -> ImStub.get().history(intent.getStringExtra("conversationId")).stream()
                .anyMatch(m -> m.getContent().toStringUtf8().contains(text)));
        return chat;
    }

    @Test
    public void aLaterUserReadsTheEarlierMessagesFromTheHistoryLink() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "lisi", "def123456");
        connected("lisi");
        writeInStudyHall("the exam is on friday");
        MainTestSupport.closePages();
        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "zhaoliu", "jkl123456", () -> { });
        connected("zhaoliu");

        // zhaoliu, entering later, sees her own reply; the link above it lists the earlier messages
        ChatActivity chat = writeInStudyHall("thanks, I will be there");
        RecyclerView messages = chat.findViewById(R.id.list);
        MainTestSupport.shownRow(messages, "thanks, I will be there");
        assertEquals(null, MainTestSupport.shownText(messages, "the exam is on friday"));
        MainTestSupport.tap(MainTestSupport.shownRow(messages, chat.getString(R.string.im_chat_view_history_msg)));
        MainTestSupport.shownRow(messages, "the exam is on friday");
    }
}
