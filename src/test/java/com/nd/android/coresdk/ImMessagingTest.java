package com.nd.android.coresdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.module_bless_msg_plugin.sdk.msg.body.BlessMessageBody;
import com.nd.module_im.chatfilelist.data.ChatFileQuery;
import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.module_bless_msg_plugin.sdk.msg.helpers.IMMsgHelper;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.smartcan.content.obj.CSClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.search.ISearchResult;

import stubserver.ConvFileStub;
import stubserver.ImStub;
import stubserver.StubServer;
import stubserver.UcStub;

/**
 * Messages through the IM server (ImStub): one account sends to another in their conversation
 * (whose id the entity group service gives), and the other finds it after logging in; the history
 * of a conversation is fetched from the server, and its messages are found by the search service;
 * a picture is uploaded through the IM file service's token to the content service and read back
 * from there by the receiver; a custom message is parsed by the parser its plug-in provides.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {
    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    /**
     * A message of a type in a conversation at the receiver, once there (found among the
     * conversation's messages: another test's unacknowledged message may come in the same batch,
     * and other tests' messages of the same two users are in the conversation's history).
     */
    private static <T> T received(String convid, Class<T> type) throws Exception {
        return received(convid, type, message -> true);
    }

    private static <T> T received(String convid, Class<T> type, Predicate<T> matching) throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        ImTestSupport.waitFor(() -> {
            IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(convid));
            if (conversation != null) {
                ImTestSupport.onWorker(() -> conversation.getEarlierMessages(null, 10)).stream()
                        .filter(type::isInstance).map(type::cast).filter(matching).forEach(found::set);
            }
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void aTextSentWhileTheReceiverIsAwayReachesThemAtTheirLogin() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        connected("zhangsan");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        ITextMessage sent = (ITextMessage) MessageFactory.createTextMessage("see you at the library").create();
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
        // the conversation holds a local id until the server has given it one (earlier tests may have written in it)
        ImTestSupport.waitFor(() -> !conversation.getConversationId().startsWith("local_"));
        int before = ImStub.get().history(conversation.getConversationId()).size();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);
        assertEquals(before + 1, ImStub.get().history(conversation.getConversationId()).size());

        ImTestSupport.signOut(app);
        ImTestSupport.waitFor(() -> !ImStub.get().isOnline(Long.parseLong(zhangsan)));
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        connected("lisi");
        ITextMessage message = received(conversation.getConversationId(), ITextMessage.class,
                text -> "see you at the library".equals(text.getText()));
        IConversation received = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(conversation.getConversationId()));
        assertEquals(zhangsan, received.getChatterURI());
        assertEquals(zhangsan, message.getSender());
        // and it is in the receiver's list of conversations
        assertTrue(ImTestSupport.onWorker(() -> _IMManager.instance.getAllConversations()).stream()
                .anyMatch(c -> c.getConversationId().equals(conversation.getConversationId())));
        // and the receiver acknowledged it: the server will not deliver it again
        ImTestSupport.waitFor(() -> ImStub.get().unacknowledged(UcStub.get().uid("lisi"), conversation.getConversationId()) == 0);
    }

    @Test
    public void aTextSentToAGroupReachesItsOtherMember() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        connected("zhangsan");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        Group group = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup("reading club", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<>(Arrays.asList(lisi)), GroupMsgPolicy.Normal, ""));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(
                String.valueOf(group.getGid()), EntityGroupType.GROUP));
        assertEquals(group.getConvid(), conversation.getConversationId());
        ITextMessage sent = (ITextMessage) MessageFactory.createTextMessage("chapter two on friday").create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);

        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        connected("lisi");
        ITextMessage received = received(group.getConvid(), ITextMessage.class,
                text -> "chapter two on friday".equals(text.getText()));
        assertEquals(String.valueOf(UcStub.get().uid("zhangsan")), received.getSender());
    }

    @Test
    public void aFileSentToAGroupIsListedAndFoundAmongItsFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        connected("zhangsan");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        Group group = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup("reading club", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<>(Arrays.asList(lisi)), GroupMsgPolicy.Normal, ""));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(
                String.valueOf(group.getGid()), EntityGroupType.GROUP));
        File minutes = new File(app.getCacheDir(), "minutes.txt");
        Files.write(minutes.toPath(), "chapter two on friday".getBytes(StandardCharsets.UTF_8));
        ISDPMessage sent = MessageFactory.createFileMessage(minutes.getAbsolutePath()).create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS || sent.getStatus() == MessageStatus.SEND_FAIL);
        assertEquals(MessageStatus.SEND_SUCCESS, sent.getStatus());

        // the group's files, as the chat's file page lists and searches them: its content folder, the group file service
        List<DentryRecord> listed = ImTestSupport.onWorker(() -> ChatFileQuery.listFiles(2, group.getGid(), null, 20, "updateAt desc"));
        assertEquals(1, listed.size());
        assertEquals("minutes.txt", listed.get(0).getName());
        List<DentryRecord> found = ImTestSupport.onWorker(() -> ChatFileQuery.searchFiles("minutes", null, "updateAt desc", 20, 2, group.getGid()));
        assertEquals(1, found.size());
        assertEquals(listed.get(0).getDentryId(), found.get(0).getDentryId());
        assertTrue(ImTestSupport.onWorker(() -> ChatFileQuery.searchFiles("agenda", null, "updateAt desc", 20, 2, group.getGid())).isEmpty());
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

    @Test
    public void aPictureSentReachesTheReceiverWhoReadsItsBytes() throws Exception {
        // a device's storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        connected("zhangsan");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        File picture = picture(app);
        ISDPMessage sent = MessageFactory.createPictureMessage(picture.getAbsolutePath()).create();
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS || sent.getStatus() == MessageStatus.SEND_FAIL);
        assertEquals(MessageStatus.SEND_SUCCESS, sent.getStatus());
        // the file service holds the picture's registration in the conversation, the newest (the chat page's tests send pictures there too)
        String convid = conversation.getConversationId();
        List<JSONObject> files = ConvFileStub.get().files(convid);
        JSONObject registered = files.get(files.size() - 1);
        assertEquals("sent.png", registered.getString("name"));

        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        connected("lisi");
        IPictureMessage received = received(convid, IPictureMessage.class,
                message -> registered.optString("dentry_id").equals(message.getOriPicture().getUrl()));
        IPictureFile file = received.getOriPicture();
        assertEquals(registered.getString("dentry_id"), file.getUrl());
        assertEquals(64, file.getWidth());
        assertEquals(48, file.getHeight());
        // read as the chat page's gallery reads it: from the content service, by its dentry id
        String url = CSClient.getDownloadUrlByDentryId(TransmitConfig.getServiceName(), file.getUrl(), 0, null, null);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), StubServer.bytes(in));
        }
    }

    /** Two pictures sent: the conversation's pictures come a page at a time, as its picture list and gallery ask for them. */
    @Test
    public void theConversationsPicturesComeAPageAtATime() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = ImTestSupport.startSignedIn("lisi", "def123456");
        connected("lisi");
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(wangwu, EntityGroupType.P2P));
        ImTestSupport.waitFor(() -> !conversation.getConversationId().startsWith("local_"));
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ISDPMessage message = MessageFactory.createPictureMessage(picture(app).getAbsolutePath()).create();
            conversation.sendMessage(message);
            ImTestSupport.waitFor(() -> message.getStatus() == MessageStatus.SEND_SUCCESS);
            sent.add(message.getLocalMsgID());
        }
        String convid = conversation.getConversationId();
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> PictureKeyTableOperator.getPictureKeyList(convid, 0, 0)).size() == 2);
        for (int page = 0; page < 2; page++) {
            int start = page;
            List<PictureKeyMessage> keys = ImTestSupport.onWorker(() -> PictureKeyTableOperator.getPictureKeyList(convid, start, 1));
            assertEquals(1, keys.size());
            assertEquals(sent.get(page), keys.get(0).getPictureId());
        }
    }

    @Test
    public void aBlessReceivedIsParsedByItsPluginsParser() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        connected("zhangsan");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        BlessInfo info = new BlessInfo();
        info.setTitle("HappyBirthday");
        info.setType("birthday");
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
        IMMsgHelper.sendBlessMsg(lisi, info);
        ImTestSupport.waitFor(() -> ImStub.get().history(conversation.getConversationId()).stream()
                .anyMatch(m -> m.getContent().toStringUtf8().contains("HappyBirthday")));
        String convid = conversation.getConversationId();

        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        connected("lisi");
        // the bless among the pair's custom messages (other tests send theirs in this conversation)
        ICustomMessage received = received(convid, ICustomMessage.class, m -> "bless/xml".equals(m.getContentType()));
        assertEquals("HappyBirthday", ((BlessMessageBody) received.getBody()).getSearchText());
    }

    private static File picture(Application app) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "sent.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
