package com.nd.module_bless_msg_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.component.MainTestSupport;
import com.nd.module_bless_msg_plugin.sdk.msg.helpers.IMMsgHelper;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.module_bless_msg_plugin.ui.activity.BlessMsgPluginDebugActivity;
import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The bless message plugin: its debug page offers its sends, and a bless sent to a user (as the
 * page and the birthday wishes send one) goes through the IM server as a bless message, which is
 * not one its sender has to be shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BlessMsgPluginTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void debugPageAndSentBless() throws Exception {
        ImTestSupport.startSignedIn("lisi", "def123456");
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(UcStub.get().uid("lisi"))
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        BlessMsgPluginDebugActivity page = MainTestSupport.build(BlessMsgPluginDebugActivity.class, null);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Send Bless Self", ((Button) ((ViewGroup) buttons.getChildAt(0)).getChildAt(2)).getText().toString());

        BlessInfo info = new BlessInfo();
        info.setTitle("happy birthday");
        info.setType("birthday");
        String zhaoliu = String.valueOf(UcStub.get().uid("zhaoliu"));
        IMMsgHelper.sendBlessMsg(zhaoliu, info);
        // the send makes the conversation with the receiver first
        Thread.sleep(2000);
        ImTestSupport.waitFor(() -> ImStub.get().history(ImTestSupport.onWorker(
                () -> _IMManager.instance.getConversation(zhaoliu, EntityGroupType.P2P)).getConversationId()).size() == 1);
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(zhaoliu, EntityGroupType.P2P));
        ISDPMessage sent = conversation.getLatestMessage();
        assertEquals("bless/xml", sent.getContentType());
        assertTrue(sent.getRawMessage().contains("happy birthday"));
        assertTrue(ImTestSupport.onWorker(() -> IMMsgHelper.getIsdpMessages(conversation.getConversationId())).isEmpty());
    }
}
