package com.nd.ele.android.exp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.barrier.main.vp.common.helper.CmpHelper;
import com.nd.ele.android.barrier.main.vp.result.BarrierResultActivity;
import com.nd.ele.exercise.view.ExerciseReportActivity;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerActivity;
import com.nd.ele.android.exp.container.vp.evaluation.series.EvaSeriesContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.analyse.ExCourseAnalyseContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.brush.ExCourseBrushContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.response.ExCourseResponseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.wq.wqlist.WqListActivity;
import com.nd.ele.android.exp.wq.wrongset.WqSetActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.activity.CourseExerciseResultActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.AnswerStub;
import stubserver.ExamStub;

import static com.nd.ele.android.exp.ExamPages.answerAndSubmit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        MainTestSupport.closePages();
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
     * scores its session (40 + 0 + 30 of 100). Its analysis shows the paper's three questions, and
     * the switch to those answered wrong, as the marks found one.
     */
    @Test
    public void evaluationIsAnsweredScoredAndAnalysed() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String session = newSession();
        StandardResponseContainerActivity paper = EleTestSupport.openPage(CMP + "evaluation?type=2&session_id=" + session, StandardResponseContainerActivity.class);
        answerAndSubmit(paper, "A", "A", "A");
        assertEquals(70, scored(session), 0);
        // the paper page, left, stops taking the player's events (a paper player whose first
        // question never loaded would answer the analysis's with its own paper)
        MainTestSupport.closePages();

        StandardAnalyseContainerActivity analysis = EleTestSupport.openPage(CMP + "evaluation_analyse?session_id=" + session, StandardAnalyseContainerActivity.class);
        ExamPages.loaded(analysis, 0);
        TextView position = analysis.findViewById(R.id.tv_card);
        String firstOfThree = app.getString(R.string.ele_exp_core_quiz_current_position, 1, 3);
        EleTestSupport.waitFor(() -> firstOfThree.equals(position.getText().toString()));
        EleTestSupport.waitFor(() -> analysis.findViewById(R.id.rg_analyse_change).isShown());
    }

    /**
     * A paper handed in with questions left: the dialog that asks says how many (none answered: 3),
     * and going back keeps the paper; answered on its pages but for one, the dialog says 1 and
     * hands it in: the server scores it (40 + 30 of 100).
     */
    @Test
    public void paperWithQuestionsLeftIsHandedInOnceConfirmed() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String session = newSession();
        StandardResponseContainerActivity paper = EleTestSupport.openPage(CMP + "evaluation?type=2&session_id=" + session, StandardResponseContainerActivity.class);
        EleTestSupport.waitFor(() -> paper.findViewById(R.id.webview) != null);
        ExamPages.loaded(paper, 0);
        ExamPages.handIn(paper);
        MainTestSupport.tap(handInAsked(app, 3).findViewById(R.id.btn_confirm_cancel));
        EleTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(paper.isFinishing());

        ((ViewPager) paper.findViewById(R.id.vp_paper_player)).setCurrentItem(0);
        ExamPages.answerInTurn(paper, "A", "A,C");
        ExamPages.handIn(paper);
        MainTestSupport.tap(handInAsked(app, 1).findViewById(R.id.btn_confirm_sure));
        assertEquals(70, scored(session), 0);
    }

    /** Waits for the dialog that asks for the paper's submission to show the count of questions left. */
    private static Dialog handInAsked(Application app, int left) throws Exception {
        String text = "Unanswered questions: " + left + ". Submit anyway?";
        EleTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && MainTestSupport.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A series evaluation (type 1): each question is marked as it is sent, a single choice by its
     * answer, a multiple choice by the submit button; the first one answered wrong ends the series,
     * the paper submitted then: the server scores it (40 of the first question alone).
     */
    @Test
    public void seriesEvaluationEndsAtTheFirstWrongAnswer() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String session = newSession();
        EvaSeriesContainerActivity paper = EleTestSupport.openPage(CMP + "evaluation?type=1&session_id=" + session, EvaSeriesContainerActivity.class);
        ExamPages.answerInTurn(paper, "A", "A");
        assertEquals(40, scored(session), 0);
        assertEquals(2, ExamStub.session(session).getInt("answer_question_number"));
        EleTestSupport.waitFor(paper::isFinishing);
    }

    /**
     * A paper submitted twice, first from another device (through the program's own answer
     * service): the server refuses the page's answers and submission, and the page takes the
     * paper as submitted, closing with the first submission's result kept (nothing answered: 0).
     */
    @Test
    public void paperSubmittedTwiceKeepsTheFirstSubmission() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String session = newSession();
        StandardResponseContainerActivity paper = EleTestSupport.openPage(CMP + "evaluation?type=2&session_id=" + session, StandardResponseContainerActivity.class);
        EleTestSupport.waitFor(() -> paper.findViewById(R.id.webview) != null);
        ExpDataLayerHelper.INSTANCE.getAnswerService().submitPaper(session).toBlocking().first();
        answerAndSubmit(paper, "A", "A,C", "A");
        EleTestSupport.waitFor(paper::isFinishing);
        assertEquals(0, ExamStub.session(session).getDouble("score"), 0);
        assertTrue(AnswerStub.answers(session).isEmpty());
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
     * page follows and shows the level passed as the level game's server (LevelGameStub) gives it,
     * and opens the level's analysis.
     */
    @Test
    public void barrierLevelIsAnsweredAndGoesToItsResult() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String session = newSession();
        CmpHelper.gotoAnswer(Robolectric.buildActivity(Activity.class).setup().get(), "barrier-1", session);
        answerAndSubmit(ExamPages.next(app, StandardResponseContainerActivity.class), "A", "A,C", "A");
        assertEquals(100, scored(session), 0);
        BarrierResultActivity result = ExamPages.next(app, BarrierResultActivity.class);
        TextView hint = result.findViewById(R.id.tv_result_hint);
        EleTestSupport.waitFor(() -> result.getString(R.string.ele_bar_main_barrier_passed).equals(hint.getText().toString()));
        assertTrue(((TextView) result.findViewById(R.id.tv_correct_count)).getText().toString().endsWith("3/3"));

        // its analysis, from the result page: the level's three questions
        MainTestSupport.tap(result.findViewById(R.id.tv_view_analyse));
        StandardAnalyseContainerActivity analysis = ExamPages.next(app, StandardAnalyseContainerActivity.class);
        ExamPages.loaded(analysis, 0);
        String firstOfThree = app.getString(R.string.ele_exp_core_quiz_current_position, 1, 3);
        EleTestSupport.waitFor(() -> firstOfThree.equals(((TextView) analysis.findViewById(R.id.tv_card)).getText().toString()));
    }

    /**
     * A course exercise's paper shows its loading state alone (no error tip) until its question has
     * loaded, then its header: the exit and the question's position.
     */
    @Test
    public void courseExercisePaperShowsItsStateThenItsHeader() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        ExCourseResponseContainerActivity paper = EleTestSupport.openPage(CMP + "exercise_course_response?course_id=course-1&session_id=" + newSession(), ExCourseResponseContainerActivity.class);
        View screen = paper.getWindow().getDecorView();
        MainTestSupport.shownRow(screen, paper.getString(R.string.ele_exp_com_loading));
        assertNull(MainTestSupport.shownText(screen, paper.getString(R.string.ele_exp_core_retry)));
        ExamPages.loaded(paper, 0);
        MainTestSupport.shownRow(screen, paper.getString(R.string.ele_exp_core_exit));
        MainTestSupport.shownRow(screen, paper.getString(R.string.ele_exp_core_quiz_current_position, 1, 3));
    }

    /**
     * A course exercise's paper answered and submitted: the server scores its session, and the
     * course's report page follows; its analysis shows the questions answered wrong as in the
     * user's wrong-question book.
     */
    @Test
    public void courseExerciseIsAnsweredAndReported() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        String session = newSession();
        ExCourseResponseContainerActivity paper = EleTestSupport.openPage(CMP + "exercise_course_response?course_id=course-1&session_id=" + session, ExCourseResponseContainerActivity.class);
        answerAndSubmit(paper, "A", "A", "B");
        assertEquals(40, scored(session), 0);
        ExamPages.next(app, ExerciseReportActivity.class);
        // the pages left stop taking the player's events (the paper's player would answer the analysis's)
        MainTestSupport.closePages();

        // its analysis: the questions answered wrong are in the user's wrong-question book, each
        // shown with its reasons; the one answered right (never wrong for this user) can be added
        ExCourseAnalyseContainerActivity analysis = EleTestSupport.openPage(CMP + "exercise_course_analyse?course_id=course-1&session_id=" + session, ExCourseAnalyseContainerActivity.class);
        ViewPager pages = analysis.findViewById(R.id.vp_paper_player);
        View[] quiz = new View[3];
        // the page's questions show once its data is ready: the user's wrong-question entries too
        EleTestSupport.waitFor(() -> ExpCacheManager.getInstance().getWrongQuestionInfo() != null
                && ExpCacheManager.getInstance().getWrongQuestionInfo().size() == 3);
        for (int i = 0; i < 3; i++) {
            int position = i;
            EleTestSupport.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3
                    && (quiz[position] = ((Fragment) pages.getAdapter().instantiateItem(pages, position)).getView()) != null
                    && quiz[position].findViewById(R.id.webview) != null);
            ExamPages.loaded(analysis, i);
        }
        assertTrue(quiz[0].findViewById(R.id.ll_add_wrong_set).isShown());
        assertTrue(quiz[1].findViewById(R.id.ll_wrong_reasons).isShown());
        assertTrue(quiz[2].findViewById(R.id.ll_wrong_reasons).isShown());
    }

    /**
     * A course exercise brushed, its questions answered and the paper submitted from the answer
     * card: the server scores its session, and the business course's result page follows.
     */
    @Test
    public void courseExerciseIsBrushed() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        String session = newSession();
        answerAndSubmit(EleTestSupport.openPage(CMP + "exercise_course_brush?course_id=course-1&session_id=" + session, ExCourseBrushContainerActivity.class), "A", "A,C", "B");
        assertEquals(70, scored(session), 0);
        ExamPages.next(app, CourseExerciseResultActivity.class);
    }

    /**
     * A business course's exercise answered with two questions wrong: the wrong-question set of
     * the courses counts them under the exercise's course, whose row opens them; their list's
     * filter shows its tags.
     */
    @Test
    public void courseWrongQuestionsAreCountedInTheSet() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String session = ExamStub.newSession(UCManager.getInstance().getCurrentUserId(), "exam-exercise").getString("id");
        answerAndSubmit(EleTestSupport.openPage(CMP + "exercise_course_response?course_id=course-basics&session_id=" + session, ExCourseResponseContainerActivity.class), "B", "A", "A");
        ExamPages.next(app, ExerciseReportActivity.class);

        WqSetActivity set = EleTestSupport.openPage(CMP + "wq_set?type=course", WqSetActivity.class);
        View[] row = new View[1];
        EleTestSupport.waitFor(() -> {
            RecyclerView rows = set.findViewById(R.id.rv_list);
            row[0] = rows != null && rows.getChildCount() > 0 ? rows.getChildAt(0) : null;
            return row[0] != null;
        });
        MainTestSupport.shownRow(set.findViewById(R.id.rv_list), "Basics course");
        assertEquals("2", ((TextView) row[0].findViewById(R.id.tv_number)).getText().toString());

        // the row opens the course's wrong questions, headed by Back, its name, Why it was wrong and Filter, each whole
        MainTestSupport.tap(row[0]);
        WqListActivity list = ExamPages.next(app, WqListActivity.class);
        for (String text : new String[] {"Back", "Basics course", "Why it was wrong", "Filter"}) {
            TextView shown = MainTestSupport.shownRow(list.getWindow().getDecorView(), text);
            assertTrue(text + " " + shown.getWidth(), MainTestSupport.shownWhole(shown) && shown.getLineCount() == 1);
        }
        // its filter reads its tags' words alone; a tag picked shows its mark beside them
        MainTestSupport.tap(list.findViewById(R.id.btn_header_filter));
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainTestSupport.tap(MainTestSupport.shownRow(filter, "Key"));
        TextView key = MainTestSupport.shownRow(filter, "Key");
        View mark = ((View) key.getParent()).findViewById(R.id.iv_bottom_right);
        assertTrue(MainTestSupport.shown(mark) && mark.getLeft() >= key.getRight());
        assertEquals(new ArrayList<>(), MainTestSupport.idWords(filter));
    }
}
