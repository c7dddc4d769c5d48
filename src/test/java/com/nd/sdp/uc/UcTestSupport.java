package com.nd.sdp.uc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


/**
 * Starts the program behind the signature check (the steps ClassDelegate.onCreate runs after it)
 * with the stand-in servers, and drives the UC pages.
 */
public final class UcTestSupport {
    private UcTestSupport() {
    }

    /** A new program behind the signature check, with the stand-in servers and no user logged in. */
    public static Application startProgram() throws Exception {
        return TestProgram.start();
    }

    /** Opens a page by its address and builds the activity it starts. */
    static <T extends Activity> T openPage(Application app, String uri, Class<T> activityClass) {
        AppFactory.instance().goPage(app, uri);
        shadowOf(Looper.getMainLooper()).idle();
        return MainTestSupport.nextStarted(activityClass);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds (the UC tasks run on worker threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            TestProgram.assertNoCrash();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks the view and returns the text of the toast the page then shows. */
    static String clickForToast(Activity activity, int id) throws Exception {
        ShadowToast.reset();
        MainTestSupport.tap(activity.findViewById(id));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login page of the program and waits until the user center knows the user. */
    public static void logIn(Application app, String account, String password) throws Exception {
        for (int attempt = 1; ; attempt++) {
            com.nd.sdp.uc.ui.activity.UcLoginActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/login",
                    com.nd.sdp.uc.ui.activity.UcLoginActivity.class);
            type(page, com.nd.app.factory.tbdx.R.id.login_account, account);
            type(page, com.nd.app.factory.tbdx.R.id.etPsw, password);
            try {
                // a late toast of an earlier test's program may show meanwhile: the success is looked for among all shown
                ShadowToast.reset();
                MainTestSupport.tap(page.findViewById(com.nd.app.factory.tbdx.R.id.btn_login));
                waitFor(() -> ShadowToast.showedToast(string(com.nd.app.factory.tbdx.R.string.uc_component_login_success_chs)));
                waitFor(() -> UCManager.getInstance().getCurrentUser() != null);
                return;
            } catch (AssertionError timedOut) {
                // The tests' programs share one JVM (a device runs one): a late request of an
                // earlier test's program, signed with its ended user's token, is answered "invalid
                // token", which ends whichever user is signed in then (or the sign-in under way).
                // The sign-in is made once more.
                if (attempt == 2 || !"timed out".equals(timedOut.getMessage())) {
                    throw timedOut;
                }
                System.err.println("sign-in of " + account + " ended by a late answer; signing in again");
                // the main page the first sign-in started is passed over
                shadowOf(app).clearNextStartedActivities();
            }
        }
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
