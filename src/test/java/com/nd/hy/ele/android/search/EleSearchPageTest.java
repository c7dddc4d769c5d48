package com.nd.hy.ele.android.search;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.hy.ele.android.search.view.widget.ExtTabLayout;
import com.nd.sdp.android.common.search_widget.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The e-learning search (ele-search), opened as my study and the study tab open it, on the channel server (ChannelStub) and the recommendation gateway (RecommendStub). */
@RunWith(RobolectricTestRunner.class)
public class EleSearchPageTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** el_search opens the aggregate search, which finds the course and the training by a word of their titles, not the exam. */
    @Test
    public void elSearchFindsTheResourcesByAWordOfTheirTitle() throws Exception {
        SearchActivity search = searchedFor("team");
        EleTestSupport.waitFor(() -> search.findViewById(R.id.rv_search_list) != null);
        MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "Leading a team");
        // the training's row shows its title with the word the server marks found highlighted, as the course's row does
        TextView training = MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "Team leadership");
        assertEquals(1, ((Spanned) training.getText()).getSpans(0, "Team".length(), ForegroundColorSpan.class).length);
        assertFalse(texts(search.findViewById(R.id.rv_search_list)).contains("Basics"));
        // a section with no more to show hides its footer's title
        assertFalse(texts(search.findViewById(R.id.rv_search_list)).stream().anyMatch(t -> t.startsWith("Tv ")));
    }

    /** The result tabs: all, then one per type found, by its name (cut to five letters); picking a type's tab searches that type alone. */
    @Test
    public void aTypesTabNarrowsTheResultsToThatType() throws Exception {
        SearchActivity search = searchedFor("team");
        ExtTabLayout<?>[] tabs = new ExtTabLayout<?>[1];
        EleTestSupport.waitFor(() -> (tabs[0] = find(search.getWindow().getDecorView(), ExtTabLayout.class)) != null
                && tabs[0].getTabLayout().getTabCount() == 3);
        // each tab reads its type's name, cut to five letters as ExtTabLayout cuts it for up to four tabs
        MainTestSupport.shownRow(tabs[0], "Open ...");
        MainTestSupport.tap(MainTestSupport.shownRow(tabs[0], "Train..."));
        MainTestSupport.waitFor(() -> !texts(search.findViewById(R.id.rv_search_list)).contains("Leading a team"));
        MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "Team leadership");
    }

    /** After a type's tab, the all tab lists every type again, and so does a new keyword's search after a type's tab; the selected tab reads apart. */
    @Test
    public void theAllTabListsEveryTypeAgain() throws Exception {
        SearchActivity search = searchedFor("team");
        ExtTabLayout<?>[] tabs = new ExtTabLayout<?>[1];
        EleTestSupport.waitFor(() -> (tabs[0] = find(search.getWindow().getDecorView(), ExtTabLayout.class)) != null
                && tabs[0].getTabLayout().getTabCount() == 3);
        View list = search.findViewById(R.id.rv_search_list);
        MainTestSupport.tap(MainTestSupport.shownRow(tabs[0], "Train..."));
        MainTestSupport.waitFor(() -> texts(list).contains("Team leadership") && !texts(list).contains("Leading a team"));
        // the selected tab reads apart from the others: the type's after its tap, All's after All's
        TextView all = MainTestSupport.shownRow(tabs[0], "All"), train = MainTestSupport.shownRow(tabs[0], "Train...");
        int selected = train.getCurrentTextColor();
        assertNotEquals(selected, all.getCurrentTextColor());
        MainTestSupport.tap(all);
        assertEquals(selected, all.getCurrentTextColor());
        assertNotEquals(selected, train.getCurrentTextColor());
        MainTestSupport.shownRow(list, "Leading a team");
        MainTestSupport.shownRow(list, "Team leadership");
        MainTestSupport.tap(MainTestSupport.shownRow(tabs[0], "Train..."));
        MainTestSupport.waitFor(() -> texts(list).contains("Team leadership") && !texts(list).contains("Leading a team"));
        // "ty" finds an exam too, which "team" did not
        ((SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("ty", true);
        // the exam's row reads no id words
        assertEquals(new ArrayList<>(), MainTestSupport.idWords(MainTestSupport.shownItem(list, "Basics ability")));
        MainTestSupport.shownRow(list, "Safety at work");
        MainTestSupport.shownRow(list, "Workplace safety");
    }

    /**
     * A course, a training and an exam found each open their page with their content; the course's
     * row reads its hours and learners, the training's the courses its intro reads; the exam's row
     * reads its time status and end time, and no "Periodic exam".
     */
    @Test
    public void aFoundRowOpensItsPage() throws Exception {
        SearchActivity search = searchedFor("ty");
        EleTestSupport.waitFor(() -> search.findViewById(R.id.rv_search_list) != null);
        View list = search.findViewById(R.id.rv_search_list);
        // the course's row reads its hours and learners as its server holds them (its page reads neither), the training's its courses
        View courseRow = MainTestSupport.shownItem(list, "Safety at work");
        MainTestSupport.shownRow(courseRow, " 6 hours");
        MainTestSupport.shownRow(courseRow, " 0 learners");
        MainTestSupport.shownRow(MainTestSupport.shownItem(list, "Workplace safety"), "2 courses");
        MainTestSupport.tap(MainTestSupport.shownRow(list, "Safety at work"));
        CourseStudyActivity course = MainTestSupport.waitForStarted(CourseStudyActivity.class);
        EleTestSupport.waitFor(() -> course.findViewById(R.id.tv_course_course_title) != null
                && "Safety at work".contentEquals(((TextView) course.findViewById(R.id.tv_course_course_title)).getText()));
        // back on the results, as the back key leaves the page
        course.onBackPressed();
        EleTestSupport.waitFor(course::isFinishing);
        MainTestSupport.tap(MainTestSupport.shownRow(list, "Workplace safety"));
        EleTrainCertificationTrainIntroActivity training = MainTestSupport.waitForStarted(EleTrainCertificationTrainIntroActivity.class);
        EleTestSupport.waitFor(() -> "Workplace safety".equals(String.valueOf(((CollapsingToolbarLayout) training.findViewById(R.id.ctl_train_intro)).getTitle())));
        // the training's intro reads the same courses
        MainTestSupport.shownRow(training.findViewById(android.R.id.content), "2 courses, 3 hours");
        training.onBackPressed();
        EleTestSupport.waitFor(training::isFinishing);
        // the exam's row, below them, tells it is under way and when it ends
        MainTestSupport.swipeUp(list);
        View exam = MainTestSupport.shownItem(list, "Basics ability");
        assertEquals(R.id.tv_exam_status, MainTestSupport.shownRow(exam, search.getString(R.string.ele_mysearch_exam_list_status_doing)).getId());
        // nothing tells a periodic exam from another: the row reads none
        assertFalse(MainTestSupport.shown(exam.findViewById(R.id.tv_periodic)));
        TextView time = exam.findViewById(R.id.tv_exam_time);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(time));
        assertTrue(time.getText().toString(), time.getText().toString().matches("End time \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        MainTestSupport.tap(MainTestSupport.shownRow(list, "Basics ability"));
        MeasurePrepareActivity prepare = MainTestSupport.waitForStarted(MeasurePrepareActivity.class);
        EleTestSupport.waitFor(() -> "Basics ability".equals(((ExamSimpleHeader) prepare.findViewById(R.id.sh_header)).getCenterView().getText().toString()));
    }

    /**
     * el_search on one channel's type (search_support elearning_channel with a searchType) finds
     * that type alone: an ended exam's row reads it ended and its end time, and no id words.
     */
    @Test
    public void aSingleTypeSearchReadsAnEndedExam() throws Exception {
        SearchActivity search = searchedFor("?search_support=elearning_channel&searchType=standard_exam", "last term");
        EleTestSupport.waitFor(() -> search.findViewById(R.id.rv_search_list) != null);
        View exam = MainTestSupport.shownItem(search.findViewById(R.id.rv_search_list), "Basics of last term");
        MainTestSupport.shownRow(exam, search.getString(R.string.ele_mysearch_exam_list_status_has_completed));
        TextView time = exam.findViewById(R.id.tv_exam_time);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(time));
        assertTrue(time.getText().toString(), time.getText().toString().matches("End time \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals(new ArrayList<>(), MainTestSupport.idWords(exam));
    }

    private static SearchActivity searchedFor(String keyword) throws Exception {
        return searchedFor("", keyword);
    }

    private static SearchActivity searchedFor(String params, String keyword) throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        boolean[] ready = new boolean[1];
        LazyInitManager.getReadyObservable("emylearn").subscribe(done -> ready[0] = done);
        EleTestSupport.waitFor(() -> ready[0]);
        SearchActivity search = EleTestSupport.openPage("cmp://com.nd.sdp.component.elsearch.ele-search/el_search" + params, SearchActivity.class);
        EleTestSupport.idle();
        ((SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView())
                .setQuery(keyword, true);
        return search;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * el_search for e-learning (as the study tab opens it) opens the keyword page, which lists what a
     * word of their names finds, by type: a type's rows full width one under the other, each with
     * its figures (a course's hours, an ended exam's status).
     */
    @Test
    public void keywordSearchListsEachTypesResults() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
        boolean[] ready = new boolean[1];
        LazyInitManager.getReadyObservable("emylearn").subscribe(done -> ready[0] = done);
        EleTestSupport.waitFor(() -> ready[0]);
        EleKeywordSearchActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elsearch.ele-search/el_search?search_support=elearning", EleKeywordSearchActivity.class);

        EditText keyword = page.findViewById(R.id.et_search_keyword);
        keyword.setText("sics");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = page.findViewById(R.id.rv_search_all);
        MainTestSupport.shownRow(MainTestSupport.shownItem(results, "Android basics"), " 8 hours");
        assertFalse(texts(results).contains("Safe driving"));
        View exams = MainTestSupport.shownItem(results, "Basics").findViewById(R.id.ele_slv_search_result_catalog);
        View first = MainTestSupport.shownItem(exams, "Basics"), ended = MainTestSupport.shownItem(exams, "Basics of last term");
        assertTrue(first.getWidth() == exams.getWidth() && first.getBottom() <= ended.getTop());
        MainTestSupport.shownRow(ended, page.getString(R.string.ele_mysearch_exam_list_status_has_completed));
    }

    /**
     * On the keyword page a found course and training open their pages; the exams' "more" (eight
     * found by "basics") lists the exams alone, the rest loading as the list scrolls, and a found
     * exam there opens its page.
     */
    @Test
    public void keywordSearchRowsOpenTheirPagesAndMoreListsTheTypesRest() throws Exception {
        EleKeywordSearchActivity page = signedInKeywordPage();
        keywordSearch(page, "ty");
        RecyclerView results = page.findViewById(R.id.rv_search_all);
        MainTestSupport.tap(MainTestSupport.shownRow(results, "Safety at work"));
        CourseStudyActivity course = MainTestSupport.waitForStarted(CourseStudyActivity.class);
        EleTestSupport.waitFor(() -> course.findViewById(R.id.tv_course_course_title) != null
                && "Safety at work".contentEquals(((TextView) course.findViewById(R.id.tv_course_course_title)).getText()));
        MainTestSupport.tap(MainTestSupport.shownRow(results, "Workplace safety"));
        EleTrainCertificationTrainIntroActivity training = MainTestSupport.waitForStarted(EleTrainCertificationTrainIntroActivity.class);
        EleTestSupport.waitFor(() -> "Workplace safety".equals(String.valueOf(((CollapsingToolbarLayout) training.findViewById(R.id.ctl_train_intro)).getTitle())));
        keywordSearch(page, "basics");
        MainTestSupport.shownRow(results, "Android basics");
        MainTestSupport.swipeUp(results);
        MainTestSupport.tap(MainTestSupport.shownRow(results, "More"));
        ListView exams = MainTestSupport.waitForStarted(EleKeywordSearchActivity.class).findViewById(R.id.lv_search_result);
        MainTestSupport.shownRow(exams, "Online basics");
        MainTestSupport.waitFor(() -> {
            MainTestSupport.swipeUp(exams);
            return MainTestSupport.shownText(exams, "Basics assessment") != null;
        });
        assertFalse(texts(exams).contains("Android basics"));
        MainTestSupport.tap(MainTestSupport.shownRow(exams, "Basics assessment"));
        MeasurePrepareActivity prepare = MainTestSupport.waitForStarted(MeasurePrepareActivity.class);
        EleTestSupport.waitFor(() -> "Basics assessment".equals(((ExamSimpleHeader) prepare.findViewById(R.id.sh_header)).getCenterView().getText().toString()));
    }

    /** The keywords searched show when the keyword page opens again; a tapped one is searched again, a deleted one is gone for good. */
    @Test
    public void theKeywordHistorySearchesAgainAndDeletes() throws Exception {
        EleKeywordSearchActivity page = signedInKeywordPage();
        keywordSearch(page, "team");
        keywordSearch(page, "safe");
        MainTestSupport.closePages();
        page = EleTestSupport.openPage(KEYWORD_PAGE, EleKeywordSearchActivity.class);
        RecyclerView history = page.findViewById(R.id.rv_keyword_history);
        MainTestSupport.shownRow(history, "team");
        // the row swiped to the left shows its delete action
        TextView safe = MainTestSupport.shownRow(history, "safe");
        Rect at = new Rect();
        safe.getGlobalVisibleRect(at);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            safe.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 10
                    ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at.right - 10 - i * 30, at.exactCenterY(), 0));
        }
        MainTestSupport.tap(MainTestSupport.shownRow(history, "Delete"));
        MainTestSupport.waitFor(() -> MainTestSupport.shownText(history, "safe") == null);
        MainTestSupport.tap(MainTestSupport.shownRow(history, "team"));
        MainTestSupport.shownRow(page.findViewById(R.id.rv_search_all), "Team leadership");
        MainTestSupport.closePages();
        RecyclerView kept = EleTestSupport.openPage(KEYWORD_PAGE, EleKeywordSearchActivity.class).findViewById(R.id.rv_keyword_history);
        MainTestSupport.shownRow(kept, "team");
        assertFalse(texts(kept).contains("safe"));
    }

    private static final String KEYWORD_PAGE = "cmp://com.nd.sdp.component.elsearch.ele-search/el_search?search_support=elearning";

    /** lisi's keyword page, opened as the study tab opens it. */
    private static EleKeywordSearchActivity signedInKeywordPage() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        boolean[] ready = new boolean[1];
        LazyInitManager.getReadyObservable("emylearn").subscribe(done -> ready[0] = done);
        EleTestSupport.waitFor(() -> ready[0]);
        return EleTestSupport.openPage(KEYWORD_PAGE, EleKeywordSearchActivity.class);
    }

    private static void keywordSearch(EleKeywordSearchActivity page, String keyword) {
        EditText field = page.findViewById(R.id.et_search_keyword);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The texts a result list shows. */
    private static List<String> texts(View list) {
        List<String> texts = new ArrayList<>();
        collect(list, texts);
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
