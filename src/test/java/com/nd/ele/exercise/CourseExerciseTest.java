package com.nd.ele.exercise;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.exp.ExamPages;
import com.nd.ele.android.exp.container.vp.exercise.brush.ExCourseBrushContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.response.ExCourseResponseContainerActivity;
import com.nd.ele.exercise.view.ExerciseActivity;
import com.nd.ele.exercise.view.ExerciseReportActivity;
import com.nd.ele.exercise.view.ExerciseResultActivity;
import com.nd.ele.exercise.view.MainActivity;
import com.nd.ele.exercise.view.StartExerciseActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.ExamStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A course's exercises (e-exercise-course) from the program's start, in the project: the course's
 * page (index) with the user's accuracy and its chapters, a smart exercise started there, answered
 * in the exam player and reported (smart_result); a chapter's exercise started (tag), brushed and
 * its result shown (result), the next chapter offered, which has no questions to exercise
 * (ExerciseStub, ExamStub's practice sessions).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseExerciseTest {
    private static final String CMP = "cmp://com.nd.sdp.component.e-exercise-course/";

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The user's newest session of the practice exam (which the exercise server makes). */
    private static String newestSession() throws Exception {
        List<org.json.JSONObject> sessions = ExamStub.sessions(UCManager.getInstance().getCurrentUserId(), "exam-practice");
        return sessions.get(sessions.size() - 1).getString("id");
    }

    /**
     * The smart exercise of the course: its page lists the chapters with the questions done of
     * each; the paper answered (the capital right, the others
     * wrong), and the report shows the session's counts and each knowledge point's.
     */
    @Test
    public void smartExerciseIsAnsweredAndReported() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        EleTestSupport.openProject();
        ExerciseActivity course = EleTestSupport.openPage(CMP + "index?course_id=course-1&course_title=Safe%20driving", ExerciseActivity.class);
        assertEquals("Safe driving", text(course, R.id.tv_title));
        RecyclerView chapters = course.findViewById(R.id.recyclerView);
        EleTestSupport.waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2);
        View second = EleTestSupport.rows(chapters).get(1);
        assertEquals("Chapter 2", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("0/0", ((TextView) second.findViewById(R.id.tv_answer_count)).getText().toString());
        MainTestSupport.shownRow(chapters, "Chapter 2");

        EleTestSupport.waitFor(() -> text(course, R.id.tv_has_done).length() > 0);
        MainTestSupport.shownRow(course.getWindow().getDecorView(), text(course, R.id.tv_has_done)); // the course's total
        MainTestSupport.tap(MainTestSupport.shownRow(course.getWindow().getDecorView(), app.getString(R.string.ele_exercise_smart_exercise)));
        ExCourseResponseContainerActivity paper = ExamPages.next(app, ExCourseResponseContainerActivity.class);
        ExamPages.answerAndSubmit(paper, "A", "A", "B");
        EleTestSupport.waitFor(() -> ExamStub.session(newestSession()).getInt("status") == 2);

        ExerciseReportActivity report = ExamPages.next(app, ExerciseReportActivity.class);
        EleTestSupport.waitFor(() -> "33".equals(text(report, R.id.tv_accuracy)));
        assertEquals(app.getString(R.string.ele_exercise_exercise_correct_x, "1"), text(report, R.id.tv_correct));
        assertEquals(app.getString(R.string.ele_exercise_exercise_wrong_x, "2"), text(report, R.id.tv_wrong));
        RecyclerView knowledge = report.findViewById(R.id.recyclerView);
        List<View> rows = EleTestSupport.rows(knowledge);
        assertEquals(2, rows.size());
        assertEquals(app.getString(R.string.ele_exercise_exercise_wrong_x, "1"), ((TextView) rows.get(0).findViewById(R.id.tv_wrong)).getText().toString());
        assertEquals(R.id.tv_wrong, MainTestSupport.shownRow(knowledge, app.getString(R.string.ele_exercise_exercise_wrong_x, "1")).getId());
    }

    /**
     * A chapter's exercise: its page counts the chapter's questions; started, brushed all right in
     * the exam player, its result shows the three done at 100 % and offers the next chapter, which
     * has no questions: the server refuses an exercise of it and the page says so.
     */
    @Test
    public void chapterExerciseIsBrushedAndItsResultOffersTheNextChapter() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        EleTestSupport.openProject();
        StartExerciseActivity chapter = EleTestSupport.openPage(CMP + "tag?course_id=course-1&title=Chapter%201"
                + "&tag_type=catalogue&tag_value=course-1-chapter-1", StartExerciseActivity.class);
        EleTestSupport.waitFor(() -> chapter.findViewById(R.id.tv_start_exercise).isShown());
        assertEquals(app.getString(R.string.ele_exercise_exercise_total_question, "3"), text(chapter, R.id.tv_total_question));

        MainTestSupport.tap(chapter.findViewById(R.id.tv_start_exercise));
        ExCourseBrushContainerActivity paper = ExamPages.next(app, ExCourseBrushContainerActivity.class);
        ExamPages.answerAndSubmit(paper, "A", "A,C", "A");
        EleTestSupport.waitFor(() -> ExamStub.session(newestSession()).getInt("status") == 2);

        ExerciseResultActivity result = ExamPages.next(app, ExerciseResultActivity.class);
        EleTestSupport.waitFor(() -> result.findViewById(R.id.btn_learn_next).isShown());
        assertEquals(app.getString(R.string.ele_exercise_exercise_done_accuracy, "3", 100), text(result, R.id.tv_done_accuracy));
        assertEquals(app.getString(R.string.ele_exercise_exercise_next_catalog, "Chapter 2"), text(result, R.id.tv_next));

        String last = newestSession();
        MainTestSupport.tap(result.findViewById(R.id.btn_learn_next));
        String refusal = app.getString(R.string.ele_exercise_exercise_no_exercise, "Chapter 2");
        EleTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && EleTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains(refusal));
        assertEquals(last, newestSession());
    }

    /** The report of a session the exercise server does not know: the page says the load failed. */
    @Test
    public void reportOfAnUnknownSessionSaysItsLoadFailed() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        EleTestSupport.openProject();
        ExerciseReportActivity report = EleTestSupport.openPage(CMP + "smart_result?course_id=course-1&session_id=no-such-session&latest_time=0",
                ExerciseReportActivity.class);
        MainTestSupport.shownRow(report.getWindow().getDecorView(), app.getString(R.string.ele_exercise_exercise_load_fail_retry));
    }

    /** The module's own start page: a course typed in with an "&" in its title opens with the whole title. */
    @Test
    public void aCourseTypedInOpensWithItsWholeTitle() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        EleTestSupport.openProject();
        MainActivity start = MainTestSupport.build(MainActivity.class, new Intent());
        ((EditText) start.findViewById(R.id.et_id)).setText("course-1");
        ((EditText) start.findViewById(R.id.et_title)).setText("Signs & rules");
        MainTestSupport.tap(start.findViewById(R.id.btn_enter));
        ExerciseActivity course = ExamPages.next(app, ExerciseActivity.class);
        assertEquals("Signs & rules", text(course, R.id.tv_title));
    }
}
