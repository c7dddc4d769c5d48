package com.nd.pbl;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program started (TestProgram), a user signed in against the UC stand-in, and the pages of
 * the life, VIP and startup components opened by their addresses.
 */
public final class PblTestSupport {

    private PblTestSupport() {
    }

    public static Application startSignedIn(String name, String password) throws Exception {
        Application app = TestProgram.start();
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        UCManager.getInstance().login(name, password, "", session.getSessionId(), session.getSessionKey(), null, null);
        idle();
        shadowOf(app).clearNextStartedActivities();
        return app;
    }

    /** Opens a page by its address, as a calling page does, and builds the activity it starts. */
    public static <T extends Activity> T openPage(String uri, Class<T> activityClass) {
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, uri);
        idle();
        return MainTestSupport.nextStarted(activityClass);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the commands run on worker threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            TestProgram.assertNoCrash();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
