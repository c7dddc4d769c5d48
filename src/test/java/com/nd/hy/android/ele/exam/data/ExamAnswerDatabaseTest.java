package com.nd.hy.android.ele.exam.data;

import android.app.Application;

import com.nd.component.MainTestSupport;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.service.manager.ProblemManager;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.elearning.EleTestSupport;
import com.raizlabs.android.dbflow.config.ExamDataGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The e-exam's answers and marks kept on the device (HyeeExamDatabase, through the classes DBFlow
 * generates for ExamDataGeneratedDatabaseHolder), started as the e-exam's platform starts it and
 * used through its ProblemManager, for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamAnswerDatabaseTest {

    private final ProblemManager mManager = new ProblemManager();

    @Before
    public void setUp() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        FlowManager.init(new FlowConfig.Builder(app)
                .addDatabaseHolder(ExamDataGeneratedDatabaseHolder.class)
                .build());
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    private static AnswerInfo answer(String questionId, String choice, int costSecond) {
        AnswerInfo answer = new AnswerInfo();
        answer.setExamId("exam-basics");
        answer.setSessionId("session-1");
        answer.setQuestionId(questionId);
        answer.setQtiAnswer(Collections.singletonMap("RESPONSE_1-1", Collections.singletonList(choice)));
        answer.addSubAnswerInfo(choice);
        answer.setCostSecond(costSecond);
        return answer;
    }

    /** An answer saved again replaces the question's earlier one; a deleted question's answer goes. */
    @Test
    public void answerKeptOncePerQuestionUntilDeleted() {
        mManager.saveAnswerInfoToDb(answer("q1", "A", 5)).toBlocking().single();
        mManager.saveAnswerInfoToDb(answer("q1", "B", 9)).toBlocking().single();
        mManager.saveAnswerInfoToDb(answer("q2", "C", 3)).toBlocking().single();

        List<AnswerInfo> saved = mManager.getDbAnswerInfoList("exam-basics", "session-1").toBlocking().single();
        assertEquals(2, saved.size());
        AnswerInfo first = saved.get(0).getQuestionId().equals("q1") ? saved.get(0) : saved.get(1);
        assertEquals(UcManager.getUserId(), first.getUserId());
        assertEquals(9, first.getCostSecond());
        assertEquals(Collections.singletonList("B"), ((Map<?, ?>) first.getQtiAnswer()).get("RESPONSE_1-1"));
        assertEquals(Collections.singletonList("B"), first.getAnswer());
        assertTrue(mManager.getDbAnswerInfoList("exam-basics", "session-2").toBlocking().single().isEmpty());

        mManager.deleteDbAnswerInfo("exam-basics", "session-1", Collections.singletonList("q1")).toBlocking().single();
        saved = mManager.getDbAnswerInfoList("exam-basics", "session-1").toBlocking().single();
        assertEquals(1, saved.size());
        assertEquals("q2", saved.get(0).getQuestionId());
    }

    /** A question's mark saved again replaces the earlier one; clearing the exam's marks drops all. */
    @Test
    public void marksKeptPerQuestionIndexUntilCleared() {
        mManager.saveLocalUserMark(mark(0, true)).toBlocking().single();
        mManager.saveLocalUserMark(mark(1, true)).toBlocking().single();
        mManager.saveLocalUserMark(mark(0, false)).toBlocking().single();

        List<AnswerMarkInfo> marks = mManager.getLocalUserMark("exam-basics", "session-1").toBlocking().single();
        assertEquals(2, marks.size());
        for (AnswerMarkInfo mark : marks) {
            assertEquals(mark.getQuestionIndex() == 1, mark.getMark());
        }

        mManager.clearLocalUserMark("exam-basics").toBlocking().single();
        assertTrue(mManager.getLocalUserMark("exam-basics", "session-1").toBlocking().single().isEmpty());
    }

    private static AnswerMarkInfo mark(int questionIndex, boolean mark) {
        AnswerMarkInfo markInfo = new AnswerMarkInfo();
        markInfo.setUserId(UcManager.getUserId());
        markInfo.setExamId("exam-basics");
        markInfo.setSessionId("session-1");
        markInfo.setQuestionIndex(questionIndex);
        markInfo.setMark(mark);
        return markInfo;
    }
}
