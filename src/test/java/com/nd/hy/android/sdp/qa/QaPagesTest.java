package com.nd.hy.android.sdp.qa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchDialogFragment;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stubserver.EqaStub;

/**
 * The Q&A (ele-qa) of a signed-in user, against the Q&A servers' stand-in, its pages opened by
 * their addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class QaPagesTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-qa/";

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    private <T extends Activity> T open(String page, Class<T> activityClass) throws Exception {
        return EleTestSupport.openPage(COMPONENT + page, activityClass);
    }

    /**
     * A question asked in a course's Q&A: its title typed in the title dialog, then sent; my Q&A
     * lists it among my questions, and its row opens its page.
     */
    @Test
    public void askedQuestionIsSent() throws Exception {
        String title = "Where is the fire exit " + System.nanoTime();
        CreateAskQuestionActivity ask = open("create_question?target_id=course-qa-2&custom_id=course-qa-2"
                + "&custom_type=business_course&target_name=Fire%20course", CreateAskQuestionActivity.class);
        EleTestSupport.waitFor(() -> {
            Fragment f = ask.getSupportFragmentManager().findFragmentByTag(CreateQuestionFragment.class.getName());
            return f != null && f.getView() != null;
        });
        Fragment form = ask.getSupportFragmentManager().findFragmentByTag(CreateQuestionFragment.class.getName());
        // the course the question is asked in, shown once the Q&A is set up
        EleTestSupport.waitFor(() -> "Fire course".equals(((TextView) form.getView().findViewById(R.id.tv_source)).getText().toString()));
        form.getView().findViewById(R.id.tv_question_title).performClick();
        EleTestSupport.idle();
        EleTestSupport.waitFor(() -> {
            Fragment f = form.getChildFragmentManager().findFragmentByTag(QuestionSearchDialogFragment.TAG);
            return f != null && f.getView() != null && f.getView().findViewById(R.id.tv_confirm).hasOnClickListeners();
        });
        Fragment titleDialog = form.getChildFragmentManager().findFragmentByTag(QuestionSearchDialogFragment.TAG);
        ((EditText) titleDialog.getView().findViewById(R.id.et_question_title)).setText(title);
        titleDialog.getView().findViewById(R.id.tv_confirm).performClick();
        EleTestSupport.idle();
        ((EditText) form.getView().findViewById(R.id.et_question_content)).setText("Near the stairs?");
        form.getView().findViewById(R.id.ele_qa_tv_right_post).performClick();
        EleTestSupport.waitFor(ask::isFinishing);
        long uid = UCManager.getInstance().getCurrentUserId();
        assertEquals(title, EqaStub.titlesAsked(uid, "course-qa-2").get(0));
        // the sent question's notice is kept for the Q&A pages that open later
        EventBus.clearStickyEvents("submit_question_success");
        MineQaActivity mine = open("qacenter", MineQaActivity.class);
        EleTestSupport.waitFor(() -> questionRow(mine, title) != null);
        questionRow(mine, title).performClick();
        QuestionDetailActivity detail = EleTestSupport.started(QuestionDetailActivity.class);
        // the question's header in its page's list: its content and title
        EleTestSupport.waitFor(() -> {
            RecyclerView list = detail.findViewById(R.id.ele_qa_rv_question_detail);
            View header = list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0 ? null : EleTestSupport.rows(list).get(0);
            return header != null && "Near the stairs?".contentEquals(((TextView) header.findViewById(R.id.ele_qa_tv_detail)).getText())
                    && title.contentEquals(((TextView) header.findViewById(R.id.ele_qa_tv_title)).getText());
        });
    }

    /** The row of my questions (the first tab of my Q&A) with the title. */
    private static View questionRow(MineQaActivity mine, String title) {
        Fragment mineTab = mine.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = mineTab.getView() == null ? null : mineTab.getView().findViewById(R.id.rv_qa_base_list);
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        for (View row : EleTestSupport.rows(list)) {
            TextView detail = row.findViewById(R.id.tv_detail);
            if (detail != null && title.contentEquals(detail.getText())) {
                return row;
            }
        }
        return null;
    }

    /** A question that is not on the server: its page says so and closes. */
    @Test
    public void unknownQuestionClosesItsPage() throws Exception {
        QuestionDetailActivity detail = open("question_detail?question_id=no-such-question", QuestionDetailActivity.class);
        EleTestSupport.waitFor(detail::isFinishing);
        assertEquals("no such question", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
