package com.nd.hy.android.course;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.note.pages.detail.NoteDetailActivity;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.enroll.activity.EnrollActivity;
import com.nd.hy.android.lesson.activity.CourseListActivity;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.List;

import stubserver.EnrollStub;
import stubserver.LessonStub;
import stubserver.NoteStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course component's course page (cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=...),
 * as the study tab, search and Q&A open a course after sign-in: the course study page under the
 * component's tabs, its course from the course's servers (LessonStub); the component's course list
 * (.../courselist) and a note of a course's resource (.../course_note, NoteStub).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ECoursePageTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.elearning-course/";
    private static final String PAGE = COMPONENT + "ecourse?courseId=";

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * The page asks the course of its server and shows it under the intro tab, its chapters under
     * the catalogue tab; a video picked there plays in the page's player.
     */
    @Test
    public void coursePageShowsTheCourse() throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        CourseStudyActivity page = EleTestSupport.openPage(PAGE + "course-1", CourseStudyActivity.class);
        TabLayout tabs = page.findViewById(R.id.tab_course_study);
        EleTestSupport.waitFor(() -> {
            TextView title = page.findViewById(R.id.tv_course_course_title);
            return LessonStub.opened(uid, "course-1") && title != null && "Safe driving".contentEquals(title.getText())
                    && tabs.getTabCount() >= 2;
        });
        assertEquals(page.getString(R.string.e_lesson_str_course_introduce), tabs.getTabAt(0).getText().toString());
        assertEquals(page.getString(R.string.course_str_job_course_tab_title), tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        RecyclerView catalogue = page.findViewById(R.id.ele_rv_course_exam_list);
        EleTestSupport.waitFor(() -> catalogue.getChildCount() > 0);
        assertEquals("Chapter 1", ((TextView) catalogue.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        MainTestSupport.shownRow(catalogue, "Chapter 1");

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://resource-gateway.edu.web.platform.example/files/course-1-video-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        EleTestSupport.waitFor(() -> catalogue.getChildCount() > 1);
        assertEquals("Introduction", ((TextView) catalogue.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        MainTestSupport.tap(catalogue.getChildAt(1));
        EleTestSupport.waitFor(() -> {
            CoursePlayer coursePlayer = page.findViewById(R.id.cp_course_player);
            VideoPlayer player = coursePlayer == null || coursePlayer.getPlayer() == null ? null
                    : ReflectionHelpers.getField(coursePlayer.getPlayer(), "mVideoPlayer");
            return player != null && player.getVideoState() == VideoState.Playing;
        });
        // left as the user leaves it: back (the player first) until the page finishes
        EleTestSupport.waitFor(() -> {
            page.onBackPressed();
            return page.isFinishing();
        });
    }

    /**
     * The enrol bar shows the course's state for the user (the course server's): none on a course
     * he studies; on one he has not enrolled, the offer to join and the places left, and a tap
     * opens the enrolment of the course, which enrols him.
     */
    @Test
    public void enrolBarShowsTheCourseState() throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        CourseStudyActivity studied = EleTestSupport.openPage(PAGE + "course-android", CourseStudyActivity.class);
        MainTestSupport.shownRow(studied.getWindow().getDecorView(), "Android basics");
        View none = studied.findViewById(R.id.ele_rl_course_enroll);
        EleTestSupport.waitFor(() -> !MainTestSupport.shown(none));
        assertFalse(studied.findViewById(R.id.tv_hint).isShown());

        CourseStudyActivity page = EleTestSupport.openPage(PAGE + "course-2", CourseStudyActivity.class);
        EleTestSupport.waitFor(() -> page.findViewById(R.id.ele_rl_course_enroll) != null);
        View bar = page.findViewById(R.id.ele_rl_course_enroll);
        MainTestSupport.shownRow(bar, "Join this course");
        MainTestSupport.shownRow(bar, "Places left: 30");
        MainTestSupport.tap(bar);
        MainTestSupport.waitForStarted(EnrollActivity.class);
        EnrollActivity result = MainTestSupport.waitForStarted(EnrollActivity.class);
        MainTestSupport.shownRow(result.getWindow().getDecorView(), "Enrol request accepted");
        assertEquals(4, EnrollStub.status("course-2", uid));
    }

    /** The page is asked to play a resource named in the address unless auto_play says otherwise. */
    @Test
    public void resourceInTheAddressPlaysUnlessAutoPlayIsOff() throws Exception {
        Intent intent = launched(PAGE + "course-1&resource_id=course-1-video-1");
        assertEquals("course-1-video-1", intent.getStringExtra("resource_id"));
        assertTrue(intent.getBooleanExtra("auto_play", false));

        intent = launched(PAGE + "course-1&resource_id=course-1-video-1&auto_play=false");
        assertFalse(intent.hasExtra("auto_play"));
    }

    /** The page the app factory hands out for the address, as the main page opens a tab's, shows the course it names. */
    @Test
    public void givenPageShowsTheCourseOfTheAddress() throws Exception {
        CourseStudyActivity page = EleTestSupport.openGivenPage(PAGE + "course-1", CourseStudyActivity.class);
        MainTestSupport.shownRow(page.getWindow().getDecorView(), "Safe driving");
    }

    /** The course list shows the courses of the course centre's search. */
    @Test
    public void courseListShowsTheCourses() throws Exception {
        CourseListActivity page = EleTestSupport.openPage(COMPONENT + "courselist", CourseListActivity.class);
        RecyclerView list = page.findViewById(R.id.ele_rv_course_list);
        assertEquals(R.id.tv_course_search_title, MainTestSupport.shownRow(list, "Safe driving").getId());
    }

    /** course_note opens the notes' page for a course's resource; the note is saved under the course's view. */
    @Test
    public void courseNoteWritesANoteOfTheResource() throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        String param = new JSONObject().put("course_id", "course-1").put("target_id", "course-1-video-1")
                .put("target_name", "Introduction").put("resource_id", "course-1-video-1").put("resource_type", 1).toString();
        NoteDetailActivity page = EleTestSupport.openPage(COMPONENT + "course_note?location=30&note_biz_param="
                + URLEncoder.encode(param, "UTF-8"), NoteDetailActivity.class);
        EleTestSupport.waitFor(() -> page.findViewById(R.id.et_note) != null);
        ((EditText) page.findViewById(R.id.et_note)).setText("Mind the gap");
        MainTestSupport.tap(((NoteSimpleHeader) page.findViewById(R.id.header)).getRightView());
        EleTestSupport.waitFor(page::isFinishing);
        List<JSONObject> notes = NoteStub.notesOf(uid);
        JSONObject saved = notes.get(notes.size() - 1);
        assertEquals("Mind the gap", saved.getString("content"));
        assertEquals("course-1-video-1", saved.getString("target_id"));
        assertEquals("course_biz_view", saved.getString("biz_view"));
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
