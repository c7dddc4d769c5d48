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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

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

    /**
     * The custom colour: red taken on the wheel's ring, then a finger held on the middle of the
     * shade bar's left half (two moves there) gives the half-dark red under it, which a tap on the
     * wheel's centre makes the pen's colour.
     */
    @Test
    public void aShadeHeldOnTheBarIsThePensColour() throws Exception {
        ArrayList<View> found = new ArrayList<>();
        pad.getWindow().getDecorView().findViewsWithText(found, pad.getString(R.string.im_chat_hand_write_color_custom),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        MainTestSupport.tap(found.get(0));
        found.clear();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found,
                pad.getString(R.string.im_chat_hand_write_color_pallet), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View wheel = found.get(0);
        // the wheel is as wide as its ring; the shade bar lies under it, a quarter of the rest high
        float w = wheel.getWidth();
        float barY = w + (wheel.getHeight() - w) * 5 / 8;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 2, w / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w - 2, w / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w / 4, barY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, w / 4, barY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w / 4, barY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_DOWN, w / 2, w / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w / 2, w / 2, 0));
        MainTestSupport.idle();

        View canvas = pad.findViewById(R.id.write_scrawl_view);
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_DOWN, 20, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 110, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 100, 0));
        assertEquals(Integer.toHexString(0xFF800000), Integer.toHexString(MainTestSupport.drawn(canvas).getPixel(110, 100)));
    }

    @Test
    public void anEmptyPadSendsNothing() {
        send();
        assertFalse(pad.isFinishing());
    }
}
