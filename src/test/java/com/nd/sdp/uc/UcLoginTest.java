package com.nd.sdp.uc;

import static com.nd.sdp.uc.UcTestSupport.clickForToast;
import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.openPage;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.string;
import static com.nd.sdp.uc.UcTestSupport.type;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.FutureTask;

import stubserver.UcStub;

/**
 * The first page of the program: logging in with account and password against the sign-in
 * stand-in, its error messages, the fields' clear buttons, and logging out back to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcLoginTest {
    static final String LOGIN = "cmp://com.nd.sdp.uc_component/login";

    private Application app;

    @Before
    public void start() throws Exception {
        app = startProgram();
    }

    private UcLoginActivity loginPage(String account, String password) {
        UcLoginActivity page = openPage(app, LOGIN, UcLoginActivity.class);
        type(page, R.id.login_account, account);
        type(page, R.id.etPsw, password);
        return page;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void logsInThenOutThenInWithASecondAccount() throws Exception {
        UcLoginActivity page = loginPage("zhangsan", "abc123456");
        assertEquals(string(R.string.uc_component_login_success_chs), clickForToast(page, R.id.btn_login));
        assertEquals(UcStub.get().uid("zhangsan"), UCManager.getInstance().getCurrentUserId());

        // logout ends the session and opens the login page again
        shadowOf(app).clearNextStartedActivities();
        UcLoginActivity again = openPage(app, "cmp://com.nd.sdp.uc_component/logout", UcLoginActivity.class);
        waitFor(() -> UCManager.getInstance().getCurrentUser() == null);

        type(again, R.id.login_account, "lisi");
        type(again, R.id.etPsw, "def123456");
        assertEquals(string(R.string.uc_component_login_success_chs), clickForToast(again, R.id.btn_login));
        assertEquals(UcStub.get().uid("lisi"), UCManager.getInstance().getCurrentUserId());
    }

    /** A token refreshed ten minutes into a session signs with the server's time of the refresh, not ten minutes ahead of it. */
    @Test
    public void aRefreshedTokenCountsTheServerTimeFromTheRefresh() throws Exception {
        logIn(app, "zhangsan", "abc123456");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        FutureTask<Boolean> refresh = new FutureTask<>(() -> UCManager.getInstance().refreshToken());
        new Thread(refresh).start();
        waitFor(refresh::isDone);
        assertTrue(refresh.get());
        // the time signed with is the server time given plus the time since the login time
        long sinceLoginTime = SystemClock.elapsedRealtime() - UCManager.getInstance().getCurrentUser().getLoginTime();
        assertTrue(sinceLoginTime + " ms", sinceLoginTime < Duration.ofMinutes(1).toMillis());
    }

    @Test
    public void wrongPasswordShowsTheLoginFailure() throws Exception {
        UcLoginActivity page = loginPage("zhangsan", "wrong-password");
        assertEquals(string(R.string.uc_component_login_fail_chs), clickForToast(page, R.id.btn_login));
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    /** A field's clear button shows once text is typed in it, a picture a finger finds, and a tap on it empties the field. */
    @Test
    public void aFieldsClearButtonShowsOnceTextIsTypedAndClearsIt() throws Exception {
        UcLoginActivity page = openPage(app, LOGIN, UcLoginActivity.class);
        for (int[] field : new int[][] {{R.id.login_account, R.id.delete_account}, {R.id.etPsw, R.id.delete_psw}}) {
            EditText input = (EditText) page.findViewById(field[0]);
            ImageView clear = (ImageView) page.findViewById(field[1]);
            // the field is tapped, an account kept from an earlier login rubbed out
            MainTestSupport.tap(input);
            type(page, field[0], "");
            assertFalse(clear.isShown());
            type(page, field[0], "zhangsan");
            waitFor(() -> MainTestSupport.shown(clear));
            assertNotNull(clear.getDrawable());
            assertTrue(clear.getWidth() + "x" + clear.getHeight(), clear.getWidth() >= 16 && clear.getHeight() >= 16);
            MainTestSupport.tap(clear);
            assertEquals("", input.getText().toString());
            assertFalse(clear.isShown());
        }
    }

    @Test
    public void emptyFieldsAreNamedBeforeAnyRequest() throws Exception {
        UcLoginActivity page = loginPage("", "abc123456");
        assertEquals(string(R.string.uc_component_login_empty_name), clickForToast(page, R.id.btn_login));
        type(page, R.id.login_account, "zhangsan");
        type(page, R.id.etPsw, "");
        assertEquals(string(R.string.uc_component_login_empty_psw), clickForToast(page, R.id.btn_login));
        assertNull(UCManager.getInstance().getCurrentUser());
    }
}
