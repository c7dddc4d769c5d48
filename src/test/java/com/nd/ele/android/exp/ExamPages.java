package com.nd.ele.android.exp;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgeApi;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyApi;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The exam player's pages as its tests go through them: each page started next by the program is
 * built (as one opened by its address, {@link EleTestSupport#openPage}), and destroyed at the
 * test's end ({@link MainTestSupport#closePages}): a paper of an earlier test would still take the
 * exam player's events (a submission asked for, a submission's success) and answer them with its
 * own paper.
 */
public final class ExamPages {

    private ExamPages() {
    }

    /** Waits for the page the program starts next, and builds it. */
    public static <T extends Activity> T next(Application app, Class<T> type) throws Exception {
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
    public static void answerAndSubmit(Activity paper, String... values) throws Exception {
        answer(paper, values);
        handIn(paper);
        confirmSubmission();
    }

    /** Asks for the paper's submission from the answer card, as its submit button does. */
    static void handIn(Activity paper) throws Exception {
        ViewPager pages = paper.findViewById(R.id.vp_paper_player);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        // the card shows the paper's questions in its grid, and its Submit under it
        EleTestSupport.waitFor(() -> paper.findViewById(R.id.vp_answer_card) != null);
        View grid = paper.findViewById(R.id.vp_answer_card);
        MainTestSupport.shownRow(grid, "1");
        // a pager still moving takes a finger as a drag: the card comes to rest first
        MainTestSupport.waitFor(() -> {
            MainTestSupport.computeScrolls(pages);
            return pages.getScrollX() == pages.getCurrentItem() * (pages.getWidth() + pages.getPageMargin());
        });
        MainTestSupport.tap(MainTestSupport.shownRow((View) grid.getParent(), paper.getString(R.string.ele_exp_core_card_submit)));
    }

    /** Confirms the paper's submission in the dialog that asks for it. */
    static void confirmSubmission() throws Exception {
        EleTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_sure) != null);
        MainTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_sure));
    }

    /**
     * Answers a paper of one question a page (a duel, a series evaluation), as a user does: each
     * question, once its page has loaded it and it shows (the dialog the loaded paper shows gone, a
     * challenge's ready-go countdown, which starts it, and no loading over it), answered through
     * its page's question player's script interface and sent by the page's submit button or, where
     * the page shows none (a single choice), by the answer itself; each is marked before the next
     * page shows, and the last one asks for the paper's submission.
     */
    static void answerInTurn(Activity paper, String... values) throws Exception {
        ViewPager[] pager = new ViewPager[1];
        EleTestSupport.waitFor(() -> (pager[0] = paper.findViewById(R.id.vp_paper_player)) != null && pager[0].getAdapter() != null);
        ViewPager pages = pager[0];
        String loading = paper.getString(R.string.ele_exp_com_loading);
        long[] clicked = {0};
        for (int i = 0; i < values.length; i++) {
            int quiz = i;
            EleTestSupport.waitFor(() -> pages.getCurrentItem() == quiz);
            View page = ((Fragment) pages.getAdapter().instantiateItem(pages, quiz)).getView();
            JsNotifyApi player = load(page, quiz);
            EleTestSupport.waitFor(() -> {
                MainTestSupport.computeScrolls(pages.getRootView());
                return !covered((FragmentActivity) paper) && MainTestSupport.shown(page.findViewById(R.id.fl_paper_player))
                        && MainTestSupport.shownText(page, loading) == null;
            });
            View submit = page.findViewById(R.id.tv_submit_answer);
            boolean button = submit.isShown();
            player.onUserAnswerChange(quiz, response(values[i]), !button, true);
            if (button) {
                // the player takes no second tap on its submit button within half a second
                EleTestSupport.waitFor(() -> System.currentTimeMillis() - clicked[0] > 500);
                MainTestSupport.tap(submit);
                clicked[0] = System.currentTimeMillis();
            }
        }
    }

    /** The question player's page, once it shows the question at the position, reports it loaded, as it does. */
    static void loaded(Activity paper, int quiz) throws Exception {
        load(paper.getWindow().getDecorView(), quiz);
        EleTestSupport.idle();
    }

    /** The question player under the view, once its script has the question from the data bridge, reports it loaded, as the script does. */
    private static JsNotifyApi load(View view, int quiz) throws Exception {
        JsNotifyApi player = player(view);
        JsDataBridgeApi data = (JsDataBridgeApi) shadowOf((WebView) view.findViewById(R.id.webview)).getJavascriptInterface("JsDataBridgeApi");
        EleTestSupport.waitFor(() -> data.getQuizJson(quiz) != null);
        player.onLoadQuizFinish(quiz, true, false, "");
        return player;
    }

    /** The views of the id in the list's rows (a header or footer holds none), put in the list given. */
    static <T extends View> List<T> rowViews(RecyclerView rows, int id, List<T> found) {
        found.clear();
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            T view = rows.getChildAt(i).findViewById(id);
            if (view != null) {
                found.add(view);
            }
        }
        return found;
    }

    /** Whether a dialog of the page's own shows over it. */
    private static boolean covered(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Once the paper is shown (its first question reported loaded, as its page does), answers its
     * questions in turn, each with its values, comma-separated, through the question player's
     * script interface, as its page does.
     */
    private static void answer(Activity paper, String... values) throws Exception {
        JsNotifyApi player = player(paper.getWindow().getDecorView());
        loaded(paper, 0);
        for (int i = 0; i < values.length; i++) {
            player.onUserAnswerChange(i, response(values[i]), false, true);
        }
    }

    /** The script interface of the question player under the view (a paper's, a page's), once it holds one. */
    private static JsNotifyApi player(View view) throws Exception {
        EleTestSupport.waitFor(() -> view.findViewById(R.id.webview) != null);
        return (JsNotifyApi) shadowOf((WebView) view.findViewById(R.id.webview)).getJavascriptInterface("JsNotifyApi");
    }

    /** A question's response of the values, comma-separated, in the QTI form. */
    private static String response(String values) {
        return "{\"RESPONSE_1-1\":{\"value\":[\"" + values.replace(",", "\",\"") + "\"]}}";
    }
}
