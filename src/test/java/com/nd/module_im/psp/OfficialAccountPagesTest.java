package com.nd.module_im.psp;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.psp.ui.activity.PspListActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.IOALoadingStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

/**
 * The official accounts list (psplist) from the program's start: the accounts the user follows
 * on the official account service (PspStub), and only those.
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
        // followed from an account's page
        ImTestSupport.onWorker(() -> MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(1002));

        PspListActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/psplist", PspListActivity.class);
        ListView list = page.findViewById(R.id.elv_psp_group_list);
        ImTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("Library", ((OfficialAccountDetail) adapter.getItem(0)).getPsp_name());
    }
}
