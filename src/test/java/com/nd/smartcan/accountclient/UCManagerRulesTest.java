package com.nd.smartcan.accountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;


import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.core.restful.ResourceException;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubserver.UcStub;

/**
 * The rules of the user center client that the login pages rest on: the encrypted login against
 * a session, the error of an unknown account, and an expired token being refreshed (and the
 * request sent again) without the user noticing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UCManagerRulesTest {

    @Before
    public void start() throws Exception {
        TestProgram.start();
    }

    private static void login(String name, String password) throws ResourceException {
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        UCManager.getInstance().login(name, password, "", session.getSessionId(), session.getSessionKey(), null, null);
    }

    @Test
    public void unknownAccountIsRefusedWithTheServersCode() throws Exception {
        try {
            login("nobody", "abc123456");
            fail("logged in");
        } catch (ResourceException e) {
            assertEquals("UC/ACCOUNT_NOT_EXIST", e.getExtraErrorInfo().getCode());
        }
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        login("lisi", "def123456");
        String before = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        UcStub.get().expireTokens("lisi");

        assertEquals("lisi", UCManager.getInstance().getCurrentUser().getUserInfo(true).getUserName());
        assertNotEquals(before, UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken());
    }
}
