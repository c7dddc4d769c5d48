package com.nd.hy.android.e.exam;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.problem.patterns.view.home.ProblemActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.ExamStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam center's exam answered (e-exam's exam_response, from the exam center's prepare page of
 * "exam-assessment", ExamCenterPageTest's), by a user of its own: its sessions are the tests' own
 * (each takes the user's latest, a session left open being answered again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamResponseTest {

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("wangwu", "ghi123456");
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /**
     * Starting the exam answers its paper on e-exam's exam_response page (an e-learning paper: the
     * exam has no QTI paper): the user's session prepared and started at the exam server, to be
     * handed in the exam's 30 minutes on, its questions laid out; the options taken and the paper
     * handed in, the result page shows the session's score (of the questions answered right, 40 + 30)
     * and that it passed.
     */
    @Test
    public void examAnsweredAndHandedInShowsItsScore() throws Exception {
        ProblemActivity problem = startExam();
        JSONObject session = session();
        assertEquals(1800000, DateUtil.formatLong(session.getString("finish_time")) - DateUtil.formatLong(session.getString("start_time")));
        assertEquals("/e-exam/exam-assessment/" + session.getString("id"), ExamCacheManager.getInstance().getUploadInfo().getPath());
        take(problem, 0, "A. Paris");
        take(problem, 1, "A. 2");
        take(problem, 1, "C. 4");
        take(problem, 2, "B. False");
        MainTestSupport.tap(problem.findViewById(R.id.tv_submit));
        EleTestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("All questions answered. Hand in the paper?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        MainTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MeasureResultActivity result = EleTestSupport.started(MeasureResultActivity.class);
        TextView score = result.findViewById(R.id.tv_exam_result_score);
        EleTestSupport.waitFor(() -> "70".contentEquals(score.getText()));
        // 70 of the pass score 60: the badge says passed
        assertEquals("Passed", ((TextView) result.findViewById(R.id.tv_exam_result_pass_status)).getText().toString());
        assertTrue(problem.isFinishing());
        assertEquals(2, session.getInt("status"));
    }

    /**
     * Handing in with questions unanswered: the dialog counts them, and keeping on answering leaves
     * the session open at the exam server.
     */
    @Test
    public void handingInWithQuestionsUnansweredCountsThem() throws Exception {
        ProblemActivity problem = startExam();
        take(problem, 0, "A. Paris");
        MainTestSupport.tap(problem.findViewById(R.id.tv_submit));
        EleTestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Questions not answered yet: 2. Hand in the paper?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        MainTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        EleTestSupport.idle();
        assertFalse(problem.isFinishing());
        assertEquals(0, session().getInt("status"));
    }

    /**
     * Leaving the paper saves its answers at the exam server; continuing the session from the exam
     * center shows them again (the option taken, the quiz answered).
     */
    @Test
    public void answersSavedOnLeavingAreShownOnContinuing() throws Exception {
        ProblemActivity problem = startExam();
        take(problem, 0, "A. Paris");
        MainTestSupport.tap(problem.findViewById(R.id.tv_back));
        EleTestSupport.idle();
        MainTestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        EleTestSupport.waitFor(problem::isFinishing);
        String questionId = ExamCacheManager.getInstance().getQuizIdMap().get(0);
        assertEquals("[\"A\"]", session().getJSONObject("answers").getJSONArray(questionId).toString());
        ProblemActivity again = startExam();
        assertTrue(((CheckedTextView) option(again, "A. Paris")).isChecked());
        assertTrue(again.getProblemContext().isQuizDone(0));
    }

    /** The exam's prepare page opened and its start (or continuation, of a session left open) taken: the problem page, its quizzes laid out. */
    private static ProblemActivity startExam() throws Exception {
        MeasurePrepareActivity page = EleTestSupport.openPage(
                "cmp://com.nd.elearning.exam-center/exam_preparation?exam_id=exam-assessment", MeasurePrepareActivity.class);
        TextView response = page.findViewById(R.id.tv_response);
        EleTestSupport.waitFor(() -> response.getText().toString().matches("(Start|Continue) the exam.*"));
        MainTestSupport.tap(response);
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ProblemActivity problem = EleTestSupport.started(ProblemActivity.class);
        EleTestSupport.waitFor(() -> problem.getProblemContext().getQuizTotalCount() == 3 && option(problem, "A. Paris") != null);
        return problem;
    }

    /** The user's latest session of the exam at the exam server. */
    private static JSONObject session() throws Exception {
        List<JSONObject> sessions = ExamStub.sessions(UCManager.getInstance().getCurrentUserId(), "exam-assessment");
        return sessions.get(sessions.size() - 1);
    }

    /** Takes an option of the quiz at a position, shown on the problem page's pager. */
    private static void take(ProblemActivity problem, int position, String text) throws Exception {
        pager(problem.getWindow().getDecorView()).setCurrentItem(position);
        EleTestSupport.idle();
        MainTestSupport.tap(option(problem, text));
        EleTestSupport.idle();
    }

    private static View option(ProblemActivity problem, String text) {
        ArrayList<View> found = new ArrayList<>();
        problem.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof CheckedTextView && text.contentEquals(((CheckedTextView) view).getText())) {
                return view;
            }
        }
        return null;
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = pager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }
}
