package com.nd.module_im.psp;

import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.psp.ui.activity.PspListActivity;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.observer.IOALoadingStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * The official accounts list (psplist) from the program's start: the accounts the user follows
 * on the official account service (PspStub), and only those; an enterprise account is followed by
 * collecting it on its page, which its chat's address opens while it is not followed, and its chat
 * pinned there; the list's Add opens the search for accounts; Do not disturb set on a followed
 * account's page stays set, on the page opened again and after a new sign-in, and is unset there.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountPagesTest {
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** A log-in, once it has loaded the accounts the user followed then (the user follows one once they are in). */
    private static void logIn(Application app, String account, String password) throws Exception {
        AtomicBoolean loaded = new AtomicBoolean();
        IOALoadingStatusObserver observer = status -> loaded.compareAndSet(false, status == 10021);
        OAObserverManager.getInstance().addOALoadingStatusObserver(observer);
        ImPageTestSupport.logIn(app, account, password);
        ImTestSupport.waitFor(loaded::get);
        OAObserverManager.getInstance().removeOALoadingStatusObserver(observer);
    }

    /** The followed account's page, which its chat's detail opens. */
    private static PspInfoActivity detail(ChatActivity chat) throws Exception {
        ImTestSupport.waitFor(() -> chat.findViewById(R.id.chat_menu_detail) != null && MainTestSupport.shown(chat.findViewById(R.id.chat_menu_detail)));
        MainTestSupport.tap(chat.findViewById(R.id.chat_menu_detail));
        return MainTestSupport.waitForStarted(PspInfoActivity.class);
    }

    /** The Do not disturb switch of a followed account's page, once the page shows it. */
    private static SwitchCompat noDisturb(PspInfoActivity page) throws Exception {
        SwitchCompat noDisturb = page.findViewById(R.id.scNoDisturb);
        ImTestSupport.waitFor(() -> MainTestSupport.shownText(noDisturb, "Do not disturb") != null);
        return noDisturb;
    }

    @Test
    public void theListShowsTheAccountsFollowed() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        // the Library's and the Course Center's pages (type 4: an official account's chat), where their button collects them
        for (String id : new String[] {"1002", "1003"}) {
            ShadowToast.reset();
            PspInfoActivity account = ImPageTestSupport.open("cmp://com.nd.social.im/chat?id=" + id + "&type=4", PspInfoActivity.class);
            TextView follow = account.findViewById(R.id.follow_btn);
            ImTestSupport.waitFor(() -> "Follow".equals(follow.getText().toString()));
            MainTestSupport.tap(follow);
            ImTestSupport.waitFor(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
        }
        // the Course Center's chat, which following it opened: its detail, the followed account's page, offers its rows in words
        View followed = detail(MainTestSupport.waitForStarted(ChatActivity.class)).getWindow().getDecorView();
        for (String row : new String[] {"Open chat", "Chat history", "Clear chat history", "Account files", "Add to home screen", "Do not disturb"}) {
            MainTestSupport.shownRow(followed, row);
        }
        // its Pin chat switch pins the account's chat
        MainTestSupport.tap(MainTestSupport.shownRow(followed, "Pin chat"));
        ImTestSupport.waitFor(() -> ConversationUtils.getTopTime(_IMManager.instance.getConversation("conv_psp_1003")) > 0);

        PspListActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/psplist", PspListActivity.class);
        ListView list = page.findViewById(R.id.elv_psp_group_list);
        MainTestSupport.shownRow(list, "Course Center");
        MainTestSupport.shownRow(list, "Library");
        assertEquals(2, list.getAdapter().getCount());

        // its Add opens the search for accounts, which recommends the one not followed under its heading
        ImTestSupport.waitFor(() -> page.findViewById(R.id.chat_menu_create) != null && MainTestSupport.shown(page.findViewById(R.id.chat_menu_create)));
        MainTestSupport.tap(page.findViewById(R.id.chat_menu_create));
        View search = MainTestSupport.waitForStarted(SearchPspActivity.class).getWindow().getDecorView();
        MainTestSupport.shownRow(search, "Campus News");
        MainTestSupport.shownRow(search, "Recommended accounts");
    }

    /**
     * Do not disturb set on a followed account's page (lisi collects the Campus News) stays set
     * there, on the page opened again and after a new sign-in, and is unset there.
     */
    @Test
    public void doNotDisturbSetOnAFollowedAccountsPageStaysSet() throws Exception {
        Application app = startProgram();
        logIn(app, "lisi", "def123456");
        String chat = "cmp://com.nd.social.im/chat?id=1001&type=4";
        try {
            PspInfoActivity account = ImPageTestSupport.open(chat, PspInfoActivity.class);
            TextView follow = account.findViewById(R.id.follow_btn);
            ImTestSupport.waitFor(() -> "Follow".equals(follow.getText().toString()));
            MainTestSupport.tap(follow);
            // followed once its chat opens
            MainTestSupport.waitForStarted(ChatActivity.class);
            ImPageTestSupport.noDisturbStaysSet(() -> noDisturb(detail(ImPageTestSupport.open(chat, ChatActivity.class))), () -> {
                ImTestSupport.signOut(app);
                logIn(app, "lisi", "def123456");
                return null;
            });
        } finally {
            // later tests (and this one's second try) meet lisi as the start made him
            ImTestSupport.onWorker(() -> NoDisturbManager.INSTANCE.setNoDisturb("conv_psp_1001", false));
            ImTestSupport.onWorker(() -> MyOfficialAccounts.INSTANCE.cancelCollectOfficialAccount(1001));
        }
    }
}
