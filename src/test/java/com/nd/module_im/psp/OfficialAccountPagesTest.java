package com.nd.module_im.psp;

import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.psp.ui.activity.PspListActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.contact.psp.observer.IOALoadingStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

/**
 * The official accounts list (psplist) from the program's start: the accounts the user follows
 * on the official account service (PspStub), and only those; an enterprise account is followed by
 * collecting it on its page, which its chat's address opens while it is not followed.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountPagesTest {
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theListShowsTheAccountsFollowed() throws Exception {
        Application app = startProgram();
        // the sign-in loads the accounts the user followed then; the user follows one once they are in
        AtomicBoolean loaded = new AtomicBoolean();
        IOALoadingStatusObserver observer = status -> loaded.compareAndSet(false, status == 10021);
        OAObserverManager.getInstance().addOALoadingStatusObserver(observer);
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        ImTestSupport.waitFor(loaded::get);
        OAObserverManager.getInstance().removeOALoadingStatusObserver(observer);
        // the Library's and the Course Center's pages (type 4: an official account's chat), where their button collects them
        for (String id : new String[] {"1002", "1003"}) {
            ShadowToast.reset();
            PspInfoActivity account = ImPageTestSupport.open("cmp://com.nd.social.im/chat?id=" + id + "&type=4", PspInfoActivity.class);
            TextView follow = account.findViewById(R.id.follow_btn);
            ImTestSupport.waitFor(() -> "Follow".equals(follow.getText().toString()));
            MainTestSupport.tap(follow);
            ImTestSupport.waitFor(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
        }

        PspListActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/psplist", PspListActivity.class);
        ListView list = page.findViewById(R.id.elv_psp_group_list);
        MainTestSupport.shownRow(list, "Course Center");
        MainTestSupport.shownRow(list, "Library");
        assertEquals(2, list.getAdapter().getCount());
    }
}
