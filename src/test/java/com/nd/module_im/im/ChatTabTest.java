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
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The chat tab of the main page (cmp://com.nd.social.im/chat_list) from the program's start: the
 * chat list inside the main page, its toolbar as its bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {
    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    /** The main page opened after the login, on its chat tab. */
    private static RecentContactActivity chatTab(Application app) {
        MainContainerActivity main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(1).performClick();
        MainTestSupport.idle();
        return (RecentContactActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void theChatTabShowsTheChatListInTheMainPage() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        RecentContactActivity list = chatTab(app);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        assertEquals(list.getString(R.string.im_chat_tab_chat), toolbar.getTitle().toString());
        assertNotNull(list.getSupportActionBar());
        // no conversation yet: the list holds the contacts' row alone
        RecyclerView rows = list.findViewById(R.id.lv_recent_contact);
        assertEquals(1, rows.getAdapter().getItemCount());

        // a message to another user makes their conversation a row of the list, with its text
        connected("zhangsan");
        String zhaoliu = String.valueOf(UcStub.get().uid("zhaoliu"));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(zhaoliu, EntityGroupType.P2P));
        ISDPMessage sent = MessageFactory.createTextMessage("lunch at noon?").create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);
        ImTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(row, 1);
        TextView text = row.itemView.findViewById(R.id.tv_content);
        ImTestSupport.waitFor(() -> text.getText().toString().contains("lunch at noon?"));
    }
}
