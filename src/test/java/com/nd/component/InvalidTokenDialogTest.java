package com.nd.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dialog the main component shows when the server no longer takes the user's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvalidTokenDialogTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void sendsTheUserBackToLogin() throws Exception {
        Application app = MainTestSupport.startProgram();
        MainTestSupport.signIn(app);

        InvalidTokenDialogActivity dialog = MainTestSupport.build(InvalidTokenDialogActivity.class, null);
        dialog.onBackPressed();
        assertFalse("back does not dismiss it", dialog.isFinishing());

        MainTestSupport.tap(dialog.findViewById(R.id.btn_ok));
        MainTestSupport.waitFor(() -> UCManager.getInstance().getCurrentUser() == null);
        MainTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNotNull(MainTestSupport.nextStarted(UcLoginActivity.class));
        assertTrue("the logout closes it", dialog.isFinishing());
    }
}
