package com.nd.hy.android.elearning.mystudy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyCompletedActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyLearningActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My study (ele-my-study): the study center and the user's courses under way and finished, from my study's stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyPageTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-my-study/";

    /** The study center shows the user's studies under way: in progress, then not started. */
    @Test
    public void studyCenterShowsTheStudiesUnderWay() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        EleStudyCenterActivity page = EleTestSupport.openPage(COMPONENT + "learningCenter", EleStudyCenterActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> texts(page.getWindow().getDecorView(), texts).contains("Android basics"));
        assertTrue(texts.contains("Leading a team"));
        assertFalse(texts.contains("Safety at work"));
    }

    /** The courses under way list the user's course in progress, not the finished or unstarted ones. */
    @Test
    public void learningListsTheCoursesUnderWay() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        EleMyStudyLearningActivity page = EleTestSupport.openPage(COMPONENT + "learning", EleMyStudyLearningActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> texts(page.findViewById(R.id.ele_study_list), texts).contains("Android basics"));
        assertFalse(texts.contains("Safety at work"));
        assertFalse(texts.contains("Leading a team"));
    }

    /** The finished courses list the course the user completed. */
    @Test
    public void learnedListsTheFinishedCourses() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
        EleMyStudyCompletedActivity page = EleTestSupport.openPage(COMPONENT + "learned", EleMyStudyCompletedActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> texts(page.findViewById(R.id.ele_study_list), texts).contains("Safety at work"));
        assertFalse(texts.contains("Android basics"));
    }

    /** A user who is not signed in is sent to the login page instead. */
    @Test
    public void loggedOutUserGoesToLogin() throws Exception {
        shadowOf(TestProgram.start()).clearNextStartedActivities();
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(), COMPONENT + "learning");
        EleTestSupport.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.nd.sdp.uc.ui.activity.UcLoginActivity", next.getComponent().getClassName());
    }

    private static List<String> texts(View root, List<String> texts) {
        texts.clear();
        if (root != null) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
