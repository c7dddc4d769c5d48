package com.nd.hy.android.lesson;

import android.app.Application;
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
import com.nd.hy.android.lesson.activity.CourseListActivity;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.List;

import stubserver.NoteStub;

import static org.junit.Assert.assertEquals;

/**
 * A business course opened by its address (cmp://com.nd.sdp.component.elearning-businesscourse/
 * course?course_id=...) after sign-in, from the course's servers (LessonStub). The course's content
 * under its tabs: CourseStudyPageTest. The course list (.../courselist) of the course centre's search;
 * a note of a course's resource (.../course_note), written on the notes' page (NoteStub).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoursePageTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.elearning-businesscourse/";
    private static final String PAGE = COMPONENT + "course?course_id=";

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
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

    /** The course list shows the courses the server finds; a course's row opens its study page. */
    @Test
    public void courseListShowsTheCoursesAndOpensOne() throws Exception {
        CourseListActivity page = EleTestSupport.openPage(
                COMPONENT + "courselist", CourseListActivity.class);
        RecyclerView list = page.findViewById(R.id.ele_rv_course_list);
        MainTestSupport.tap(MainTestSupport.shownItem(list, "Safe driving"));
        EleTestSupport.idle();
        EleTestSupport.started(CourseStudyActivity.class);
    }

    /** A course's row in the course list takes the list's whole width, as its layout asks. */
    @Test
    public void courseListRowsFillTheListWidth() throws Exception {
        CourseListActivity page = EleTestSupport.openPage(
                COMPONENT + "courselist", CourseListActivity.class);
        RecyclerView list = page.findViewById(R.id.ele_rv_course_list);
        View row = MainTestSupport.shownItem(list, "Safe driving");
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), row.getWidth());
    }

    /** course_note opens the notes' page for the course's resource; the note saved there is of it. */
    @Test
    public void courseNoteWritesANoteOfTheResource() throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        String param = new JSONObject().put("course_id", "course-1").put("target_id", "course-1-video-1")
                .put("target_name", "Introduction").put("resource_id", "course-1-video-1").put("resource_type", 1).toString();
        NoteDetailActivity page = EleTestSupport.openPage(COMPONENT + "course_note?location=30&note_biz_param="
                + URLEncoder.encode(param, "UTF-8"), NoteDetailActivity.class);
        EleTestSupport.waitFor(() -> page.findViewById(R.id.et_note) != null);
        ((EditText) page.findViewById(R.id.et_note)).setText("Look both ways");
        MainTestSupport.tap(((NoteSimpleHeader) page.findViewById(R.id.header)).getRightView());
        EleTestSupport.waitFor(page::isFinishing);
        List<JSONObject> notes = NoteStub.notesOf(uid);
        JSONObject saved = notes.get(notes.size() - 1);
        assertEquals("Look both ways", saved.getString("content"));
        assertEquals("course-1-video-1", saved.getString("target_id"));
        assertEquals("course2_biz_view", saved.getString("biz_view"));
    }
}
