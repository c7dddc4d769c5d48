package com.nd.app.factory.tbdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start, as the README runs it: the Application's steps behind the signature check
 * (ContainerApplication hands its lifecycle to ClassDelegate, whose check ends a run here), the
 * first page, a log-in against the stand-in user center, and the page the code opens after it.
 * Each page shown is saved as a picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void startShowsTheLoginPageAndLogsInToTheMainPage() throws Exception {
        Application app = TestProgram.start();

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/login");
        Activity login = next(app);
        screenshot(login, "1-login");

        ((EditText) login.findViewById(R.id.login_account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.etPsw)).setText("abc123456");
        MainTestSupport.tap(login.findViewById(R.id.btn_login));
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Activity main = next(app);
        assertEquals("com.nd.component.MainContainerActivity", main.getClass().getName());
        screenshot(main, "2-main");
    }

    private static Activity next(Application app) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page was started (its component may not be in the build yet)", intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = MainTestSupport.track(Robolectric.buildActivity(cls, intent).setup()).visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
