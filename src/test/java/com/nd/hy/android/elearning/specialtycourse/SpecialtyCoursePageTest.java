package com.nd.hy.android.elearning.specialtycourse;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.specialtycourse.view.main.ElSpecialtyCourseMainActivity;
import com.nd.hy.android.elearning.specialtycourse.view.main.ElSpecialtyCourseTestActivity;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscPlanDetailActivity;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscSpecialtyDetailActivity;
import com.nd.hy.android.elearning.specialtycourse.webview.EleSpecWebViewActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.SpecialtyStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The specialty courses (ele-specialty-course), from their stand-in server (SpecialtyStub). */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyCoursePageTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-specialty-course/";

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /** The specialty home lists the server's specialties under their colleges, its loader gone. */
    @Test
    public void mainPageListsTheSpecialtiesByCollege() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        ElSpecialtyCourseMainActivity page = EleTestSupport.openPage(COMPONENT + "main", ElSpecialtyCourseMainActivity.class);
        List<String> texts = new ArrayList<>();
        MainTestSupport.shownRow(page.getWindow().getDecorView(), "Software engineering");
        MainTestSupport.shownRow(page.getWindow().getDecorView(), "Accounting");
        EleTestSupport.texts(page.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Computer networks"));
        assertTrue(texts.toString(), texts.contains("Accounting"));
        assertTrue(texts.toString(), texts.contains("College of Engineering"));
        assertTrue(texts.toString(), texts.contains("College of Business"));
        // its loader gone once the list shows
        assertFalse(texts.toString(), texts.contains(page.getString(R.string.el_spec_wait_for_loading)));
        assertFalse(MainTestSupport.shown(page.findViewById(R.id.pb_empty_loader)));
        // a row's counts as the server gives them, the sticky header the college's name alone
        MainTestSupport.shownRow(page.getWindow().getDecorView(), String.format(page.getString(R.string.el_spec_course_count), "4"));
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.startsWith("Tv ")));
    }

    /**
     * A specialty's detail shows its plan for the enrolment year, and the plan's courses from the
     * server under its header: the user's passed courses of the plan's.
     */
    @Test
    public void detailShowsThePlanAndItsCourses() throws Exception {
        EleTestSupport.startInProject("zhangsan", "abc123456");
        EscSpecialtyDetailActivity page = EleTestSupport.openPage(COMPONENT + "detail?specialtyId=specialty-networks&startYear=2026",
                EscSpecialtyDetailActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.getWindow().getDecorView(), texts).contains("Computer networks, enrolled from 2026"));
        assertTrue(texts.toString(), texts.contains("Computer networks 2026"));
        RecyclerView catalog = find(page.getWindow().getDecorView(), RecyclerView.class);
        // the plan's four courses and the list's footer
        EleTestSupport.waitFor(() -> catalog.getAdapter().getItemCount() == 5);
        ((TabLayout) page.findViewById(R.id.tab_layout_spec_home)).getTabAt(1).select();
        MainTestSupport.shownRow(catalog, "Computer networks: foundations");
        assertEquals("0", countAbove(page.getWindow().getDecorView(), "of 4 courses passed"));
    }

    /**
     * Two specialties opened one after the other from the home, each by its row: each one's Courses
     * tab lists its plan's courses, with no error shown. Each detail's two loaders (its intro's and
     * its catalog's) save the plan at once, on their own threads: a save that both found missing
     * and both inserted failed the second on the plan's key, its catalog left empty. Each one's
     * filter bar reads its words (all terms, courses, credits): the first one's read none.
     */
    @Test
    public void twoSpecialtiesOpenedOneAfterTheOtherListTheirCourses() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        ElSpecialtyCourseMainActivity home = EleTestSupport.openPage(COMPONENT + "main", ElSpecialtyCourseMainActivity.class);
        // the sign-in's toast gone
        ShadowToast.reset();
        for (String[] specialty : new String[][] {{"Software engineering", "Software engineering: foundations"},
                {"Accounting", "Accounting: foundations"}}) {
            MainTestSupport.tap(MainTestSupport.shownRow(home.getWindow().getDecorView(), specialty[0]));
            EscSpecialtyDetailActivity page = MainTestSupport.waitForStarted(EscSpecialtyDetailActivity.class);
            MainTestSupport.tap(MainTestSupport.shownRow(page.findViewById(R.id.tab_layout_spec_home),
                    page.getString(R.string.el_spec_tab_title_course_catalog)));
            MainTestSupport.shownRow(find(page.getWindow().getDecorView(), RecyclerView.class), specialty[1]);
            // the filter bar's words, the first page opened's too
            View bar = (View) page.findViewById(R.id.rl_el_spec_search_condition_term).getParent();
            for (int word : new int[] {R.string.el_spec_search_all_term, R.string.el_spec_search_all_course, R.string.el_spec_search_all_score}) {
                MainTestSupport.shownRow(bar, page.getString(word));
            }
            page.onBackPressed();
            assertTrue(page.isFinishing());
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A plan's page (the share address "plan?planId=") shows the plan's title and its courses under
     * its header (the user's passed courses and exams and earned credits, each of the plan's total);
     * the catalog swiped up, the poster scrolls away and the plan's last course comes up.
     */
    @Test
    public void planPageShowsThePlanAndItsCourses() throws Exception {
        EleTestSupport.startInProject("zhangsan", "abc123456");
        EscPlanDetailActivity page = EleTestSupport.openPage(COMPONENT + "plan?planId=specialty-accounting-2026", EscPlanDetailActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.getWindow().getDecorView(), texts).contains("Accounting 2026"));
        RecyclerView catalog = page.findViewById(R.id.rv_el_spec_course_catalog);
        // the plan's four courses and the list's footer
        EleTestSupport.waitFor(() -> catalog.getAdapter().getItemCount() == 5);
        ((TabLayout) page.findViewById(R.id.tab_layout_spec_home)).getTabAt(1).select();
        MainTestSupport.shownRow(catalog, "Accounting: foundations");
        View decor = page.getWindow().getDecorView();
        assertEquals("0", countAbove(decor, "of 4 courses passed"));
        assertEquals("0", countAbove(decor, "of 0 exams passed"));
        assertEquals("0", countAbove(decor, "of 7 required credits earned"));
        assertEquals("0", countAbove(decor, "of 3 optional credits earned"));
        MainTestSupport.swipeUp(catalog);
        // the last course's row lies above the enrolment's bar
        View last = MainTestSupport.shownItem(catalog, "Accounting: seminar");
        View enrol = page.findViewById(R.id.fl_el_spec_enroll);
        int[] row = new int[2];
        int[] bar = new int[2];
        last.getLocationOnScreen(row);
        enrol.getLocationOnScreen(bar);
        assertTrue(enrol.isShown() && row[1] + last.getHeight() <= bar[1]);
    }

    /**
     * A plan the user has not enrolled in embeds the enrolment's button (ELENROLL_ADD_ENROLL_WHOLE);
     * the enrolment's state change (ELENROLL_STATE_CHANGE) reloads the plan, enrolled now: the
     * button goes.
     */
    @Test
    public void enrolStateChangeReloadsThePlanAndHidesItsEnrolButton() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EscPlanDetailActivity page = EleTestSupport.openPage(COMPONENT + "plan?planId=specialty-software-2026", EscPlanDetailActivity.class);
        View enrol = page.findViewById(R.id.fl_el_spec_enroll);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(enrol, texts).contains(page.getString(R.string.e_enroll_enroll)));
        SpecialtyStub.enroll(UCManager.getInstance().getCurrentUserId(), "specialty-software-2026");
        AppFactory.instance().triggerEvent(page, "ELENROLL_STATE_CHANGE", new MapScriptable());
        EleTestSupport.waitFor(() -> !enrol.isShown());
    }

    /** The catalog's course filter: the required courses only, asked of the server. */
    @Test
    public void catalogFilterShowsTheRequiredCourses() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EscPlanDetailActivity page = EleTestSupport.openPage(COMPONENT + "plan?planId=specialty-software-2025", EscPlanDetailActivity.class);
        RecyclerView catalog = page.findViewById(R.id.rv_el_spec_course_catalog);
        EleTestSupport.waitFor(() -> catalog.getAdapter().getItemCount() == 5);
        // the catalog is the plan's second tab
        ((TabLayout) page.findViewById(R.id.tab_layout_spec_home)).getTabAt(1).select();
        // the course filter's arrow, once the pager has come to the tab
        View arrow = page.findViewById(R.id.iv_el_spec_search_condition_course);
        MainTestSupport.waitFor(() -> {
            MainTestSupport.computeScrolls(arrow.getRootView());
            return MainTestSupport.shown(arrow);
        });
        MainTestSupport.tap(arrow);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = filter.getContentView().findViewById(R.id.lv_spec_search_popup_menu);
        // all, optional, required
        MainTestSupport.tap(MainTestSupport.shownRow(choices, page.getString(R.string.el_spec_course_type_required)));
        // the two required courses and the footer
        EleTestSupport.waitFor(() -> catalog.getAdapter().getItemCount() == 3);
        List<String> texts = new ArrayList<>();
        for (View row : EleTestSupport.rows(catalog)) {
            TextView title = row.findViewById(R.id.tv_title);
            if (title != null) {
                texts.add(title.getText().toString());
            }
        }
        assertEquals("[Software engineering: foundations, Software engineering: practice]", texts.toString());
        MainTestSupport.shownRow(catalog, "Software engineering: foundations");
        assertEquals(page.getString(R.string.el_spec_course_type_required),
                ((TextView) page.findViewById(R.id.tv_el_spec_search_condition_course)).getText().toString());
    }

    /** The learning map opens at the asked stage (term) and loads the server's map address for the plan; a locked unit of it lists the units to learn first. */
    @Test
    public void learningMapLoadsThePlansMapAtItsStage() throws Exception {
        EleTestSupport.startInProject("zhangsan", "abc123456");
        SpecialtyStub.enroll(UCManager.getInstance().getCurrentUserId(), "specialty-networks-2026");
        EleSpecWebViewActivity page = EleTestSupport.openPage(COMPONENT + "learningMap?planId=specialty-networks-2026&stageId=specialty-networks-2026-t2",
                EleSpecWebViewActivity.class);
        WebView map = find(page.getWindow().getDecorView(), WebView.class);
        EleTestSupport.waitFor(() -> shadowOf(map).getLastLoadedUrl() != null && shadowOf(map).getLastLoadedUrl().contains("/map?"));
        assertEquals("http://specialty-course-webfront.platform.example/v1/map?specialty_plan_id=specialty-networks-2026",
                shadowOf(map).getLastLoadedUrl().replaceFirst("(?s)&__mac=.*", ""));
        assertTrue(EleTestSupport.texts(page.getWindow().getDecorView(), new ArrayList<>()).contains("Term 2"));

        // a locked unit tapped on the map (its script calls the page): the dialog lists the units to learn first
        Object bridge = shadowOf(map).getJavascriptInterface("coursemap");
        Method jump = bridge.getClass().getMethod("jumpCmp", String.class);
        jump.setAccessible(true);
        jump.invoke(bridge, "{\"unit_id\":\"exam-9\",\"unit_type\":\"plan_exam\",\"title\":\"Final exam\",\"lock\":true,"
                + "\"pre_learning_units\":[{\"pre_unit_type\":\"business_course\",\"title\":\"Routing\",\"progress\":40,\"status\":0}]}");
        EleTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        String routing = String.format(page.getString(R.string.el_spec_first_name), page.getString(R.string.el_spec_courese), "Routing");
        assertEquals(Arrays.asList(routing, "40"), EleTestSupport.texts(MainTestSupport.shownItem(units, routing), new ArrayList<>()));
        // the dialog's own headings over the units
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainTestSupport.shownRow(dialog, page.getString(R.string.el_spec_term_require_one));
        assertEquals(new ArrayList<String>(), MainTestSupport.idWords(dialog));
    }

    /** The component's test page ("maintest", a page the app factory hands out) opens the specialty home from its button. */
    @Test
    public void testPageOpensTheSpecialtyHome() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        ElSpecialtyCourseTestActivity page = EleTestSupport.openGivenPage(COMPONENT + "maintest", ElSpecialtyCourseTestActivity.class);
        MainTestSupport.tap(page.findViewById(R.id.btn_specialty_list));
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        EleTestSupport.started(ElSpecialtyCourseMainActivity.class);
    }

    /** The user's count shown above the catalog header's label that reads the text. */
    private static String countAbove(View page, String label) throws Exception {
        View count = ((ViewGroup) MainTestSupport.shownRow(page, label).getParent()).getChildAt(0);
        assertTrue(MainTestSupport.shown(count));
        return ((TextView) count).getText().toString();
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
}
