package com.nd.hy.android.elearning;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.component.MainTestSupport;
import com.nd.hy.android.configs.NewElearningConfigs;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program started (TestProgram), a user signed in on the login page where a page needs one,
 * and the e-learning pages opened by their addresses.
 */
public final class EleTestSupport {

    private EleTestSupport() {
    }

    public static Application startSignedIn(String name, String password) throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, name, password);
        idle();
        shadowOf(app).clearNextStartedActivities();
        return app;
    }

    /**
     * Opens a page by its address from a calling page, and builds the activity it starts (once
     * started: a component may start it after its own work).
     */
    public static <T extends Activity> T openPage(String uri, Class<T> activityClass) throws Exception {
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(), uri);
        idle();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started(activityClass);
    }

    /**
     * Opens a page the app factory hands out (a component's test page) as the main page opens a
     * tab's page: the page's own intent, if it gives one, set to its class.
     */
    public static <T extends Activity> T openGivenPage(String uri, Class<T> activityClass) {
        Application app = RuntimeEnvironment.getApplication();
        PageWrapper page = AppFactory.instance().getPage(app, new PageUri(uri));
        Intent intent = page.getIntent() == null ? new Intent() : page.getIntent();
        app.startActivity(intent.setClassName(app, page.getClassName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return started(activityClass);
    }

    /** The e-learning tests' name of {@link MainTestSupport#nextStarted}. */
    public static <T extends Activity> T started(Class<T> activityClass) {
        return MainTestSupport.nextStarted(activityClass);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests run on worker threads). */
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

    public static void startInProject(String name, String password) throws Exception {
        startSignedIn(name, password);
        openProject();
    }

    /** Behind the project's package key, which stays closed: project 1 opened, as a decrypted key leaves it. */
    public static void openProject() throws Exception {
        for (String[] id : new String[][] {{"sProjectId", "1"}, {"sClientId", "1"}, {"sAppKey", "app"}}) {
            Field field = NewElearningConfigs.class.getDeclaredField(id[0]);
            field.setAccessible(true);
            field.set(null, id[1]);
        }
    }

    /**
     * The rows of a list's adapter, each bound into a view of its own: the list's page need not be
     * laid out (a pager's other tab).
     */
    @SuppressWarnings("unchecked")
    public static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The texts of the shown text views under the root (none for no root), in the list given. */
    public static List<String> texts(View root, List<String> texts) {
        texts.clear();
        if (root != null) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
