package com.nd.hy.android.sdp.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.qa.list.QaMainFragment;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchDialogFragment;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stubserver.EqaStub;

/**
 * The Q&A (ele-qa) of a signed-in user, against the Q&A servers' stand-in, its pages opened by
 * their addresses; the business course's page (LessonStub's course-2) holds the course's Q&A as
 * its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class QaPagesTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-qa/";
    private Application app;
    /** The course's Q&A tab and the ask page that askInCourse opened. */
    private QaMainFragment courseQa;
    private CreateAskQuestionActivity ask;

    @Before
    public void setUp() throws Exception {
        app = EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    private <T extends Activity> T open(String page, Class<T> activityClass) throws Exception {
        return EleTestSupport.openPage(COMPONENT + page, activityClass);
    }

    /**
     * The business course's page (course-2) opened, its Q&A tab taken and the tab's ask button
     * pressed: the ask page's form, once it shows the course the question is asked in.
     */
    private Fragment askInCourse() throws Exception {
        CourseStudyActivity course = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=course-2", CourseStudyActivity.class);
        TabLayout tabs = course.findViewById(R.id.tab_course_study);
        TabLayout.Tab[] qaTab = new TabLayout.Tab[1];
        EleTestSupport.waitFor(() -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (course.getString(R.string.e_lesson_questions_answers).equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                    qaTab[0] = tabs.getTabAt(i);
                }
            }
            return qaTab[0] != null;
        });
        qaTab[0].select();
        EleTestSupport.waitFor(() -> (courseQa = find(course.getSupportFragmentManager(), QaMainFragment.class)) != null
                && courseQa.getView() != null);
        // the tab's list swiped up (the cover scrolls away): the ask button, at the tab's foot, shows above the page's bottom bar
        MainTestSupport.swipeUp(courseQa.getView().findViewById(R.id.rv_qa_base_list));
        // the tab's header (the user's questions, a switch to all of them) and rows show what the code sets
        MainTestSupport.shownRow(courseQa.getView(), course.getString(R.string.ele_qa_all_questions));
        assertEquals("[]", MainTestSupport.idWords(courseQa.getView()).toString());
        TextView askButton = courseQa.getView().findViewById(R.id.tv_ask_question);
        MainTestSupport.tap(MainTestSupport.shownRow(courseQa.getView(), askButton.getText().toString()));
        EleTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ask = EleTestSupport.started(CreateAskQuestionActivity.class);
        EleTestSupport.waitFor(() -> {
            Fragment f = ask.getSupportFragmentManager().findFragmentByTag(CreateQuestionFragment.class.getName());
            return f != null && f.getView() != null;
        });
        Fragment form = ask.getSupportFragmentManager().findFragmentByTag(CreateQuestionFragment.class.getName());
        EleTestSupport.waitFor(() -> "Night driving".equals(((TextView) form.getView().findViewById(R.id.tv_source)).getText().toString()));
        return form;
    }

    /**
     * A question asked in a course's Q&A (its tab on the course's page): the tab's ask button opens
     * the ask page for the course, the title typed in the title dialog, then sent; the course's
     * Q&A lists it, so does my Q&A among my questions, and its row opens its page.
     */
    @Test
    public void askedQuestionIsSent() throws Exception {
        String title = "Where is the fire exit " + System.nanoTime();
        Fragment form = askInCourse();
        MainTestSupport.tap(form.getView().findViewById(R.id.tv_question_title));
        EleTestSupport.idle();
        EleTestSupport.waitFor(() -> {
            Fragment f = form.getChildFragmentManager().findFragmentByTag(QuestionSearchDialogFragment.TAG);
            return f != null && f.getView() != null && f.getView().findViewById(R.id.tv_confirm).hasOnClickListeners();
        });
        Fragment titleDialog = form.getChildFragmentManager().findFragmentByTag(QuestionSearchDialogFragment.TAG);
        ((EditText) titleDialog.getView().findViewById(R.id.et_question_title)).setText(title);
        MainTestSupport.tap(titleDialog.getView().findViewById(R.id.tv_confirm));
        EleTestSupport.idle();
        ((EditText) form.getView().findViewById(R.id.et_question_content)).setText("Near the stairs?");
        MainTestSupport.tap(form.getView().findViewById(R.id.ele_qa_tv_right_post));
        EleTestSupport.waitFor(ask::isFinishing);
        long uid = UCManager.getInstance().getCurrentUserId();
        assertEquals(title, EqaStub.titlesAsked(uid, "course-2").get(0));
        MainTestSupport.shownRow(courseQa.getView().findViewById(R.id.rv_qa_base_list), title);
        MineQaActivity mine = open("qacenter", MineQaActivity.class);
        RecyclerView mineList = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_qa_base_list);
        MainTestSupport.tap(mineList.findContainingItemView(MainTestSupport.shownRow(mineList, title)));
        QuestionDetailActivity detail = EleTestSupport.started(QuestionDetailActivity.class);
        // the question's header in its page's list: its content and title
        MainTestSupport.shownRow(detail.findViewById(R.id.ele_qa_rv_question_detail), "Near the stairs?");
        MainTestSupport.shownRow(detail.findViewById(R.id.ele_qa_rv_question_detail), title);
    }

    /**
     * A question sent from a course's Q&A with its content only (no title typed): the server
     * refuses it, the ask page tells why and stays open, and no question is stored.
     */
    @Test
    public void questionWithoutTitleIsRefused() throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        int asked = EqaStub.titlesAsked(uid, "course-2").size();
        Fragment form = askInCourse();
        ((EditText) form.getView().findViewById(R.id.et_question_content)).setText("Where is it?");
        MainTestSupport.tap(form.getView().findViewById(R.id.ele_qa_tv_right_post));
        EleTestSupport.waitFor(() -> "a question needs a title and a content".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ask.isFinishing());
        assertEquals(asked, EqaStub.titlesAsked(uid, "course-2").size());
    }

    /** The first fragment of the type under the manager, or in its fragments' own managers. */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A question that is not on the server: its page says so and closes. */
    @Test
    public void unknownQuestionClosesItsPage() throws Exception {
        QuestionDetailActivity detail = open("question_detail?question_id=no-such-question", QuestionDetailActivity.class);
        EleTestSupport.waitFor(detail::isFinishing);
        assertEquals("no such question", ShadowToast.getTextOfLatestToast());
    }
}
