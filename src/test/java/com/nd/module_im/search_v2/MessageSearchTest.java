package com.nd.module_im.search_v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.sdp.android.common.search_widget.SearchActivity;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * Searching messages from the chat tab: a word of a message the user sent finds its conversation
 * among the history messages, from the IM's local search index, its row showing the message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchTest {
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aWordOfASentMessageFindsItsConversation() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        long zhangsan = UcStub.get().uid("zhangsan");
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(zhangsan)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
        ISDPMessage sent = MessageFactory.createTextMessage("the planetarium opens at nine").create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);

        MainContainerActivity main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        MainTestSupport.tap(((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(1));
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        RecentContactActivity chats = (RecentContactActivity) main.getLocalActivityManager().getCurrentActivity();
        shadowOf(chats).clickMenuItem(R.id.chat_menu_search);
        Intent[] next = new Intent[1];
        ImTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        SearchActivity search = MainTestSupport.build(SearchActivity.class, next[0]);

        MainTestSupport.idle();
        SearchView query = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        query.setQuery("planetarium", true);
        ImTestSupport.waitFor(() -> search.findViewById(R.id.rv_search_list) != null);
        View row = MainTestSupport.shownItem(search.findViewById(R.id.rv_search_list), "lisi");
        MainTestSupport.waitFor(() -> MainTestSupport.shownText(row, "the planetarium opens at nine") != null);
        // the search offers the network's search of the word in a row of its own words
        MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "Search the network for “planetarium”");
        assertEquals("[]", MainTestSupport.idWords(search.findViewById(R.id.rv_search_list)).toString());
    }
}
