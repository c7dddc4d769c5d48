package com.nd.component.crashreport;

import android.app.Application;

import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The crash reporter the main component starts (no crash report component is configured): the
 * reports it records from a sign-in on name the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReportTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void reportsNameTheSignedInUser() throws Exception {
        Application app = MainTestSupport.startProgram();
        MainTestSupport.signIn(app);
        long uid = UCManager.getInstance().getCurrentUserId();
        String expected = "uid=" + uid + ",username=zhangsan";
        MainTestSupport.waitFor(() -> expected.equals(CrashReport.getUserId()));
    }
}
