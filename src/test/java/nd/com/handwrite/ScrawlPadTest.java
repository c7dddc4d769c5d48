package nd.com.handwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Scrawl;
import com.nd.sdp.uc.UcTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The scrawl pad (the chat's scrawl button) from the program's start, signed in as zhangsan: a
 * signature drawn on it is sent back to the chat as a picture; an empty pad sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrawlPadTest {
    private ChatActivityWriting pad;

    @Before
    public void setUp() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new BottomFunction_Scrawl().onClick(chat);
        MainTestSupport.idle();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(started);
        pad = MainTestSupport.track(Robolectric.buildActivity(ChatActivityWriting.class, started.intent).setup())
                .visible().get();
        MainTestSupport.idle();
    }

    /** Taps the toolbar's send action (its second item; both items have no id of their own). */
    private void send() {
        Toolbar toolbar = (Toolbar) pad.findViewById(R.id.toolbar);
        MenuBuilder menu = (MenuBuilder) toolbar.getMenu();
        menu.performItemAction(menu.getItem(1), 0);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aSignatureIsSentAsAPicture() throws Exception {
        View canvas = pad.findViewById(R.id.write_scrawl_view);
        assertTrue("the pad is laid out", canvas.getWidth() > 0 && canvas.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 60, 0));

        send();
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        File picture = new File(shadowOf(pad).getResultIntent().getData().getPath());
        Bitmap sent = BitmapFactory.decodeFile(picture.getPath());
        assertNotNull(sent);
        assertTrue(sent.getWidth() > 0 && sent.getHeight() > 0);
    }

    @Test
    public void anEmptyPadSendsNothing() {
        send();
        assertFalse(pad.isFinishing());
    }
}
