package com.nd.android.coresdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/**
 * The program started (its IM settings point at ImStub) and a user signed in against UcStub, as
 * the login page signs in.
 */
public final class ImTestSupport {
    private ImTestSupport() {
    }

    public static Application startSignedIn(String name, String password) throws Exception {
        return startSignedIn(name, password, () -> { });
    }

    /** As above, with something done between the sign-in and the event the components hear. */
    public static Application startSignedIn(String name, String password, Runnable afterSignIn) throws Exception {
        Application app = TestProgram.start();
        signIn(app, name, password, afterSignIn);
        return app;
    }

    /** A sign-in in the started program, as the login page signs in. */
    public static void signIn(Application app, String name, String password, Runnable afterSignIn) throws Exception {
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        UCManager.getInstance().login(name, password, "", session.getSessionId(), session.getSessionKey(), null, null);
        afterSignIn.run();
        // what the login page does after a successful log-in: the components hear of it
        UcComponentUtils.sendLoginEvent(app);
        idle();
    }

    /**
     * A log-out, as the settings page logs out: the components hear of it. The user's requests
     * still on their way, and those sent without a user after it, are answered, and the IM's
     * connection has closed, before anyone signs in again.
     */
    public static void signOut(Application app) throws Exception {
        String token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        UCManager.getInstance().logout(app);
        UcComponentUtils.sendLogoutEvent(app);
        StubServer.start().awaitQuiet(token, "");
        TestProgram.awaitImClosed();
    }

    /** The SDK's database calls refuse the main thread, as on a device. */
    public static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Runs the main looper a little further in time (the login event is posted 2 s late). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (the IM works on its own threads). */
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
