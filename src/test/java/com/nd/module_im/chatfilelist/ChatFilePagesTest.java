package com.nd.module_im.chatfilelist;

import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;
import android.widget.ListView;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_SelPsnFile;
import com.nd.module_im.chatfilelist.model.FileItem;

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
import stubserver.UcStub;

/**
 * A conversation's files from the program's start: a file sent to a conversation is listed on
 * the page that picks a file of the conversation (selChatFile), from the content service's folder
 * that the conversation's file service grants.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFilePagesTest {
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
        ISDPMessage sent = MessageFactory.createFileMessage(notes.getAbsolutePath()).create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS || sent.getStatus() == MessageStatus.SEND_FAIL);
        assertEquals(MessageStatus.SEND_SUCCESS, sent.getStatus());

        ChatFileListActivity_SelPsnFile page = ImPageTestSupport.open("cmp://com.nd.social.im/selChatFile?conversationId="
                + conversation.getConversationId(), ChatFileListActivity_SelPsnFile.class);
        ListView list = page.findViewById(R.id.lv_file_list);
        ImTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("notes.txt", ((FileItem) list.getAdapter().getItem(0)).getFileName());
    }
}
