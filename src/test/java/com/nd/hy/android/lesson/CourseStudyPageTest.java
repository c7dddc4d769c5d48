package com.nd.hy.android.lesson;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.LessonStub;

import static org.junit.Assert.assertEquals;

/**
 * A business course opened by its address after sign-in: the course's study page shows the course
 * under its tabs, the intro and the catalogue its server turns on, which lists the course's chapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseStudyPageTest {
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=";

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The course's study page asks the course of its server and shows it under its tabs, its bottom bar below them. */
    @Test
    public void coursePageShowsTheCourse() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        CourseStudyActivity page = EleTestSupport.openPage(PAGE + "course-1", CourseStudyActivity.class);
        TabLayout tabs = page.findViewById(R.id.tab_course_study);
        CommonStateView state = page.findViewById(R.id.ele_view_state);
        // (the user may have opened the course before: the page's own load ends with its state view gone)
        EleTestSupport.waitFor(() -> LessonStub.opened(uid, "course-1") && tabs.getTabCount() >= 2
                && state.getVisibility() == View.GONE);
        assertEquals(page.getString(R.string.e_lesson_str_course_introduce), tabs.getTabAt(0).getText().toString());
        assertEquals(page.getString(R.string.e_lesson_str_course_chapter), tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        RecyclerView catalogue = page.findViewById(R.id.ele_rv_course_exam_list);
        EleTestSupport.waitFor(() -> catalogue.getChildCount() > 0);
        assertEquals("Chapter 1", ((TextView) catalogue.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        MainTestSupport.shownRow(catalogue, "Chapter 1");
        // the page's bottom bar: the class hours studied of the course's
        MainTestSupport.shownRow(page.findViewById(R.id.fr_expand_entry), "Class hours 0.0/2.0 hours");
    }

    /**
     * The intro tab of a course with its notes and Q&A tabs on shows the course's title in the
     * window, and the count of its resources by kind (its one video).
     */
    @Test
    public void introTabShowsTheCourse() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        CourseStudyActivity page = EleTestSupport.openPage(PAGE + "course-2", CourseStudyActivity.class);
        MainTestSupport.shownRow(page.findViewById(R.id.vp_course_study), "Night driving");
        MainTestSupport.shownRow(page.findViewById(R.id.vp_course_study), "Videos 1");
    }
}
