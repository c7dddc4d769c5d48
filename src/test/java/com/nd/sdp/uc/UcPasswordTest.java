package com.nd.sdp.uc;

import static com.nd.sdp.uc.UcTestSupport.clickForToast;
import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.openPage;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.string;
import static com.nd.sdp.uc.UcTestSupport.type;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.ui.activity.UcFindPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.UcStub;

/**
 * Changing the password of the logged-in user, and finding a forgotten one by SMS code from the
 * login page (the configuration turns forget password on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcPasswordTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = startProgram();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
        // later tests (and a retry) sign in with the passwords the accounts were made with
        UcStub.get().restorePasswords();
    }

    @Test
    public void modifyPasswordChecksTheOldOneAndKeepsTheNewOne() throws Exception {
        logIn(app, "wangwu", "ghi123456");
        UcModifyPasswordActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/modify_password",
                UcModifyPasswordActivity.class);
        type(page, R.id.et_old_pw, "not-my-password");
        type(page, R.id.et_new_pw, "xyz123456");
        type(page, R.id.et_check_new_pw, "xyz123456");
        assertEquals(string(R.string.uc_component_old_pw_not_correct), clickForToast(page, R.id.btn_next));

        type(page, R.id.et_old_pw, "ghi123456");
        assertEquals(string(R.string.uc_component_mod_pw_success), clickForToast(page, R.id.btn_next));
        assertEquals(UCUtil.encryptMD5WithSalt("xyz123456"), UcStub.get().passwordHash("wangwu"));
    }

    @Test
    public void findPasswordBySmsCodeFromTheLoginPage() throws Exception {
        UcLoginActivity login = openPage(app, "cmp://com.nd.sdp.uc_component/login", UcLoginActivity.class);
        MainTestSupport.tap(login.findViewById(R.id.tv_forget_psw));
        UcFindPasswordActivity page = MainTestSupport.nextStarted(UcFindPasswordActivity.class);

        type(page, R.id.et_mobile, "13800000004");
        MainTestSupport.tap(page.findViewById(R.id.tvSendCode));
        waitFor(() -> UcStub.get().smsCode("13800000004") != null);

        type(page, R.id.et_mobile_code, UcStub.get().smsCode("13800000004"));
        type(page, R.id.et_input_pw, "new123456");
        type(page, R.id.et_check_pw, "new123456");
        assertEquals(string(R.string.uc_component_reset_pw_ok), clickForToast(page, R.id.btn_next));
        assertEquals(UCUtil.encryptMD5WithSalt("new123456"), UcStub.get().passwordHash("zhaoliu"));
    }
}
