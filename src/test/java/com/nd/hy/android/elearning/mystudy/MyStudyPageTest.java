package com.nd.hy.android.elearning.mystudy;


import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyCompletedActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyLearningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My study (ele-my-study): the study center and the user's courses under way and finished, from my study's stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyPageTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-my-study/";

    @After
    public void tearDown() {
        EleTestSupport.closePages();
    }

    /** The study center shows the user's studies under way: in progress, then not started. */
    @Test
    public void studyCenterShowsTheStudiesUnderWay() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleStudyCenterActivity page = EleTestSupport.openPage(COMPONENT + "learningCenter", EleStudyCenterActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.getWindow().getDecorView(), texts).contains("Android basics"));
        assertTrue(texts.contains("Leading a team"));
        assertFalse(texts.contains("Safety at work"));
    }

    /** The courses under way list the user's course in progress, not the finished or unstarted ones. */
    @Test
    public void learningListsTheCoursesUnderWay() throws Exception {
        EleTestSupport.startInProject("lisi", "def123456");
        EleMyStudyLearningActivity page = EleTestSupport.openPage(COMPONENT + "learning", EleMyStudyLearningActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.findViewById(R.id.ele_study_list), texts).contains("Android basics"));
        assertFalse(texts.contains("Safety at work"));
        assertFalse(texts.contains("Leading a team"));
    }

    /** The finished courses list the course the user completed. */
    @Test
    public void learnedListsTheFinishedCourses() throws Exception {
        EleTestSupport.startInProject("zhangsan", "abc123456");
        EleMyStudyCompletedActivity page = EleTestSupport.openPage(COMPONENT + "learned", EleMyStudyCompletedActivity.class);
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(page.findViewById(R.id.ele_study_list), texts).contains("Safety at work"));
        assertFalse(texts.contains("Android basics"));
    }
}
