package com.nd.hy.android.e.exam;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.e.exam.center.main.view.list.my.MyExamListActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ExamStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The exam center's prepare page (cmp://com.nd.elearning.exam-center/exam_preparation, where the
 * e-exam's configured exam_preparation leads), opened after sign-in, with the exams of ExamStub as
 * ExamCenterStub gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamCenterPageTest {

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /** The exam's name, questions, time and scores, and the way to start it with the chances left. */
    @Test
    public void preparePageShowsTheExamAndTheWayToStart() throws Exception {
        MeasurePrepareActivity page = EleTestSupport.openPage(
                "cmp://com.nd.elearning.exam-center/exam_preparation?exam_id=exam-assessment", MeasurePrepareActivity.class);
        TextView response = page.findViewById(R.id.tv_response);
        EleTestSupport.waitFor(() -> "Start the exam (3 chances left)".contentEquals(response.getText()));
        assertTrue(response.isEnabled());
        assertEquals("Basics assessment", ((ExamSimpleHeader) page.findViewById(R.id.sh_header)).getCenterView().getText().toString());
        assertEquals("3 questions", text(page, R.id.tv_question_count));
        assertEquals("30 minutes", text(page, R.id.tv_duration));
        assertEquals("Total score 100   Pass score 60", text(page, R.id.tv_pass_score));
    }

    /** An exam whose time is over shows finished, and cannot be started. */
    @Test
    public void endedExamCannotBeStarted() throws Exception {
        MeasurePrepareActivity page = EleTestSupport.openPage(
                "cmp://com.nd.elearning.exam-center/exam_preparation?exam_id=exam-closed", MeasurePrepareActivity.class);
        TextView response = page.findViewById(R.id.tv_response);
        EleTestSupport.waitFor(() -> "Finished".contentEquals(response.getText()));
        assertFalse(response.isEnabled());
    }

    /** An exam the server does not know: the page tells the server's refusal in place of the exam. */
    @Test
    public void unknownExamShowsTheRefusal() throws Exception {
        MeasurePrepareActivity page = EleTestSupport.openPage(
                "cmp://com.nd.elearning.exam-center/exam_preparation?exam_id=exam-none", MeasurePrepareActivity.class);
        LoadingAndTipView tip = page.findViewById(R.id.view_loading_and_tip);
        EleTestSupport.waitFor(() -> "exam exam-none not found".contentEquals(tip.getErrorTitleTextView().getText()));
    }

    /** My exams (a page the app factory hands out): the exams the user has sessions in, each a card that opens its prepare page. */
    @Test
    public void myExamsListTheExamsTaken() throws Exception {
        ExamStub.newSession(UCManager.getInstance().getCurrentUserId(), "exam-pk");
        MyExamListActivity page = EleTestSupport.openGivenPage("cmp://com.nd.elearning.exam-center/myexam", MyExamListActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_exam_center_my_paper_list);
        MainTestSupport.tap(MainTestSupport.shownItem(list, "Basics duel"));
        EleTestSupport.idle();
        MeasurePrepareActivity prepare = EleTestSupport.started(MeasurePrepareActivity.class);
        EleTestSupport.waitFor(() -> "Basics duel".equals(((ExamSimpleHeader) prepare.findViewById(R.id.sh_header)).getCenterView().getText().toString()));
    }

    private static String text(MeasurePrepareActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
