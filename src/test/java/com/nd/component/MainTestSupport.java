package com.nd.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the program (TestProgram), signs in and opens its pages. */
public final class MainTestSupport {

    public static final String MAIN_PAGE = "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab";

    /** The pages a test opened through the support classes, closed after it by {@link #closePages}. */
    private static final List<ActivityController<?>> BUILT = new ArrayList<>();

    private MainTestSupport() {
    }

    public static Application startProgram() throws Exception {
        return TestProgram.start();
    }

    /** Signs in on the login page (the main page needs a signed-in user), against the UC stand-in. */
    public static void signIn(Application app) throws Exception {
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        idle();
        shadowOf(app).clearNextStartedActivities();
    }

    /** Opens a page by its address and builds the activity it starts. */
    public static <T extends Activity> T openPage(Context from, String uri, Class<T> activityClass) {
        return openPageController(from, uri, activityClass).get();
    }

    /** The same, with the controller of the activity's life. */
    public static <T extends Activity> ActivityController<T> openPageController(Context from, String uri, Class<T> activityClass) {
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(from, uri);
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started for " + uri, intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(activityClass, intent).setup());
    }

    /** Builds the page for the intent (a plain calling page for none), to be closed by {@link #closePages}. */
    public static <T extends Activity> T build(Class<T> page, Intent intent) {
        return track(Robolectric.buildActivity(page, intent).setup()).get();
    }

    /** Keeps a page the test built itself (its controller drives its life), to be closed by {@link #closePages}. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> page) {
        BUILT.add(page);
        return page;
    }

    /**
     * Destroys the pages opened since the last call (from the state the test left each in), the last
     * first, as the program's finished pages are: a page left open would send its requests into the
     * next test.
     */
    public static void closePages() {
        List<ActivityController<?>> built = new ArrayList<>(BUILT);
        BUILT.clear();
        for (int i = built.size() - 1; i >= 0; i--) {
            // finished first, as a page the user leaves is: an answer that comes after is dropped
            built.get(i).get().finish();
            built.get(i).close();
        }
        idle();
        TestProgram.assertNoCrash();
    }

    /**
     * Taps the view as a user does: it shows on screen ({@link #shown}), and a finger put on its
     * middle and lifted goes through the page's views from the top, so the view that takes the
     * touch there (it, or the row or button holding it) gets the tap.
     */
    public static void tap(View view) {
        if (!shown(view)) {
            throw new AssertionError("not shown: " + view + " " + view.getWidth() + "x" + view.getHeight());
        }
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        long start = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        idle();
    }

    /** The title bar under the view (a page's window): the first toolbar there. */
    public static Toolbar titleBar(View view) {
        for (int i = 0; !(view instanceof Toolbar) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar bar = titleBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return view instanceof Toolbar ? (Toolbar) view : null;
    }

    /** Taps the back arrow its title bar shows (the bar's navigation button, with its icon); the page closes. */
    public static void backArrowCloses(Activity page) {
        Toolbar bar = titleBar(page.getWindow().getDecorView());
        for (int i = 0; i < bar.getChildCount(); i++) {
            View arrow = bar.getChildAt(i);
            if (bar.getNavigationIcon() != null && arrow instanceof ImageButton && ((ImageButton) arrow).getDrawable() == bar.getNavigationIcon()) {
                assertTrue("closed before its arrow is tapped", !page.isFinishing());
                tap(arrow);
                assertTrue(page.isFinishing());
                return;
            }
        }
        fail("the title bar shows no back arrow");
    }

    /** The view as it draws itself, in a picture of its size. */
    public static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /** Builds the activity the last started intent names, if it is of the class. */
    public static <T extends Activity> T nextStarted(Class<T> activityClass) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        ComponentName component = intent.getComponent();
        assertEquals(activityClass.getName(), component.getClassName());
        return build(activityClass, intent);
    }

    /** Waits for a page of the class to be started and builds it (pages of other classes started before are passed over). */
    public static <T extends Activity> T waitForStarted(Class<T> page) throws Exception {
        return waitForStartedPage(page).get();
    }

    /** The same, with the controller of the page's life. */
    public static <T extends Activity> ActivityController<T> waitForStartedPage(Class<T> page) throws Exception {
        return track(Robolectric.buildActivity(page, waitForStartedIntent(page)).setup());
    }

    /** Waits for a page of the class to be started and gives its intent, the page not built (pages of other classes started before are passed over). */
    public static Intent waitForStartedIntent(Class<? extends Activity> page) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && page.getName().equals(next.getComponent().getClassName())) {
                intent[0] = next;
            }
            return intent[0] != null;
        });
        return intent[0];
    }

    /**
     * Waits until a row of the list shows the text: a shown text view inside the list, laid out with
     * a height, within the window, not above the page's toolbar and under no later view of its page
     * (nor a list's pinned header); returns it. Robolectric draws no frames, so each wait runs what
     * a frame runs of the page's scroll animations (a pager moving to the page a tab chose).
     */
    public static TextView shownRow(View list, String text) throws Exception {
        TextView[] row = new TextView[1];
        try {
            waitFor(() -> {
                computeScrolls(list.getRootView());
                return (row[0] = shownText(list, text)) != null;
            });
        } catch (AssertionError e) {
            StringBuilder sizes = new StringBuilder();
            for (View v = list; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                sizes.append(" < ").append(v.getClass().getSimpleName()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(" v").append(v.getVisibility());
            }
            throw new AssertionError("no row shows '" + text + "' in the list" + sizes);
        }
        return row[0];
    }

    /** Waits until a row of the list shows the text ({@link #shownRow}); returns that row, the list's own child. */
    public static View shownItem(View list, String text) throws Exception {
        View row = shownRow(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Clicks the list's item whose row shows the text ({@link #shownItem}), as a tap on it does. */
    public static void clickShownItem(AdapterView<?> list, String text) throws Exception {
        View row = shownItem(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Runs what a frame runs of the scroll animations of the view and the views under it (Robolectric draws no frames). */
    public static void computeScrolls(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The text of the text view with the id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text view under the view that shows the text on screen now (as {@link #shownRow}), null when none does. */
    public static TextView shownText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return shown(view) ? (TextView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView row = shownText(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** Whether the view shows on screen now, as a row's text does ({@link #shownRow}). */
    public static boolean shown(View view) {
        Rect shown = new Rect();
        Rect window = new Rect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight());
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && window.contains(shown) && !covered(view, shown) && !aboveToolbar(view.getRootView(), shown);
    }

    /** Whether the view shows ({@link #shown}) whole: none of it cut off by its parents or the window's edge. */
    public static boolean shownWhole(View view) {
        Rect shown = new Rect();
        return shown(view) && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /**
     * The texts that shown text views under the view read where they read their own id's name in
     * words ("Tv title" on tv_title): a layout's placeholder left where the code fills the view or
     * hides it.
     */
    public static List<String> idWords(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            String name = view.getResources().getResourceEntryName(view.getId());
            String text = ((TextView) view).getText().toString();
            if (text.replace(" ", "").equalsIgnoreCase(name.replace("_", ""))) {
                found.add(text);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(idWords(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /**
     * Whether a shown view drawn after the view (a later child of one of its parents, or the pinned
     * header a PinnedHeaderListView draws over its rows) lies over its middle.
     */
    private static boolean covered(View view, Rect shown) {
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            if (parent instanceof PinnedHeaderListView && pinnedHeaderAt((PinnedHeaderListView) parent, shown.centerX(), shown.centerY())) {
                return true;
            }
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                if (drawsAt(parent.getChildAt(i), shown.centerX(), shown.centerY())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the list draws its pinned header (a view that is not its child) over the point. */
    private static boolean pinnedHeaderAt(PinnedHeaderListView list, int x, int y) {
        try {
            Field visible = PinnedHeaderListView.class.getDeclaredField("mHeaderVisible");
            Field header = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
            visible.setAccessible(true);
            header.setAccessible(true);
            View pinned = (View) header.get(list);
            int[] at = new int[2];
            list.getLocationOnScreen(at);
            return visible.getBoolean(list) && pinned != null && new Rect(at[0] + pinned.getLeft(), at[1] + pinned.getTop(),
                    at[0] + pinned.getRight(), at[1] + pinned.getBottom()).contains(x, y);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a shown toolbar of the page lies below the text: the page's content laid out above its toolbar. */
    private static boolean aboveToolbar(View view, Rect shown) {
        Rect bar = new Rect();
        if ((view instanceof Toolbar || view instanceof android.widget.Toolbar) && view.isShown()
                && view.getGlobalVisibleRect(bar) && bar.top >= shown.bottom) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (aboveToolbar(((ViewGroup) view).getChildAt(i), shown)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view draws at the point: a shown view there, other than a group with no background whose children draw nothing there. */
    private static boolean drawsAt(View view, int x, int y) {
        Rect over = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(over) || !over.contains(x, y)) {
            return false;
        }
        if (!(view instanceof ViewGroup) || view.getBackground() != null) {
            return true;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (drawsAt(((ViewGroup) view).getChildAt(i), x, y)) {
                return true;
            }
        }
        return false;
    }

    /** A finger put near the view's top and drawn up, as a user swipes a list up (a collapsing header above it scrolls away first). */
    public static void swipeUp(View view) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, x, 10 - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, x, -390, 0));
        idle();
    }

    /** A finger put near the list's top and drawn down most of its height, held still before it lifts, so the list does not fling on. */
    public static void pullDown(View list) {
        pull(list, true);
    }

    /** A finger put near the list's bottom and drawn up most of its height, held still before it lifts, as a user brings a list's last rows up into view. */
    public static void pullUp(View list) {
        pull(list, false);
    }

    /** A finger drawn across most of the list's height, down from near its top or up from near its bottom, held still before it lifts. */
    private static void pull(View list, boolean down) {
        Rect at = new Rect();
        list.getGlobalVisibleRect(at);
        long start = SystemClock.uptimeMillis();
        View root = list.getRootView();
        float x = at.exactCenterX();
        float y = down ? at.top + 10 : at.bottom - 10;
        float to = down ? at.bottom - 10 : at.top + 10;
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on (the program posts some work for later), until the
     * condition holds (work runs on worker threads).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            TestProgram.assertNoCrash();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
