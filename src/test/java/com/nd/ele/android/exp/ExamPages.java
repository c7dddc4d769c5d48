package com.nd.ele.android.exp;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The exam player's pages as its tests go through them: each page opened by its address or started
 * next by the program is built, and destroyed at the test's end ({@link EleTestSupport#closePages}):
 * a paper of an earlier test would still take the exam player's events (a submission asked for, a
 * submission's success) and answer them with its own paper.
 */
final class ExamPages {

    private ExamPages() {
    }

    /** Opens a page by its address from a calling page, and builds the page it starts. */
    static <T extends Activity> T open(Application app, String uri, Class<T> type) throws Exception {
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(), uri);
        return next(app, type);
    }

    /** Waits for the page the program starts next, and builds it. */
    static <T extends Activity> T next(Application app, Class<T> type) throws Exception {
        EleTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return EleTestSupport.started(type);
    }

    /** Waits until the page's title shows the name (its data has come) and its requests have ended. */
    static void waitForTitle(Activity page, String name) throws Exception {
        EleTestSupport.waitFor(() -> {
            TextView title = page.findViewById(R.id.tv_header_center);
            return title != null && name.equals(title.getText().toString());
        });
        StubServer.start().awaitQuiet(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken());
        EleTestSupport.idle();
    }

}
