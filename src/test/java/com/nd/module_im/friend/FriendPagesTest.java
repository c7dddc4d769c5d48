package com.nd.module_im.friend;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.activity.FriendActivity;
import com.nd.module_im.friend.activity.FriendRemarkNameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import stubserver.UcStub;

/**
 * The IM's friend pages from the program's start: a friend's remark name set on its page
 * (friend_remark_name) is kept by the friend service and shown as the friend's name; the friend
 * list, the chat tab's friends entry, its address friend_list or the contacts page's friends row
 * (contact), shows the user's friends.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendPagesTest {
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aFriendsRemarkNameIsSetOnItsPage() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        ImTestSupport.waitFor(() -> MyFriendsImpl.getInstance().getFriendLocal(wangwu) != null);

        FriendRemarkNameActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/friend_remark_name?uid=" + wangwu,
                FriendRemarkNameActivity.class);
        ((EditText) page.findViewById(R.id.et_remark_name)).setText("Wang the tutor");
        MainTestSupport.tap(page.findViewById(R.id.btn_save));
        ImTestSupport.waitFor(page::isFinishing);
        assertEquals("Wang the tutor", MyFriendsImpl.getInstance().getFriendLocal(wangwu).getRemarkName());
    }

    @Test
    public void theFriendListShowsTheUsersFriends() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        ImPageTestSupport.openChatTabEntry(app, R.string.im_chat_friend);
        FriendActivity page = MainTestSupport.waitForStarted(FriendActivity.class);
        View list = page.findViewById(R.id.chat_id_friend);
        // the friends of the friend service's default group, wangwu (by his nick name) among them
        MainTestSupport.shownRow(list, "wangwu");
    }

    @Test
    public void theFriendListAddressOpensTheFriendList() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        FriendActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/friend_list", FriendActivity.class);
        View list = page.findViewById(R.id.chat_id_friend);
        MainTestSupport.shownRow(list, "wangwu");
    }

    @Test
    public void theContactsPageOpensTheFriendListFromItsFriendsRow() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        ContactActivity contacts = ImPageTestSupport.open("cmp://com.nd.social.im/contact", ContactActivity.class);
        View content = contacts.findViewById(android.R.id.content);
        String friends = app.getString(R.string.im_chat_friend);
        MainTestSupport.tap(MainTestSupport.shownRow(content, friends));
        FriendActivity page = MainTestSupport.waitForStarted(FriendActivity.class);
        View list = page.findViewById(R.id.chat_id_friend);
        MainTestSupport.shownRow(list, "wangwu");
    }
}
