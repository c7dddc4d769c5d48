package com.nd.hy.android.course;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.LessonStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course component's course page (cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=...),
 * as the study tab, search and Q&A open a course after sign-in: the course study page under the
 * component's tabs, its course from the course's servers (LessonStub).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ECoursePageTest {
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=";

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void closePages() {
        EleTestSupport.closePages();
    }

    /** The page asks the course of its server and shows it under the intro tab. */
    @Test
    public void coursePageShowsTheCourse() throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        CourseStudyActivity page = EleTestSupport.openPage(PAGE + "course-1", CourseStudyActivity.class);
        EleTestSupport.waitFor(() -> {
            TextView title = page.findViewById(R.id.tv_course_course_title);
            return LessonStub.opened(uid, "course-1") && title != null && "Safe driving".contentEquals(title.getText());
        });
        TabLayout tabs = page.findViewById(R.id.tab_course_study);
        assertEquals(page.getString(R.string.e_lesson_str_course_introduce), tabs.getTabAt(0).getText().toString());
    }

    /** A resource named in the address plays at once unless auto_play says otherwise. */
    @Test
    public void resourceInTheAddressPlaysUnlessAutoPlayIsOff() throws Exception {
        Intent intent = launched(PAGE + "course-1&resource_id=course-1-video-1");
        assertEquals("course-1-video-1", intent.getStringExtra("resource_id"));
        assertTrue(intent.getBooleanExtra("auto_play", false));

        intent = launched(PAGE + "course-1&resource_id=course-1-video-1&auto_play=false");
        assertFalse(intent.hasExtra("auto_play"));
    }

    /** The page the component starts for the address (its intent), as the app factory opens it. */
    private static Intent launched(String uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(), uri);
        EleTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseStudyActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
