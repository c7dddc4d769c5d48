package com.nd.sdp.uc;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.openPage;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.app.Application;

import com.nd.sdp.uc.ui.activity.AvatarHandlerActivity;
import com.nd.sdp.uc.ui.activity.ChangeAvatarActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.UcStub;

/**
 * The logged-in user's info as the user center returns it, and the avatar page of the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcUserInfoTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = startProgram();
    }

    @Test
    public void currentUserInfoAndAvatarPage() throws Exception {
        logIn(app, "zhangsan", "abc123456");
        long uid = UcStub.get().uid("zhangsan");
        User user = UCManager.getInstance().getCurrentUser().getUserInfo(true);
        assertEquals(uid, user.getUid());
        assertEquals("zhangsan", user.getUserName());

        // the own avatar page offers to change the avatar or view it big
        AvatarHandlerActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/avatar/" + uid,
                AvatarHandlerActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 0, 0);
        startedActivity(app, ChangeAvatarActivity.class);
    }
}
