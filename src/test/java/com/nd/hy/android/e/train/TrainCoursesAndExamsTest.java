package com.nd.hy.android.e.train;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainChooseCourseActivity;
import com.nd.hy.android.elearning.EleTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.TrainStub;
import stubserver.UcStub;

import static com.nd.component.MainTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A training's optional courses picked from the intro's menu, and its exams tab
 * (cmp://com.nd.elearning.train/etraincert?trainId=train-3), after sign-in, with TrainStub's
 * training whose courses are picked and whose exams are the exam server's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainCoursesAndExamsTest {

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /**
     * The menu's course picker: the required course counted, too few hours picked keep the picks
     * from being sent, enough are sent and kept by the server.
     */
    @Test
    public void coursesPickedFromTheMenuAreSent() throws Exception {
        long uid = UcStub.get().uid("lisi");
        EleTrainCertificationTrainIntroActivity page = open();
        Toolbar toolbar = page.findViewById(R.id.tb_ele_etc_train_intro);
        // the menu's action opens the header menu once the training's menu items are in
        EleTestSupport.waitFor(() -> toolbar.getMenu().performIdentifierAction(R.id.action_main, 0)
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View manage = menuRow("Manage courses");
        assertEquals("[]", MainTestSupport.idWords(manage.getRootView()).toString());
        MainTestSupport.tap(manage);
        EleTrainChooseCourseActivity picker = EleTestSupport.started(EleTrainChooseCourseActivity.class);
        RecyclerView list = picker.findViewById(R.id.ele_etc_rv_choose_course);
        TextView picked = picker.findViewById(R.id.ele_etc_tv_picked_hour);
        View submit = picker.findViewById(R.id.ele_etc_btn_submit_courses);
        EleTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Pick courses of 3 hours, picked: 1", picked.getText().toString());
        assertFalse(submit.isEnabled());
        MainTestSupport.tap(courseRow(list, "Giving feedback"));
        assertEquals("Pick courses of 3 hours, picked: 2", picked.getText().toString());
        assertFalse(submit.isEnabled());
        MainTestSupport.tap(courseRow(list, "Giving feedback"));
        MainTestSupport.tap(courseRow(list, "Running meetings"));
        assertTrue(submit.isEnabled());
        MainTestSupport.tap(submit);
        EleTestSupport.waitFor(picker::isFinishing);
        assertEquals(List.of("train-3-course-3"), TrainStub.picks("train-3", uid));
    }

    /**
     * The exams tab: each exam of the training as the user stands in it; one that asks for hours
     * not yet studied is closed, the other opens the exam's prepare page.
     */
    @Test
    public void examsTabListsTheTrainingsExams() throws Exception {
        EleTrainCertificationTrainIntroActivity page = open();
        TabLayout tabs = page.findViewById(R.id.tbl_ele_etc_train);
        EleTestSupport.waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        EleTestSupport.waitFor(() -> page.findViewById(R.id.rv_exam_list) != null);
        RecyclerView list = page.findViewById(R.id.rv_exam_list);
        View basics = MainTestSupport.shownItem(list, "Basics");
        assertEquals("Study the hours first", text(basics, R.id.tv_exam_status));
        assertEquals("0 of 1 hours studied", text(basics, R.id.tv_exam_required_has_finish));
        assertFalse(basics.findViewById(R.id.exam_list_item).isEnabled());
        MainTestSupport.tap(MainTestSupport.shownRow(list, "Basics assessment"));
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MeasurePrepareActivity prepare = EleTestSupport.started(MeasurePrepareActivity.class);
        EleTestSupport.waitFor(() -> "Basics assessment".equals(
                ((ExamSimpleHeader) prepare.findViewById(R.id.sh_header)).getCenterView().getText().toString()));
    }

    private static EleTrainCertificationTrainIntroActivity open() throws Exception {
        return EleTestSupport.openPage("cmp://com.nd.elearning.train/etraincert?trainId=train-3",
                EleTrainCertificationTrainIntroActivity.class);
    }

    /** The shown row of the intro's header menu with the text. */
    private static View menuRow(String text) throws Exception {
        return MainTestSupport.shownItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menu_list), text);
    }

    /** The shown title of the course's row. */
    private static View courseRow(RecyclerView list, String title) throws Exception {
        return MainTestSupport.shownRow(list, title);
    }
}
