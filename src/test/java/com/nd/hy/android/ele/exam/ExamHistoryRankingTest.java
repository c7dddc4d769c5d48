package com.nd.hy.android.ele.exam;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.ele.exam.view.history.HistoryResultListActivity;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.ExamStub;
import stubserver.UcStub;

import static org.junit.Assert.assertEquals;

/**
 * The e-exam's history and ranking of an exam (cmp://com.nd.hy.e-exam/exam_history and
 * exam_ranking, as the exam's result pages open them), opened after sign-in, with the sessions of
 * ExamStub as EExamStub gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamHistoryRankingTest {

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    private static void scoredSession(long uid, String examId, double score, long costSeconds) throws Exception {
        String session = ExamStub.newSession(uid, examId).getString("id");
        ExamStub.scored(session, Collections.singletonMap("q1", score), costSeconds);
    }

    /** The scores of the list's rows, in order. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : EleTestSupport.rows(list)) {
            TextView text = row.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The user's sessions of an exam, the newest first, each with its score and the time it took. */
    @Test
    public void historyListsTheSessionsNewestFirst() throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        scoredSession(uid, "exam-closed", 80, 300);
        scoredSession(uid, "exam-closed", 55, 200);
        HistoryResultListActivity page = EleTestSupport.openPage(
                "cmp://com.nd.hy.e-exam/exam_history?exam_id=exam-closed", HistoryResultListActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_history_list);
        EleTestSupport.waitFor(() -> list.getAdapter() != null && column(list, R.id.tv_score).size() == 2);
        assertEquals(java.util.Arrays.asList("55", "80"), column(list, R.id.tv_score));
        MainTestSupport.shownRow(list, "80");
        MainTestSupport.shownRow(list, "Time used 5 min 0 s");
    }

    /** The close event another component sends to the exam closes the history. */
    @Test
    public void closeHistoryEventClosesTheHistory() throws Exception {
        HistoryResultListActivity page = EleTestSupport.openPage(
                "cmp://com.nd.hy.e-exam/exam_history?exam_id=exam-closed", HistoryResultListActivity.class);
        AppFactory.instance().triggerEvent(page, "ele.measure.ON_CLOSE_HISTORY_RESULT_LIST", new MapScriptable());
        EleTestSupport.waitFor(page::isFinishing);
    }

    /** Each user's best score ranked, and the user's own place by its best. */
    @Test
    public void rankingOrdersTheBestScoresAndShowsTheUsersPlace() throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        scoredSession(UcStub.get().uid("zhangsan"), "exam-online", 90, 200);
        scoredSession(uid, "exam-online", 70, 100);
        scoredSession(uid, "exam-online", 85, 150);
        ExamRankingListActivity page = EleTestSupport.openPage(
                "cmp://com.nd.hy.e-exam/exam_ranking?exam_id=exam-online", ExamRankingListActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_rank_list);
        EleTestSupport.waitFor(() -> list.getAdapter() != null && column(list, R.id.exam_rank_name).size() == 2);
        assertEquals(java.util.Arrays.asList("Zhang San", "Li Si"), column(list, R.id.exam_rank_name));
        // the row takes the list's width, the header reads no layout word
        assertEquals(list.getWidth(), MainTestSupport.shownItem(list, "Zhang San").getWidth());
        assertEquals(Collections.emptyList(), MainTestSupport.idWords(page.getWindow().getDecorView()));
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_my_ranking)).getText().toString());
        assertEquals("85", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
    }

    /** The history of an exam the server does not know shows its refusal. */
    @Test
    public void unknownExamHistoryShowsTheRefusal() throws Exception {
        HistoryResultListActivity page = EleTestSupport.openPage(
                "cmp://com.nd.hy.e-exam/exam_history?exam_id=exam-none", HistoryResultListActivity.class);
        TextView tip = page.findViewById(R.id.tv_tip);
        EleTestSupport.waitFor(() -> "exam exam-none not found".contentEquals(tip.getText()));
    }
}
