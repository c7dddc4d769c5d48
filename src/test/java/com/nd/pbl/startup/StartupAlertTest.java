package com.nd.pbl.startup;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.pbl.PblTestSupport;
import com.nd.pbl.startup.pop.PopActivity;
import com.nd.pbl.startup.splash.SplashActivity;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.vipcomponent.upgrade.VipUpgradeActivity;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StartupAlertStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher component's alerts, which pop up as the app comes to the front, and its start pages,
 * from the program's start, against the startup alert stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupAlertTest {
    private static final long MINUTE = 60 * 1000;
    private static final long DAY = 24 * 60 * MINUTE;
    private Application app;
    private ActivityController<MainContainerActivity> main;

    @Before
    public void setUp() throws Exception {
        app = PblTestSupport.startSignedIn("zhangsan", "abc123456");
        // the user allows what the main page asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartupAlertStub.clear();
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
        StartupAlertStub.clear();
    }

    /** The signed-in user's main page opens: the app comes to the front. */
    private void openMain() {
        main = MainTestSupport.openPageController(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
    }

    @Test
    public void launchAlertPopsUpAtTheStartWithItsPictureButtonAndCountdown() throws Exception {
        StartupAlertStub.alert("OnLaunch", "Open VIP", "cmp://com.nd.pbl.vip-component/vipopen", 5);
        openMain();
        ActivityController<PopActivity> popped = popUp();
        PopActivity pop = popped.get();
        ImageView picture = pop.findViewById(R.id.picView);
        PblTestSupport.waitFor(() -> picture.getDrawable() != null);
        assertTrue(MainTestSupport.shown(picture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("3s", ((TextView) pop.findViewById(R.id.timeView)).getText().toString());
        TextView button = pop.findViewById(R.id.linkButton);
        assertEquals("Open VIP", button.getText().toString());
        MainTestSupport.tap(button);
        assertEquals(VipUpgradeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pop.isFinishing());
        popped.pause().stop().destroy();
        // not again when the app only comes back to the front
        away(6 * MINUTE);
        assertNoAlert();
    }

    @Test
    public void wakeUpAlertPopsUpAfterFiveMinutesAwayAndDayOnceAlertOnceADay() throws Exception {
        StartupAlertStub.alert("OnWakeUp", null, null, 0);
        openMain();
        close(popUp());
        away(4 * MINUTE);
        assertNoAlert();
        away(8 * MINUTE);
        close(popUp());
        StartupAlertStub.alert("DayOnce", null, null, 0);
        away(MINUTE);
        close(popUp());
        away(MINUTE);
        assertNoAlert();
        StartupAlertStub.passTime(DAY);
        away(MINUTE);
        close(popUp());
    }

    @Test
    public void startPageIsDownloadedAndShownForItsTimeAtTheNextStart() throws Exception {
        long now = System.currentTimeMillis();
        StartupAlertStub.startPage(now - DAY, now + DAY, 3, 90, 160);
        // a later one whose dates have passed
        StartupAlertStub.startPage(now - 120 * MINUTE, now - 60 * MINUTE, 3, 60, 60);
        openMain();
        // downloaded after the start: the live one kept with its picture
        MainTestSupport.waitFor(() -> new SplashPicDb(app).getLivingInfo(System.currentTimeMillis()) != null);
        MainTestSupport.closePages();
        // the next start
        TestProgram.start();
        SplashActivity splash = PblTestSupport.openPage("cmp://com.nd.pbl.startup-alert-component/startup", SplashActivity.class);
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        PblTestSupport.waitFor(() -> image.getDrawable() != null);
        assertEquals(90, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        // shown for its time (Robolectric runs a view's animation through at once)
        assertEquals(3000, image.getAnimation().getDuration());
        Intent next = null;
        for (int i = 0; i < 25 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the login page was not opened", next);
        assertEquals("com.nd.sdp.uc.ui.activity.UcLoginActivity", next.getComponent().getClassName());
    }

    /**
     * The app goes to the back (the main page stopped) for the time, its clock going on, and comes
     * to the front again, where it asks the stand-in for its alert.
     */
    private void away(long millis) throws Exception {
        int checks = StartupAlertStub.checks();
        main.pause().stop();
        for (long passed = 0; passed < millis; passed += 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            Thread.sleep(20);
        }
        main.restart().resume();
        MainTestSupport.waitFor(() -> StartupAlertStub.checks() > checks);
    }

    private static ActivityController<PopActivity> popUp() throws Exception {
        return MainTestSupport.waitForStartedPage(PopActivity.class);
    }

    /** No alert pops up in the moment after the stand-in's answer. */
    private void assertNoAlert() throws Exception {
        for (int i = 0; i < 25; i++) {
            MainTestSupport.idle();
            Thread.sleep(20);
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, PopActivity.class), next.getComponent());
        }
    }

    /** Close closes the alert, and the system ends its page. */
    private static void close(ActivityController<PopActivity> pop) {
        TextView close = pop.get().findViewById(R.id.closeButton);
        assertEquals("Close", close.getText().toString());
        MainTestSupport.tap(close);
        assertTrue(pop.get().isFinishing());
        pop.pause().stop().destroy();
    }
}
