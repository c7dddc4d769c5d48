package com.nd.hy.android.lesson;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A business course opened by its address (cmp://com.nd.sdp.component.elearning-businesscourse/
 * course?course_id=...) after sign-in, from the course's servers (LessonStub). The course's content
 * under its tabs: CourseStudyPageTest (pending).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoursePageTest {
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=";

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    /** A course its server does not know: the page shows its load failure and no tabs. */
    @Test
    public void unknownCourseShowsTheLoadFailure() throws Exception {
        CourseStudyActivity page = EleTestSupport.openPage(PAGE + "no-such-course", CourseStudyActivity.class);
        View loadFail = page.findViewById(R.id.state_load_fail);
        EleTestSupport.waitFor(() -> loadFail.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ele_view_state).getVisibility());
        assertEquals(0, ((TabLayout) page.findViewById(R.id.tab_course_study)).getTabCount());
    }
}
