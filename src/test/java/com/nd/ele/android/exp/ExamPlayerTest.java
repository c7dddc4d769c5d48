package com.nd.ele.android.exp;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.pk.vp.container.response.PkContainerActivity;
import com.nd.ele.android.exp.pk.vp.opponent.PkChooseOpponentActivity;
import com.nd.ele.android.exp.pk.vp.prepare.pk.PkPrepareActivity;
import com.nd.ele.android.exp.pk.vp.records.PkRecordsActivity;
import com.nd.ele.android.exp.pk.vp.result.answer.PkAnswerResultActivity;
import com.nd.ele.android.exp.pk.vp.result.challenge.PkChallengeResultActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ExamStub;
import stubserver.UcStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The exam player's periodic exams prepared and started, and a PK duel answered and its rival
 * challenged, their pages opened by their addresses by a signed-in user, against the exam
 * player's servers (PeriodicExamStub, PkStub, ExamStub, AnswerStub, MarkStub, ExamResourceStub).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamPlayerTest {
    private static final String CMP = "cmp://com.nd.sdp.component.elearning-exam-player/";
    private static final String PREPARE = CMP + "exam_prepare?periodic_exam_id=";

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The exam's page shows the exam, its answer time and the chances left; starting it makes a session and opens the paper. */
    @Test
    public void examIsPreparedAndStarted() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        PeriodPrepareActivity page = EleTestSupport.openPage(PREPARE + "periodic-basics", PeriodPrepareActivity.class);
        ExamPages.waitForTitle(page, "Basics");
        View shown = page.getWindow().getDecorView();
        MainTestSupport.shownRow(shown, app.getString(R.string.ele_exp_ped_question_count, 3));
        MainTestSupport.shownRow(shown, "30 min");
        MainTestSupport.tap(MainTestSupport.shownRow(shown, app.getString(R.string.ele_exp_ped_start_immediate_chance, 3)));
        StandardResponseContainerActivity paper = ExamPages.next(app, StandardResponseContainerActivity.class);
        assertEquals(1, ExamStub.sessions(uid, "exam-basics").size());
        assertFalse(paper.isFinishing());
    }

    /**
     * A PK duel between two users. The first takes it up from its prepare page and answers it
     * question by question, each marked as it is sent (40 + 0 + 30): the answer's result page shows
     * the score and the points; answered again, its result shows the best earlier score, and the rival
     * page the one chance left. The second
     * chooses the first as rival: the page shows the rival and the points at stake; the challenge,
     * answered all right, opens its result page: won.
     */
    @Test
    public void pkDuelIsAnsweredAndItsRivalChallenged() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        long rival = UCManager.getInstance().getCurrentUserId();
        String rivalName = UcStub.get().userJson(rival).getString("nick_name");
        PkPrepareActivity page = EleTestSupport.openPage(CMP + "pk_prepare?pk_id=pk-basics", PkPrepareActivity.class);
        ExamPages.waitForTitle(page, "Basics duel");
        // a first try: the button starts the challenge, with no latest score to answer again
        assertEquals("Start the challenge", ((TextView) page.findViewById(R.id.tv_first_response)).getText().toString());
        assertNull(MainTestSupport.shownText(page.getWindow().getDecorView(), "Answer again"));
        MainTestSupport.tap(page.findViewById(R.id.tv_first_response));
        ExamPages.answerInTurn(ExamPages.next(app, PkContainerActivity.class), "A", "A", "A");
        ExamPages.confirmSubmission();
        PkAnswerResultActivity answered = ExamPages.next(app, PkAnswerResultActivity.class);
        MainTestSupport.shownRow(answered.findViewById(R.id.tv_first_score), NumberUtil.decimalFormatScore(70f, 2));
        MainTestSupport.shownRow(answered.findViewById(R.id.tv_pk_reward), "70");
        // the first answer's result alone: a brush's best and current scores stay hidden
        assertFalse(answered.findViewById(R.id.tv_best_score).isShown());
        MainTestSupport.closePages();
        // answered again (40 + 0 + 0): the result shows the best earlier answer's score beside this one's
        page = EleTestSupport.openPage(CMP + "pk_prepare?pk_id=pk-basics", PkPrepareActivity.class);
        ExamPages.waitForTitle(page, "Basics duel");
        // "Answer again" shows with the latest score
        MainTestSupport.shownRow(page.findViewById(R.id.ll_newest_score), NumberUtil.decimalFormatScore(70f, 2));
        MainTestSupport.tap(MainTestSupport.shownRow(page.findViewById(R.id.ll_newest_score), "Answer again"));
        ExamPages.answerInTurn(ExamPages.next(app, PkContainerActivity.class), "A", "A", "B");
        ExamPages.confirmSubmission();
        PkAnswerResultActivity brushed = ExamPages.next(app, PkAnswerResultActivity.class);
        MainTestSupport.shownRow(brushed.findViewById(R.id.tv_best_score), NumberUtil.decimalFormatScore(70f, 2));
        MainTestSupport.shownRow(brushed.findViewById(R.id.tv_current_score), NumberUtil.decimalFormatScore(40f, 2));
        // the rival page reads the chances left: one of the three, after two answers
        PkChooseOpponentActivity mine = EleTestSupport.openPage(CMP + "pk_match?pk_id=pk-basics&rival_id=" + UcStub.get().uid("lisi"), PkChooseOpponentActivity.class);
        TextView rule = mine.findViewById(R.id.tv_pk_rule);
        EleTestSupport.waitFor(() -> MainTestSupport.shown(rule) && rule.getText().toString().startsWith("Challenges left: 1. A win scores "));
        MainTestSupport.closePages();

        app = EleTestSupport.startSignedIn("lisi", "def123456");
        PkChooseOpponentActivity match = EleTestSupport.openPage(CMP + "pk_match?pk_id=pk-basics&rival_id=" + rival, PkChooseOpponentActivity.class);
        TextView name = match.findViewById(R.id.tv_opponent_name);
        EleTestSupport.waitFor(() -> rivalName.equals(name.getText().toString()));
        // the chances left: three less lisi's duels (an earlier test's challenge among them)
        int left = 3 - ExamStub.sessions(UCManager.getInstance().getCurrentUserId(), "exam-pk").size();
        assertEquals(app.getString(R.string.ele_exp_pk_rule, left, "3", "0", "1"), ((TextView) match.findViewById(R.id.tv_pk_rule)).getText().toString());
        MainTestSupport.tap(match.findViewById(R.id.tv_response));
        ExamPages.answerInTurn(ExamPages.next(app, PkContainerActivity.class), "A", "A,C", "A");
        ExamPages.confirmSubmission();
        PkChallengeResultActivity result = ExamPages.next(app, PkChallengeResultActivity.class);
        String won = app.getString(R.string.ele_exp_pk_win_tip);
        EleTestSupport.waitFor(() -> won.equals(String.valueOf(result.findViewById(R.id.iv_result).getContentDescription())));
        assertEquals(rivalName, ((TextView) result.findViewById(R.id.tv_challenger_name)).getText().toString());
    }

    /** A duel answered: the title bar's score counts the last question's mark too (40 + 0 + 30). */
    @Test
    public void pkTitleBarCountsTheLastQuestion() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhaoliu", "jkl123456");
        PkPrepareActivity page = EleTestSupport.openPage(CMP + "pk_prepare?pk_id=pk-basics", PkPrepareActivity.class);
        ExamPages.waitForTitle(page, "Basics duel");
        MainTestSupport.tap(page.findViewById(R.id.tv_first_response));
        PkContainerActivity paper = ExamPages.next(app, PkContainerActivity.class);
        ExamPages.answerInTurn(paper, "A", "A", "A");
        String score = app.getString(R.string.ele_exp_core_score_unit, NumberUtil.decimalFormatScore(70f, 2));
        EleTestSupport.waitFor(() -> score.equals(((TextView) paper.findViewById(R.id.tv_my_score_title)).getText().toString()));
    }

    /** A user whose chances of the duel are all used is refused the challenge on the rival page. */
    @Test
    public void pkChallengeIsRefusedOnceNoChanceIsLeft() throws Exception {
        Application app = EleTestSupport.startSignedIn("wangwu", "ghi123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        while (ExamStub.sessions(uid, "exam-pk").size() < 3) {
            ExamStub.newSession(uid, "exam-pk");
        }
        PkChooseOpponentActivity match = EleTestSupport.openPage(CMP + "pk_match?pk_id=pk-basics&rival_id=" + UcStub.get().uid("zhangsan"), PkChooseOpponentActivity.class);
        TextView rule = match.findViewById(R.id.tv_pk_rule);
        EleTestSupport.waitFor(() -> MainTestSupport.shown(rule) && rule.getText().toString().startsWith("Challenges left: 0. "));
        MainTestSupport.tap(match.findViewById(R.id.tv_response));
        String none = app.getString(R.string.ele_exp_pk_chance_ran_out);
        EleTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && EleTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains(none));
    }

    /**
     * A duel's records, from its prepare page: the search's filter (the user as defender or
     * challenger, and the duel) finds the challenge the user made, shown with its rival.
     */
    @Test
    public void pkRecordsShowTheChallengesMade() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        long rival = UcStub.get().uid("zhangsan");
        PkPrepareActivity page = EleTestSupport.openPage(CMP + "pk_prepare?pk_id=pk-basics", PkPrepareActivity.class);
        ExamPages.waitForTitle(page, "Basics duel");
        ExpDataLayerHelper.INSTANCE.getPkGatewayService().postPkChallenge("pk-basics", rival).toBlocking().first();
        MainTestSupport.tap(page.findViewById(R.id.tv_pk_records));

        PkRecordsActivity records = ExamPages.next(app, PkRecordsActivity.class);
        List<TextView> rivals = new ArrayList<>();
        EleTestSupport.waitFor(() -> !ExamPages.rowViews(records.findViewById(R.id.rv_records), R.id.tv_right_name, rivals).isEmpty());
        assertEquals(1, rivals.size());
        MainTestSupport.shownRow(records.findViewById(R.id.rv_records), UcStub.get().userJson(rival).getString("nick_name"));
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
