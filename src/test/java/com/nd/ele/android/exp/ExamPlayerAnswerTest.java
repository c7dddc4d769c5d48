package com.nd.ele.android.exp;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.exp.ability.vp.prepare.AbilityPrepareActivity;
import com.nd.ele.android.exp.ability.vp.record.AbilityRecordActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlinePrepareActivity;
import com.nd.ele.android.exp.period.vp.online.result.score.OnlineScoreActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.questionnaire.vp.history.QuestionnaireHistoryActivity;
import com.nd.ele.android.exp.questionnaire.vp.prepare.QuestionnairePrepareActivity;
import com.nd.ele.android.exp.questionnaire.vp.result.QuestionnaireResultActivity;
import com.nd.ele.android.exp.wq.detail.WqDetailContainerActivity;
import com.nd.ele.android.exp.wq.wqlist.WqListActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultActivity;
import com.nd.ele.android.exp.period.vp.period.result.score.PeriodScoreActivity;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AnswerStub;
import stubserver.ExamStub;

import static com.nd.ele.android.exp.ExamPages.answerAndSubmit;
import static com.nd.ele.android.exp.ExamPages.next;
import static com.nd.ele.android.exp.ExamPages.waitForTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam player's papers answered and submitted (periodic and online exams, questionnaires,
 * ability tests), opened by their addresses by a signed-in user, against the exam player's
 * servers (ExamStub, AnswerStub, ExamResourceStub and the stubs of each kind of exam).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamPlayerAnswerTest {
    private static final String CMP = "cmp://com.nd.sdp.component.elearning-exam-player/";
    private static final String PREPARE = CMP + "exam_prepare?periodic_exam_id=";
    private static final String ONLINE = CMP + "online_exam?online_exam_id=";
    private static final String QUESTIONNAIRE = CMP + "questionnaire_prepare?questionnaire_id=questionnaire-course";

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * The paper's questions answered (through the question player's script interface, as its page
     * does) and the paper submitted from the answer card: the score page shows the score the
     * server marked (40 + 0 + 30 of 100, passed), the result page the questions answered right.
     */
    @Test
    public void examIsAnsweredSubmittedAndScored() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        PeriodPrepareActivity page = EleTestSupport.openPage(PREPARE + "periodic-basics", PeriodPrepareActivity.class);
        waitForTitle(page, "Basics");
        MainTestSupport.tap(page.findViewById(R.id.tv_response));
        StandardResponseContainerActivity paper = next(app, StandardResponseContainerActivity.class);
        answerAndSubmit(paper, "A", "A", "A");

        PeriodScoreActivity score = next(app, PeriodScoreActivity.class);
        TextView value = score.findViewById(R.id.tv_score_value);
        String seventy = NumberUtil.decimalFormatScore(70f, 2);
        EleTestSupport.waitFor(() -> seventy.equals(value.getText().toString()));
        assertEquals(app.getString(R.string.ele_exp_ped_passed_hint), ((TextView) score.findViewById(R.id.tv_result_hint)).getText().toString());
        // its close timer is a ring, its seconds shown on it alone (the ring draws no percent of its own)
        View timer = score.findViewById(R.id.rpb_timer);
        TextView seconds = score.findViewById(R.id.btn_timer);
        assertTrue(seconds.getText().toString(), timer.isShown() && MainTestSupport.shown(seconds) && seconds.getText().toString().matches("\\d"));
        assertEquals("", String.join("", EleTestSupport.texts(timer, new ArrayList<>())));
        assertEquals(timer.getHeight(), timer.getWidth());

        // the session's result page: two of the three questions right
        String session = ExamStub.sessions(UCManager.getInstance().getCurrentUserId(), "exam-basics").get(0).getString("id");
        PeriodResultActivity result = EleTestSupport.openPage(CMP + "exam_result?session_id=" + session, PeriodResultActivity.class);
        EleTestSupport.waitFor(() -> {
            TextView count = result.findViewById(R.id.tv_result_correct_count);
            return count != null && "2/3".equals(count.getText().toString());
        });
        // the exam's page again: taken once of its three chances
        PeriodPrepareActivity again = EleTestSupport.openPage(PREPARE + "periodic-basics", PeriodPrepareActivity.class);
        TextView retake = again.findViewById(R.id.tv_response);
        EleTestSupport.waitFor(() -> "Take again (2 left)".equals(retake.getText().toString()));
    }

    /**
     * An online exam's page shows it; answered and submitted, its score page shows the marked
     * score (70 of 100), and the exam's wrong-question list the question answered wrong; its row
     * opens the question's detail page, headed by its place among the exam's wrong questions.
     */
    @Test
    public void onlineExamIsAnsweredAndScored() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        OnlinePrepareActivity page = EleTestSupport.openPage(ONLINE + "online-basics", OnlinePrepareActivity.class);
        waitForTitle(page, "Online basics");
        // the header shows the exam's name between Exit and the wrong questions' button
        MainTestSupport.shownRow(page.findViewById(R.id.tv_header_center), "Online basics");
        MainTestSupport.shownRow(page.getWindow().getDecorView(), app.getString(R.string.ele_exp_ped_wrong_question));
        MainTestSupport.tap(page.findViewById(R.id.tv_response));
        answerAndSubmit(next(app, StandardResponseContainerActivity.class), "A", "A", "A");
        OnlineScoreActivity score = next(app, OnlineScoreActivity.class);
        TextView value = score.findViewById(R.id.tv_score_value);
        String seventy = NumberUtil.decimalFormatScore(70f, 2);
        EleTestSupport.waitFor(() -> seventy.equals(value.getText().toString()));
        assertEquals("Correct answers 2/3", ((TextView) score.findViewById(R.id.tv_correct_count)).getText().toString());
        assertTrue(((TextView) score.findViewById(R.id.tv_cost_time)).getText().toString().startsWith("Time used "));
        // its 3-second close timer is a ring: as wide as high, of a ring's size
        View timer = score.findViewById(R.id.rpb_timer);
        float density = score.getResources().getDisplayMetrics().density;
        assertTrue(MainTestSupport.shown(timer));
        assertEquals(timer.getHeight(), timer.getWidth());
        assertTrue(timer.getWidth() + "px", timer.getWidth() >= 32 * density && timer.getWidth() <= 96 * density);

        WqListActivity list = EleTestSupport.openPage(CMP + "wq_online_exam_list?online_exam_id=online-basics&exam_name=Online%20basics", WqListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_questions);
        EleTestSupport.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tv_question_type) != null);
        MainTestSupport.shownRow(rows, app.getString(R.string.ele_exp_wq_question_type_multiple_choice));
        assertEquals("Online basics", ((TextView) list.findViewById(R.id.tv_header_center)).getText().toString());
        MainTestSupport.tap(rows.getChildAt(0));
        WqDetailContainerActivity detail = next(app, WqDetailContainerActivity.class);
        EleTestSupport.waitFor(() -> MainTestSupport.shownText(detail.getWindow().getDecorView(), "1/1") != null);
    }

    /**
     * A wrong question's reasons opened on its detail page, and the program sent to the
     * background: the page's state is written to a parcel, as Android keeps it, and the page comes
     * back from it.
     */
    @Test
    public void wrongReasonsOpenSurviveTheBackground() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        OnlinePrepareActivity page = EleTestSupport.openPage(ONLINE + "online-basics", OnlinePrepareActivity.class);
        waitForTitle(page, "Online basics");
        MainTestSupport.tap(page.findViewById(R.id.tv_response));
        answerAndSubmit(next(app, StandardResponseContainerActivity.class), "A", "A", "A");
        TextView value = next(app, OnlineScoreActivity.class).findViewById(R.id.tv_score_value);
        EleTestSupport.waitFor(() -> value.getText().length() > 0);
        RecyclerView rows = EleTestSupport.openPage(CMP + "wq_online_exam_list?online_exam_id=online-basics&exam_name=Online%20basics", WqListActivity.class).findViewById(R.id.rv_questions);
        EleTestSupport.waitFor(() -> rows.getChildCount() > 0);
        MainTestSupport.tap(rows.getChildAt(0));
        ActivityController<WqDetailContainerActivity> detail = MainTestSupport.waitForStartedPage(WqDetailContainerActivity.class);
        EleTestSupport.waitFor(() -> detail.get().findViewById(R.id.rl_wrong_reason) != null && detail.get().findViewById(R.id.rl_wrong_reason).isShown());
        MainTestSupport.tap(detail.get().findViewById(R.id.rl_wrong_reason));
        EleTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && MainTestSupport.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK") != null);

        Bundle saved = new Bundle();
        detail.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(WqDetailContainerActivity.class.getClassLoader());
        parcel.recycle();
        WqDetailContainerActivity again = MainTestSupport.track(Robolectric.buildActivity(WqDetailContainerActivity.class, detail.get().getIntent()).setup(back)).get();
        EleTestSupport.waitFor(() -> MainTestSupport.shownText(again.getWindow().getDecorView(), "1/1") != null);
    }

    /** A questionnaire answered and sent: the server keeps the answers, and the result page opens. */
    @Test
    public void questionnaireIsAnsweredAndSent() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        QuestionnairePrepareActivity page = EleTestSupport.openPage(QUESTIONNAIRE, QuestionnairePrepareActivity.class);
        TextView start = page.findViewById(R.id.tv_response);
        String startText = app.getString(R.string.ele_exp_questionnaire_start_immediately_chance, 2);
        EleTestSupport.waitFor(() -> startText.equals(start.getText().toString()));
        MainTestSupport.tap(start);
        answerAndSubmit(next(app, StandardResponseContainerActivity.class), "A", "B");

        QuestionnaireResultActivity result = next(app, QuestionnaireResultActivity.class);
        assertEquals("Course survey", ((TextView) result.findViewById(R.id.tv_header_center)).getText().toString());
        String session = ExamStub.sessions(uid, "exam-survey").get(0).getString("id");
        assertEquals(Arrays.asList("A"), AnswerStub.answers(session).get("q-clear"));
        assertEquals(Arrays.asList("B"), AnswerStub.answers(session).get("q-pace"));
        // the questionnaire's page again: answered once of its two chances
        TextView again = EleTestSupport.openPage(QUESTIONNAIRE, QuestionnairePrepareActivity.class).findViewById(R.id.tv_response);
        EleTestSupport.waitFor(() -> "Answer again (1 left)".equals(again.getText().toString()));
    }

    /**
     * A questionnaire's history, from its page: the sessions the search's filter asks for (this
     * exam's, the user's, sent), the one sent and not the one still open.
     */
    @Test
    public void questionnaireHistoryListsTheSessionsSent() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        QuestionnairePrepareActivity page = EleTestSupport.openPage(QUESTIONNAIRE, QuestionnairePrepareActivity.class);
        waitForTitle(page, "Course survey");
        String sent = ExamStub.newSession(uid, "exam-survey").getString("id");
        ExpDataLayerHelper.INSTANCE.getAnswerService().startPaper(sent).toBlocking().first();
        ExpDataLayerHelper.INSTANCE.getAnswerService().submitPaper(sent).toBlocking().first();
        ExamStub.newSession(uid, "exam-survey");
        MainTestSupport.tap(MainTestSupport.shownRow(page.getWindow().getDecorView(), "History"));

        RecyclerView rows = next(app, QuestionnaireHistoryActivity.class).findViewById(R.id.rv_list);
        List<TextView> times = new ArrayList<>();
        EleTestSupport.waitFor(() -> !ExamPages.rowViews(rows, R.id.tv_submit_time, times).isEmpty());
        assertEquals(1, times.size());
        MainTestSupport.shownRow(rows, TimeUtils.isoToDateString(ExamStub.session(sent).getString("submit_time")));
    }

    /** A questionnaire's history left (the program sent to the background) before its list came, and back: the list shows. */
    @Test
    public void questionnaireHistoryShowsWhenBackBeforeItsListCame() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        QuestionnairePrepareActivity page = EleTestSupport.openPage(QUESTIONNAIRE, QuestionnairePrepareActivity.class);
        waitForTitle(page, "Course survey");
        ActivityController<QuestionnaireHistoryActivity> history;
        synchronized (ExamStub.class) { // the exam server answers once the page is left
            MainTestSupport.tap(MainTestSupport.shownRow(page.getWindow().getDecorView(), "History"));
            history = MainTestSupport.waitForStartedPage(QuestionnaireHistoryActivity.class);
            history.pause().stop();
        }
        history.restart().resume();
        View tip = history.get().findViewById(R.id.view_loading_and_tip);
        EleTestSupport.waitFor(() -> tip.getVisibility() == View.GONE || tip.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
    }

    /** A questionnaire's result page left (the program sent to the background) before its result came, and back: the result shows. */
    @Test
    public void questionnaireResultShowsWhenBackBeforeItCame() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        QuestionnairePrepareActivity page = EleTestSupport.openPage(QUESTIONNAIRE, QuestionnairePrepareActivity.class);
        waitForTitle(page, "Course survey");
        ActivityController<QuestionnaireResultActivity> result;
        synchronized (ExamStub.class) { // the questionnaire server answers once the page is left
            result = MainTestSupport.openPageController(page, CMP + "questionnaire_result?session_id=none"
                    + "&questionnaire_id=questionnaire-course&questionnaire_name=Course%20survey", QuestionnaireResultActivity.class);
            result.pause().stop();
        }
        result.restart().resume();
        View tip = result.get().findViewById(R.id.view_loading_and_tip);
        EleTestSupport.waitFor(() -> tip.getVisibility() == View.GONE || tip.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
    }

    /**
     * An ability test answered all right and submitted: its result page shows the session's report,
     * from the server, and the user's record the test, done once.
     */
    @Test
    public void abilityTestIsAnsweredAndReported() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        AbilityPrepareActivity page = EleTestSupport.openPage(CMP + "ability_prepare?ability_exam_id=ability-basics", AbilityPrepareActivity.class);
        waitForTitle(page, "Basics ability");
        MainTestSupport.tap(page.findViewById(R.id.tv_response));
        answerAndSubmit(next(app, StandardResponseContainerActivity.class), "A", "A,C", "A");

        AbilityResultActivity result = next(app, AbilityResultActivity.class);
        String session = ExamStub.sessions(uid, "exam-ability").get(0).getString("id");
        WebView report = result.findViewById(R.id.wv_content);
        EleTestSupport.waitFor(() -> shadowOf(report).getLastLoadedUrl() != null);
        assertEquals("https://ability-exam-gateway.platform.example/v1/reports/" + session + "?type=mobile",
                shadowOf(report).getLastLoadedUrl().replaceFirst("&__mac=.*", ""));
        assertEquals(100.0, ExamStub.sessions(uid, "exam-ability").get(0).getDouble("score"), 0);

        // the user's record: the test finished of one, done once
        AbilityRecordActivity record = EleTestSupport.openPage(CMP + "ability_record", AbilityRecordActivity.class);
        TextView overview = record.findViewById(R.id.tv_overview_des);
        String oneOfOne = app.getString(R.string.ele_exp_ability_record_overview_des, 1, 1);
        EleTestSupport.waitFor(() -> oneOfOne.equals(overview.getText().toString()));
        RecyclerView rows = record.findViewById(R.id.rv_list);
        View[] row = new View[1];
        EleTestSupport.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                row[0] = rows.getChildAt(i).findViewById(R.id.tv_exam_name) != null ? rows.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        MainTestSupport.shownRow(rows, "Basics ability");
        assertEquals(app.getString(R.string.ele_exp_ability_done_exam, 1), ((TextView) row[0].findViewById(R.id.tv_done_count)).getText().toString());
    }

    /** A saved answer whose first sub has no answer is restored as valid JSON of the other subs. */
    @Test
    public void restoredAnswerSkipsASubWithoutAnswer() throws Exception {
        List<UserAnswerInfo.Sub> subs = ObjectMapperUtils.getMapperInstance().readValue(
                "[{\"answer\":null},{\"answer\":\"{\\\"2\\\":\\\"B\\\"}\"}]",
                ObjectMapperUtils.constructParametricType(List.class, UserAnswerInfo.Sub.class));
        assertEquals("{\"2\":\"B\"}", ExpAnswerSubmitManager.restoreUserAnswerJson(subs));
    }
}
