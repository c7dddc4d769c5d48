package com.nd.ele.android.exp;

import android.app.Application;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.pk.vp.container.response.PkContainerActivity;
import com.nd.ele.android.exp.pk.vp.opponent.PkChooseOpponentActivity;
import com.nd.ele.android.exp.pk.vp.prepare.pk.PkPrepareActivity;
import com.nd.ele.android.exp.pk.vp.result.challenge.PkChallengeResultActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ExamStub;
import stubserver.UcStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The exam player's periodic exams and PK duels prepared and started, and a rival challenged,
 * their pages opened by their addresses by a signed-in user, against the exam player's servers
 * (PeriodicExamStub, PkStub, ExamStub, AnswerStub, ExamResourceStub).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamPlayerTest {
    private static final String CMP = "cmp://com.nd.sdp.component.elearning-exam-player/";
    private static final String PREPARE = CMP + "exam_prepare?periodic_exam_id=";

    @After
    public void closePages() {
        EleTestSupport.closePages();
    }

    /** The exam's page shows the exam and the chances left; starting it makes a session and opens the paper. */
    @Test
    public void examIsPreparedAndStarted() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        PeriodPrepareActivity page = EleTestSupport.openPage(PREPARE + "periodic-basics", PeriodPrepareActivity.class);
        Button start = page.findViewById(R.id.tv_response);
        ExamPages.waitForTitle(page, "Basics");
        assertEquals(app.getString(R.string.ele_exp_ped_question_count, 3), ((TextView) page.findViewById(R.id.tv_question_count)).getText().toString());
        assertEquals(app.getString(R.string.ele_exp_ped_start_immediate_chance, 3), start.getText().toString());

        start.performClick();
        StandardResponseContainerActivity paper = ExamPages.next(app, StandardResponseContainerActivity.class);
        assertEquals(1, ExamStub.sessions(uid, "exam-basics").size());
        assertFalse(paper.isFinishing());
    }

    /** A PK duel's page shows the duel; taking it up makes the user's answer, a session of its exam, and opens the duel's paper. */
    @Test
    public void pkDuelIsPreparedAndTakenUp() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        PkPrepareActivity page = EleTestSupport.openPage(CMP + "pk_prepare?pk_id=pk-basics", PkPrepareActivity.class);
        ExamPages.waitForTitle(page, "Basics duel");
        page.findViewById(R.id.tv_first_response).performClick();
        PkContainerActivity duel = ExamPages.next(app, PkContainerActivity.class);
        EleTestSupport.waitFor(() -> ExamStub.sessions(uid, "exam-pk").size() == 1);
        assertFalse(duel.isFinishing());
    }

    /**
     * A rival chosen for the duel: the page shows the rival's standing and the points at stake;
     * the challenge makes the challenger's answer (a session of the duel's exam) and opens its
     * paper; the challenge's result page shows the rival, whose answer it waits for.
     */
    @Test
    public void rivalIsChallengedAndTheChallengeShown() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        long rival = UcStub.get().uid("zhangsan");
        String rivalName = UcStub.get().userJson(rival).getString("nick_name");
        PkChooseOpponentActivity page = EleTestSupport.openPage(CMP + "pk_match?pk_id=pk-basics&rival_id=" + rival, PkChooseOpponentActivity.class);
        TextView name = page.findViewById(R.id.tv_opponent_name);
        EleTestSupport.waitFor(() -> rivalName.equals(name.getText().toString()));
        assertEquals(app.getString(R.string.ele_exp_pk_rule, 3, "3", "0", "1"), ((TextView) page.findViewById(R.id.tv_pk_rule)).getText().toString());

        page.findViewById(R.id.tv_response).performClick();
        ExamPages.next(app, PkContainerActivity.class);
        EleTestSupport.waitFor(() -> ExamStub.sessions(uid, "exam-pk").size() == 1);

        // the first challenge's record, as the duel's page opens it once answered
        PkChallengeResultActivity result = EleTestSupport.openPage(CMP + "pk_result?pk_record_id=1", PkChallengeResultActivity.class);
        TextView rivalShown = result.findViewById(R.id.tv_challenger_name);
        EleTestSupport.waitFor(() -> rivalName.equals(rivalShown.getText().toString()));
        assertEquals(app.getString(R.string.ele_exp_pk_wait_tip), String.valueOf(result.findViewById(R.id.iv_result).getContentDescription()));
    }

    /** An exam whose time is over shows as finished, and cannot be started. */
    @Test
    public void examWhoseTimeIsOverCannotBeStarted() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        PeriodPrepareActivity page = EleTestSupport.openPage(PREPARE + "periodic-closed", PeriodPrepareActivity.class);
        Button start = page.findViewById(R.id.tv_response);
        EleTestSupport.waitFor(() -> app.getString(R.string.ele_exp_ped_finished).equals(start.getText().toString()));
        assertFalse(start.isEnabled());
    }
}
