package com.nd.module_im.chatfilelist;

import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_CNF2;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_SelPsnFile;
import com.nd.module_im.chatfilelist.data.ChatFileQuery;
import com.nd.module_im.im.activity.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.MeetingStub;
import stubserver.UcStub;

/**
 * A conversation's files from the program's start: a file sent to a conversation shows its row in
 * the open chat, and is listed on
 * the page that picks a file of the conversation (selChatFile), from the content service's folder
 * that the conversation's file service grants; a conference's documents (its PDFs and pictures)
 * are listed on its files page (conf_file), from the folder the meeting service grants.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFilePagesTest {
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aFileSentInAConversationIsListedOnItsFilesPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = startProgram();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        long zhangsan = UcStub.get().uid("zhangsan");
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(zhangsan)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        File notes = new File(app.getCacheDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(notes)) {
            out.write("chapter one".getBytes(StandardCharsets.UTF_8));
        }
        // wangwu: the conversation no other test sends files in
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(wangwu, EntityGroupType.P2P));
        ChatActivity chat = ImPageTestSupport.open("cmp://com.nd.social.im/chat?uid=" + wangwu, ChatActivity.class);
        ISDPMessage sent = MessageFactory.createFileMessage(notes.getAbsolutePath()).create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS || sent.getStatus() == MessageStatus.SEND_FAIL);
        assertEquals(MessageStatus.SEND_SUCCESS, sent.getStatus());
        // the chat's row of the file sent reads no words of the remaining time it shows only in a download
        View row = MainTestSupport.shownItem(chat.findViewById(R.id.list), "notes.txt");
        MainTestSupport.shownRow(row, app.getString(R.string.im_chat_file_click_to_open));
        assertEquals("[]", MainTestSupport.idWords(row).toString());
        // no transfer runs: the row shows no progress bar
        assertFalse(MainTestSupport.shown(row.findViewById(R.id.pb_file_progress)));

        ChatFileListActivity_SelPsnFile page = ImPageTestSupport.open("cmp://com.nd.social.im/selChatFile?conversationId="
                + conversation.getConversationId(), ChatFileListActivity_SelPsnFile.class);
        ListView list = page.findViewById(R.id.lv_file_list);
        MainTestSupport.shownRow(list, "notes.txt");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aConferencesDocumentsAreListedOnItsFilesPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = startProgram();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        long conference = MeetingStub.CONFERENCE;
        String address = "cmp://com.nd.social.im/conf_file?conversationId=cnf" + conference + "&contactId=" + conference;
        // the conference has no documents yet: the page says so
        ChatFileListActivity_CNF2 empty = ImPageTestSupport.open(address, ChatFileListActivity_CNF2.class);
        ImTestSupport.waitFor(() -> empty.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.im_chat_no_cnf_file), ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());

        // a document and a text file put in its folder by the uploader of conferences
        for (String name : new String[] {"agenda.pdf", "minutes.txt"}) {
            File file = new File(app.getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
            ImTestSupport.onWorker(() -> ChatFileListManager.getInstance().getUploader(3)
                    .sendFileMessage("cnf" + conference, file.getAbsolutePath(), null, 3, conference));
        }
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> ChatFileQuery.listFiles(3, conference, null, 20, "updateAt desc")).size() == 2);

        ChatFileListActivity_CNF2 page = ImPageTestSupport.open(address, ChatFileListActivity_CNF2.class);
        ListView list = page.findViewById(R.id.lv_file_list);
        MainTestSupport.shownRow(list, "agenda.pdf");
        // the page lists PDFs and pictures only
        assertEquals(1, list.getAdapter().getCount());
    }
}
