package com.nd.ele.android.exp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.main.vp.common.helper.CmpHelper;
import com.nd.ele.android.barrier.main.vp.result.BarrierResultActivity;
import com.nd.ele.exercise.view.ExerciseReportActivity;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.response.ExCourseResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ExamStub;

import static com.nd.ele.android.exp.ExamPages.answerAndSubmit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam player's papers of sessions that other servers make (evaluations, barrier levels, course
 * exercises), opened by their addresses by a signed-in user, answered and submitted, against the
 * exam player's servers (ExamStub's "exam-practice", AnswerStub, ExamResourceStub, MarkStub).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamPlayerSessionTest {
    private static final String CMP = "cmp://com.nd.sdp.component.elearning-exam-player/";

    @After
    public void closePages() {
        EleTestSupport.closePages();
    }

    /** A new session of the practice exam for the signed-in user, as the evaluation's or barrier's server makes it. */
    private static String newSession() throws Exception {
        return ExamStub.newSession(UCManager.getInstance().getCurrentUserId(), "exam-practice").getString("id");
    }

    /** Waits until the session is submitted, and returns its score. */
    private static double scored(String session) throws Exception {
        EleTestSupport.waitFor(() -> ExamStub.session(session).getInt("status") == 2);
        return ExamStub.session(session).getDouble("score");
    }

    /**
     * A mastery evaluation (type 2) answered and submitted on the standard paper: the server
     * scores its session (40 + 0 + 30 of 100).
     */
    @Test
    public void evaluationIsAnsweredAndScored() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String session = newSession();
        StandardResponseContainerActivity paper = EleTestSupport.openPage(CMP + "evaluation?type=2&session_id=" + session, StandardResponseContainerActivity.class);
        answerAndSubmit(paper, "A", "A", "A");
        assertEquals(70, scored(session), 0);
    }

    /** A memory evaluation (type 0) opens its own paper page, answered and submitted to the server. */
    @Test
    public void memoryEvaluationIsAnswered() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        String session = newSession();
        answerAndSubmit(EleTestSupport.openPage(CMP + "evaluation?type=0&session_id=" + session, EvaMemoryContainerActivity.class), "A", "A,C", "A");
        assertEquals(100, scored(session), 0);
    }

    /**
     * A barrier level, opened by the barrier's map as it does, answered and submitted: its result
     * page follows and shows the level passed as the level game's server (LevelGameStub) gives it.
     */
    @Test
    public void barrierLevelIsAnsweredAndGoesToItsResult() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String session = newSession();
        CmpHelper.gotoAnswer(Robolectric.buildActivity(Activity.class).setup().get(), "barrier-1", session);
        answerAndSubmit(ExamPages.next(app, StandardResponseContainerActivity.class), "A", "A,C", "A");
        assertEquals(100, scored(session), 0);
        EleTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        BarrierResultActivity result = EleTestSupport.started(BarrierResultActivity.class);
        TextView hint = result.findViewById(R.id.tv_result_hint);
        EleTestSupport.waitFor(() -> result.getString(R.string.ele_bar_main_barrier_passed).equals(hint.getText().toString()));
        assertTrue(((TextView) result.findViewById(R.id.tv_correct_count)).getText().toString().endsWith("3/3"));
    }

    /** A course exercise's paper answered and submitted: the server scores its session, and the course's report page follows. */
    @Test
    public void courseExerciseIsAnsweredAndReported() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        String session = newSession();
        ExCourseResponseContainerActivity paper = EleTestSupport.openPage(CMP + "exercise_course_response?course_id=course-1&session_id=" + session, ExCourseResponseContainerActivity.class);
        answerAndSubmit(paper, "B", "A", "A");
        assertEquals(30, scored(session), 0);
        assertEquals(ExerciseReportActivity.class.getName(), nextStarted(app));
    }

    /** The class of the page the program starts next. */
    private static String nextStarted(Application app) throws Exception {
        EleTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
