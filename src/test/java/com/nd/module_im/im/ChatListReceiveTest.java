package com.nd.module_im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.DataNarrow;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import stubserver.EntityGroupStub;
import stubserver.StubServer;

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
 * Receiving on the chat list (the main page's chat tab), from the program's start: a message that
 * another user sends from their own device shows their conversation with its unread count, and
 * the count on the chat tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListReceiveTest {
    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    /** The main page opened after the login, on its chat tab. */
    private static RecentContactActivity chatTab(Application app) {
        return chatTab(MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class));
    }

    private static RecentContactActivity chatTab(MainContainerActivity main) {
        MainTestSupport.tap(((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(1));
        MainTestSupport.idle();
        return (RecentContactActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** A POST of the JSON to the user center, its answer. */
    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(StubServer.bytes(http.getInputStream()), StandardCharsets.UTF_8));
    }

    private static String des(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** One request of a client of the IM server, framed as the transport frames it. */
    private static void request(OutputStream out, int seq, int method, ByteString data, Package.Uri target) throws Exception {
        Package.Body.Builder body = Package.Body.newBuilder().addMsgs(Package.RequestMsg.newBuilder()
                .setMethodId(method).setSeq(seq).setData(data).build().toByteString());
        if (target != null) {
            body.addTargets(target);
        }
        AssemblyCmdUtil packet = new AssemblyCmdUtil();
        packet.packMsgUnEncrypt(1, body.build().toByteArray());
        out.write(packet.getBuf());
        out.flush();
    }

    /**
     * The other user's own device: it signs in at the user center and at the IM server, sends the
     * text to the user (made as the IM's messages make it) and logs out once the server took it.
     */
    private static void sendFromTheirDevice(String name, long to, String text) throws Exception {
        JSONObject session = post("https://aqapi.portal.example/v0.93/session", new JSONObject());
        String key = session.getString("session_key");
        String token = post("https://aqapi.portal.example/v0.93/tokens", new JSONObject()
                .put("session_id", session.getString("session_id"))
                .put("login_name", des(key, name))
                .put("password", des(key, UcStub.get().passwordHash(name)))).getString("access_token");
        String uid = String.valueOf(UcStub.get().uid(name));
        String convid = EntityGroupStub.get().conversation(uid, String.valueOf(to));
        String port = AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.component.im.im-coresdk")
                .getProperty("IM_LBS_HOST_PORT", "");
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port))) {
            OutputStream out = socket.getOutputStream();
            request(out, 1, 12288, UserAccess.AuthRequest.newBuilder().setUid(uid).setPlatformType(0)
                    .setAuthData(new JSONObject().put("access_token", token).toString()).setLoginInfo("{}")
                    .build().toByteString(), null);
            request(out, 2, 28720, Dispatch.SendConvMsgRequest.newBuilder()
                    .setContent(ByteString.copyFromUtf8(MessageFactory.createTextMessage(text).create().getSendContent()))
                    .setMsgSeq(1).build().toByteString(), CreateCommonRes.createDispUriResourceConversation(convid));
            // the server's answers, until the one to the text
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[8];
            Package.ResponseMsg sent = null;
            while (sent == null) {
                in.readFully(header);
                byte[] body = new byte[DataNarrow.bytesToInt(header, 4)];
                in.readFully(body);
                if (header[3] == 2) {
                    for (ByteString msg : Package.Body.parseFrom(body).getMsgsList()) {
                        Package.ResponseMsg response = Package.ResponseMsg.parseFrom(msg);
                        if (response.getSeq() == 2) {
                            sent = response;
                        }
                    }
                }
            }
            assertEquals(200, sent.getStatusCode());
            request(out, 3, 0x4002, ByteString.EMPTY, null);
        }
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aMessageReceivedOnTheChatListShowsItsConversationUnreadAndTheTabsBadge() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "lisi", "def123456");
        connected("lisi");
        MainContainerActivity main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        RecyclerView rows = chatTab(main).findViewById(R.id.lv_recent_contact);
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(1).findViewWithTag("footcountmsg");
        // what the server still had for lisi is delivered, and the list's unread total settled, before the badge is read
        ImTestSupport.waitFor(() -> ImStub.get().unacknowledged(UcStub.get().uid("lisi")) == 0);
        String[] shown = {""};
        long[] since = {0};
        ImTestSupport.waitFor(() -> {
            String now = badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "0";
            if (!now.equals(shown[0])) {
                shown[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        });
        int unreadBefore = Integer.parseInt(shown[0]);

        sendFromTheirDevice("zhaoliu", UcStub.get().uid("lisi"), "the bus leaves at nine");
        View row = MainTestSupport.shownItem(rows, "the bus leaves at nine");
        TextView unread = row.findViewById(R.id.tv_unread_count);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
        ImTestSupport.waitFor(() -> String.valueOf(unreadBefore + 1).equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // the device acknowledges what it received: the server will not deliver it again
        ImTestSupport.waitFor(() -> ImStub.get().unacknowledged(UcStub.get().uid("lisi")) == 0);
    }
}
