package com.nd.android.rewardcentersdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.android.rewardcentersdk.bean.PrivilegeIdItem;
import com.nd.android.rewardcentersdk.bean.PrivilegeItem;
import com.nd.android.rewardcentersdk.helper.PrivilegeServiceHelper;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

import stubserver.RewardcenterStub;

/**
 * The reward center: a user's privileges come from its server, a use counts up to the limit, and
 * a logout forgets them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void fetchesUsesAndForgetsPrivileges() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        RewardcenterStub.grant(UCManager.getInstance().getCurrentUserId(), "weibo_picture", 2);

        List<PrivilegeItem> items = Executors.newSingleThreadExecutor()
                .submit(() -> PrivilegeServiceHelper.getInstance().getPrivileges(true)).get();
        assertEquals(1, items.size());
        assertEquals("weibo_picture", items.get(0).getFunctionId());
        PrivilegeIdItem privilege = items.get(0).getItems().get(0);
        assertEquals(2, privilege.getCountLimit());

        for (int i = 0; i < 3; i++) {
            PrivilegeServiceHelper.getInstance().usePrivilege("weibo_picture", privilege.getUserFunctionId());
        }
        assertEquals(2, privilege.getCountUsed());

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        UcTestSupport.waitFor(() -> PrivilegeServiceHelper.getInstance().getPrivilegeItemList().isEmpty());
    }
}
