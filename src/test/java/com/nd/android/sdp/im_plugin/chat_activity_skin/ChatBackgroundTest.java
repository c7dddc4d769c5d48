package com.nd.android.sdp.im_plugin.chat_activity_skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.sdp.im_plugin.chat_activity_skin.activity.ChatBackgroundConfigActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.UcStub;

/**
 * The chat background setting (cmp://com.nd.social.im/chat_background_setting) from the program's
 * start: it opens at the backgrounds the server offers, and a background the user turns on shows
 * on the chat page and stays theirs alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundTest {
    private static final String SETTING = "cmp://com.nd.social.im/chat_background_setting";

    /** The chat page with the user, opened by its address. */
    private static ChatActivity chat(Application app, String uid) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + uid);
        AtomicReference<Intent> started = new AtomicReference<>();
        ImTestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        return MainTestSupport.build(ChatActivity.class, started.get());
    }

    private static void backgroundsLoaded() throws Exception {
        ImTestSupport.waitFor(() -> PluginFunctions.getChatActivitySkinFunction().getChatBackgroundConfig().isBirthSet());
    }

    private static SwitchCompat friendSwitch(ChatBackgroundConfigActivity page) {
        return page.findViewById(R.id.sc_friend_set);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theFriendBackgroundTurnedOnShowsInAFriendsChatAndStaysTheUsers() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        backgroundsLoaded();
        ChatBackgroundConfigActivity page = ImPageTestSupport.open(SETTING, ChatBackgroundConfigActivity.class);
        // the server offers the birth and holiday backgrounds on, the friend one off
        assertTrue(((SwitchCompat) page.findViewById(R.id.sc_birth_set)).isChecked());
        assertTrue(((SwitchCompat) page.findViewById(R.id.sc_holiday_set)).isChecked());
        assertFalse(friendSwitch(page).isChecked());

        // wangwu is zhangsan's friend (FriendStub): their chat is plain while the friend background is off
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        assertEquals(ChatTheme.Normal, chat(app, wangwu).getChatThemeType());
        ImTestSupport.waitFor(() -> ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.FRIEND).getFromCache(wangwu) != null);

        MainTestSupport.tap(friendSwitch(page));
        // a chat page takes its theme from what the caches hold when it opens
        ImTestSupport.waitFor(() -> chat(app, wangwu).getChatThemeType() == ChatTheme.Friend);
        assertTrue(friendSwitch(ImPageTestSupport.open(SETTING, ChatBackgroundConfigActivity.class)).isChecked());

        // another user on this device has the server's backgrounds
        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        backgroundsLoaded();
        assertFalse(friendSwitch(ImPageTestSupport.open(SETTING, ChatBackgroundConfigActivity.class)).isChecked());
    }
}
