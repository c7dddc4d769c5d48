package com.nd.hy.android.elearning.mystudy;


import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.mystudy.entrance.EleMystudyEntranceActivity;
import com.nd.hy.android.elearning.mystudy.view.EleMyStudyActivity;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.enroll.EleMyStudyMyEnrollActivity;
import com.nd.hy.android.elearning.mystudy.view.exam.EleMyStudyExamCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mine.EleMineActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.ContinueStudyRemindActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyCompletedActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyLearningActivity;
import com.nd.hy.android.elearning.mystudy.view.search.EleKeywordSearchActivity;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My study (ele-my-study): the study center and the user's courses under way and finished, from my study's stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyPageTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-my-study/";

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /**
     * The study center shows the user's studies under way: in progress, then not started, with the
     * hours studied of the course's total, and the user's statistic with its values in their places.
     */
    @Test
    public void studyCenterShowsTheStudiesUnderWay() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleStudyCenterActivity page = EleTestSupport.openPage(COMPONENT + "learningCenter", EleStudyCenterActivity.class);
        List<String> texts = new ArrayList<>();
        MainTestSupport.shownRow(page.findViewById(R.id.ll_my_study), "Android basics");
        MainTestSupport.shownRow(page.findViewById(R.id.ll_my_study), page.getString(R.string.ele_lc_study_have_period, "3.5", "8"));
        EleTestSupport.texts(page.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("Leading a team"));
        assertFalse(texts.contains("Safety at work"));
        MainTestSupport.shownRow(page.getWindow().getDecorView(), "Studied 570 min in 2 day(s); courses finished: 1");
    }

    /** The courses under way list the user's course in progress, not the finished or unstarted ones. */
    @Test
    public void learningListsTheCoursesUnderWay() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleMyStudyLearningActivity page = EleTestSupport.openPage(COMPONENT + "learning", EleMyStudyLearningActivity.class);
        List<String> texts = new ArrayList<>();
        MainTestSupport.shownRow(page.findViewById(R.id.ele_study_list), "Android basics");
        // the hours studied of the course's own total
        MainTestSupport.shownRow(page.findViewById(R.id.ele_study_list), page.getString(R.string.ele_lc_study_have_period, "3.5", "8"));
        EleTestSupport.texts(page.findViewById(R.id.ele_study_list), texts);
        assertFalse(texts.contains("Safety at work"));
        assertFalse(texts.contains("Leading a team"));
        assertEquals(List.of(), MainTestSupport.idWords(page.getWindow().getDecorView()));
    }

    /** The finished courses list the course the user completed. */
    @Test
    public void learnedListsTheFinishedCourses() throws Exception {
        EleTestSupport.startInProject("zhangsan", "abc123456");
        EleMyStudyCompletedActivity page = EleTestSupport.openPage(COMPONENT + "learned", EleMyStudyCompletedActivity.class);
        List<String> texts = new ArrayList<>();
        MainTestSupport.shownRow(page.findViewById(R.id.ele_study_list), "Safety at work");
        EleTestSupport.texts(page.findViewById(R.id.ele_study_list), texts);
        assertFalse(texts.contains("Android basics"));
        assertEquals(List.of(), MainTestSupport.idWords(page.getWindow().getDecorView()));
    }

    /**
     * My study's main page: its tabs, the courses under way first, with the user's course from the
     * server; the in-progress tab counts the rows it lists (not the course not started), for each user.
     */
    @Test
    public void mainPageShowsTheTabsAndTheCoursesUnderWay() throws Exception {
        EleMyStudyActivity page = null;
        List<String> texts = new ArrayList<>();
        for (String[] user : new String[][] {{"zhaoliu", "jkl123456"}, {"lisi", "def123456"}}) {
            MainTestSupport.closePages();
            EleTestSupport.startInProject(user[0], user[1]);
            EleMyStudyActivity shown = EleTestSupport.openPage(COMPONENT + "main", EleMyStudyActivity.class);
            View row = MainTestSupport.shownRow(shown.getWindow().getDecorView(), "Android basics");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            int listed = ((RecyclerView) row.getParent()).getChildCount();
            String inProgress = shown.getString(R.string.ele_mystudy_mine_learning) + "(";
            EleTestSupport.waitFor(() -> EleTestSupport.texts(shown.getWindow().getDecorView(), texts).stream().anyMatch(t -> t.startsWith(inProgress)));
            assertTrue(user[0] + " " + texts, texts.contains(inProgress + listed + ")"));
            assertEquals(1, listed);
            page = shown;
        }
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.ele_mystudy_main_title)));
        // the finished course's tab
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.ele_mystudy_mine_complete) + "(1)"));
        // the user's statistic: 9.5 hours of the studies, two begun, one finished
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.ele_mystudy_mine_statistics_dec,
                page.getString(R.string.ele_mystudy_rank_minutes, "570"), "2", "1")));
    }

    /** The component's test page opens my study's pages from its buttons. */
    @Test
    public void testPageOpensTheFinishedCourses() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleMystudyEntranceActivity page = EleTestSupport.openGivenPage(COMPONENT + "test", EleMystudyEntranceActivity.class);
        click(page.getWindow().getDecorView(), "learned");
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        EleTestSupport.started(EleMyStudyCompletedActivity.class);
    }

    /** The exam center lists the user's exams, apart from the courses, and ends in its footer: no more. */
    @Test
    public void examListsTheUsersExams() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleMyStudyExamCenterActivity page = EleTestSupport.openPage(COMPONENT + "exam", EleMyStudyExamCenterActivity.class);
        List<String> texts = new ArrayList<>();
        MainTestSupport.shownRow(page.findViewById(R.id.rv_exam_center_my_paper_list), "Safety exam");
        EleTestSupport.texts(page.findViewById(R.id.rv_exam_center_my_paper_list), texts);
        assertFalse(texts.contains("Android basics"));
        MainTestSupport.shownRow(page.findViewById(R.id.rv_exam_center_my_paper_list), page.getString(R.string.ele_mystudy_listview_no_more_data));
        assertEquals(List.of(), MainTestSupport.idWords(page.getWindow().getDecorView()));
    }

    /** My enrolments take the title the address gives. */
    @Test
    public void signupTakesTheTitleGiven() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleMyStudyMyEnrollActivity page = EleTestSupport.openPage(COMPONENT + "signup?headerTitle=My%20sign-ups", EleMyStudyMyEnrollActivity.class);
        assertEquals("My sign-ups", page.getTitle().toString());
    }

    /** My Q&A opens the Q&A component's own page. */
    @Test
    public void myQaOpensTheQaCenter() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleTestSupport.openPage(COMPONENT + "myqa", MineQaActivity.class);
    }

    /** "Mine" shows the user's statistic. */
    @Test
    public void mineShowsTheUsersStatistic() throws Exception {
        EleTestSupport.startInProject("zhangsan", "abc123456");
        EleMineActivity page = EleTestSupport.openPage(COMPONENT + "mine", EleMineActivity.class);
        String statistic = page.getString(R.string.ele_mystudy_mine_statistics_dec, page.getString(R.string.ele_mystudy_rank_minutes, "570"), "2", "1");
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.getWindow().getDecorView(), new ArrayList<>()).contains(statistic));
    }

    /**
     * The search finds the user's courses and exams whose names hold the keyword, a type's rows one
     * under the other; a tapped row opens its page.
     */
    @Test
    public void searchFindsTheUsersResourcesByName() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleKeywordSearchActivity page = search("e");
        List<String> texts = new ArrayList<>();
        View exam = MainTestSupport.shownItem(page.findViewById(R.id.rv_search_all), "Safety exam");
        // the exam under way tells when it ends
        TextView shownTime = exam.findViewById(R.id.tv_exam_time);
        String time = shownTime.getText().toString();
        assertTrue(MainTestSupport.shown(shownTime));
        assertTrue(time, time.matches("End time \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // the course found reads its hours, as the lists read them, and its learners, as the e-learning search
        View course = MainTestSupport.shownItem(page.findViewById(R.id.rv_search_all), "Safety at work");
        MainTestSupport.shownRow(course, " 6 hours");
        MainTestSupport.shownRow(course, " 0 learners");
        EleTestSupport.texts(page.findViewById(R.id.rv_search_all), texts);
        assertFalse(texts.contains("Android basics"));
        ViewGroup rows = course.findViewById(R.id.ele_slv_search_result_catalog);
        assertEquals(rows.getWidth(), rows.getChildAt(1).getWidth());
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        MainTestSupport.tap(MainTestSupport.shownRow(course, "Leading a team"));
        CourseStudyActivity opened = MainTestSupport.waitForStarted(CourseStudyActivity.class);
        MainTestSupport.shownRow(opened.getWindow().getDecorView(), "Leading a team");
    }

    /** A keyword searched is kept in the search's history until its delete action (the row swiped left) removes it. */
    @Test
    public void searchHistoryKeepsAKeywordUntilDeleted() throws Exception {
        EleTestSupport.startInProject("zhaoliu", "jkl123456");
        search("team");
        search("exam");
        View history = EleTestSupport.openPage(COMPONENT + "search", EleKeywordSearchActivity.class).findViewById(R.id.rv_keyword_history);
        Rect at = new Rect();
        MainTestSupport.shownRow(history, "team").getGlobalVisibleRect(at);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            history.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20,
                    i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, at.right - 10 - i * 30, at.exactCenterY(), 0));
        }
        MainTestSupport.tap(MainTestSupport.shownRow(history, "Delete"));
        View again = EleTestSupport.openPage(COMPONENT + "search", EleKeywordSearchActivity.class).findViewById(R.id.rv_keyword_history);
        MainTestSupport.shownRow(again, "exam");
        assertFalse(EleTestSupport.texts(again, new ArrayList<>()).contains("team"));
    }

    /** A search history cleared stays cleared: an empty keyword searched after it shows none of it. */
    @Test
    public void clearedSearchHistoryStaysCleared() throws Exception {
        EleTestSupport.startInProject("zhaoliu", "jkl123456");
        search("team");
        EleKeywordSearchActivity page = EleTestSupport.openPage(COMPONENT + "search", EleKeywordSearchActivity.class);
        MainTestSupport.shownRow(page.findViewById(R.id.rv_keyword_history), "team");
        MainTestSupport.tap(page.findViewById(R.id.tv_clean_history));
        EditText keyword = page.findViewById(R.id.et_search_keyword);
        keyword.setText("");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        EleTestSupport.idle();
        assertNull(MainTestSupport.shownText(page.getWindow().getDecorView(), "team"));
    }

    private static EleKeywordSearchActivity search(String word) throws Exception {
        EleKeywordSearchActivity page = EleTestSupport.openPage(COMPONENT + "search", EleKeywordSearchActivity.class);
        EditText keyword = page.findViewById(R.id.et_search_keyword);
        keyword.setText(word);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return page;
    }

    /** The continue-study reminder shows the courses under way of a user with stars. */
    @Test
    public void continueStudyReminderShowsTheCoursesUnderWay() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "show_continue_study_remind_dialog", new MapScriptable());
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ContinueStudyRemindActivity page = EleTestSupport.started(ContinueStudyRemindActivity.class);
        List<String> texts = new ArrayList<>();
        MainTestSupport.shownRow(page.findViewById(R.id.rv_ele_mystudy_remind_course_list), "Android basics");
        EleTestSupport.texts(page.findViewById(R.id.rv_ele_mystudy_remind_course_list), texts);
        assertFalse(texts.contains("Safety at work"));
    }

    /**
     * A user not signed in gets no page of my study: the app factory's login check stops it, and
     * in member mode the login page's component opens nothing for it.
     */
    @Test
    public void loggedOutUserGetsNoPage() throws Exception {
        Application app = TestProgram.start();
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(), COMPONENT + "main");
        EleTestSupport.idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    private static void click(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            MainTestSupport.tap(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
