package com.nd.pbl.startup;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.component.MainTestSupport;
import com.nd.pbl.PblTestSupport;
import com.nd.pbl.startup.splash.SplashActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's launcher page (G_app_config's "launcher"), from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupPageTest {
    private static final String LAUNCHER = "cmp://com.nd.pbl.startup-alert-component/startup";
    private static final String LOGIN = "com.nd.sdp.uc.ui.activity.UcLoginActivity";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestProgram.start();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void splashShowsTheStartImageThenOpensTheLoginPage() throws Exception {
        SplashActivity splash = PblTestSupport.openPage(LAUNCHER, SplashActivity.class);
        final ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        PblTestSupport.waitFor(() -> image.getDrawable() != null);
        // the login page is held back until the picture has been shown for its time
        assertNull(shadowOf(app).peekNextStartedActivity());
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the login page was not opened", next);
        assertEquals(LOGIN, next.getComponent().getClassName());
    }

    /** Without a live splash and with the default picture turned off, the start goes on at once. */
    @Test
    public void withoutAPictureTheLauncherOpensTheLoginPageAtOnce() {
        AppFactory.instance().getComponent("com.nd.pbl.startup-alert-component")
                .setProperty("disable-default-startup-img", "true");
        AppFactory.instance().goPage(app, LAUNCHER);
        PblTestSupport.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LOGIN, next.getComponent().getClassName());
    }
}
