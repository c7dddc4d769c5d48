package com.nd.ele.android.exp;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyApi;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The exam player's pages as its tests go through them: each page started next by the program is
 * built (as one opened by its address, {@link EleTestSupport#openPage}), and destroyed at the
 * test's end ({@link EleTestSupport#closePages}): a paper of an earlier test would still take the
 * exam player's events (a submission asked for, a submission's success) and answer them with its
 * own paper.
 */
final class ExamPages {

    private ExamPages() {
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

    /** Answers the paper's questions (as {@link #answer}) and submits the paper from the answer card. */
    static void answerAndSubmit(Activity paper, String... values) throws Exception {
        answer(paper, values);
        ViewPager pages = paper.findViewById(R.id.vp_paper_player);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        // the answer card's own submit button (its grid pages hold a button of the same id)
        View[] submit = new View[1];
        EleTestSupport.waitFor(() -> (submit[0] = clickable(paper.getWindow().getDecorView(), R.id.tv_submit)) != null);
        submit[0].performClick();
        EleTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_sure).performClick();
    }

    /** The view of the id that takes clicks, in the tree under the view. */
    private static View clickable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Once the paper is shown, answers its questions in turn, each with its values,
     * comma-separated, through the question player's script interface, as its page does.
     */
    private static void answer(Activity paper, String... values) throws Exception {
        EleTestSupport.waitFor(() -> paper.findViewById(R.id.webview) != null);
        JsNotifyApi player = (JsNotifyApi) shadowOf((WebView) paper.findViewById(R.id.webview)).getJavascriptInterface("JsNotifyApi");
        for (int i = 0; i < values.length; i++) {
            player.onUserAnswerChange(i, "{\"RESPONSE_1-1\":{\"value\":[\"" + values[i].replace(",", "\",\"") + "\"]}}", false, true);
        }
    }
}
