package com.nd.sdp.android.module.mutual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.MutualChannel;
import com.nd.sdp.android.module.mutual.util.NativeCacheUtil;
import com.nd.sdp.android.module.mutual.view.study.EleStudyMainFragment;
import com.nd.sdp.android.module.mutual.view.study.EleStudyActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.LessonStub;
import stubserver.StubServer;

/**
 * The study tab (cmp://com.nd.hy.elearning/forcestudy) from the program's start, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            TestProgram.assertNoCrash();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    private Application app;

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** Signed in, the study tab opened from its address: the page, once it tells its state. */
    private EleStudyActivity openStudyTab() throws Exception {
        app = TestProgram.start();
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        UCManager.getInstance().login("zhangsan", "abc123456", "", session.getSessionId(), session.getSessionKey(), null, null);
        idle();
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.hy.elearning/forcestudy");
        idle();
        EleStudyActivity page = MainTestSupport.nextStarted(EleStudyActivity.class);
        final TextView tip = page.findViewById(R.id.ele_mf_tv_static_tip);
        waitFor(() -> tip != null && tip.getVisibility() == View.VISIBLE);
        return page;
    }

    /** The project's package key stays closed (no platform key here): the tab says so. */
    @Test
    public void studyTabOpensAndTellsThatTheProjectIsNotOpened() throws Exception {
        EleStudyActivity page = openStudyTab();
        TextView tip = page.findViewById(R.id.ele_mf_tv_static_tip);
        assertEquals(app.getString(R.string.ele_get_ucorganizations_fail), tip.getText().toString());
    }

    /**
     * Behind the key (project 1 opened, as analysisKey and requestKey leave it): the tab shows the
     * project's channels from the server, and course discovery the project's study type, the
     * user's study center with the user's courses under way.
     */
    @Test
    public void behindTheKeyTheTabShowsTheProjectsChannelsAndTheUsersCourses() throws Exception {
        EleStudyActivity page = openProject();
        RadioGroup tabs = page.findViewById(R.id.ele_mf_rg_study);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ele_mf_rl_header).getVisibility());
        assertEquals(2, tabs.getChildCount());
        assertEquals(app.getString(R.string.ele_mf_study_all), ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("studymain", MutualChannel.getTypeByKey("ecourse"));
        List<String> texts = new ArrayList<>();
        MainTestSupport.shownRow(page.getWindow().getDecorView(), "Android basics");
        EleTestSupport.texts(page.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Leading a team"));
        assertFalse(texts.toString(), texts.contains("Safety at work"));
    }

    /**
     * A course of the user's study center, tapped on the tab (the one not started yet), opens the
     * course's study page, which shows the course from the course server, its introduction tab first.
     */
    @Test
    public void aCourseOnTheTabOpensItsStudyPage() throws Exception {
        EleStudyActivity page = openProject();
        View row = MainTestSupport.shownRow(page.getWindow().getDecorView(), "Leading a team");
        shadowOf(app).clearNextStartedActivities();
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        MainTestSupport.tap(row);
        idle();
        CourseStudyActivity course = EleTestSupport.started(CourseStudyActivity.class);
        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        View state = course.findViewById(R.id.ele_view_state);
        List<String> texts = new ArrayList<>();
        waitFor(() -> LessonStub.opened(uid, "course-leading") && state.getVisibility() == View.GONE
                && EleTestSupport.texts(course.getWindow().getDecorView(), texts).contains("Leading a team"));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.e_lesson_str_course_introduce)));
    }

    /**
     * Behind the key, the channel server cannot be reached: the tab says that it failed to load,
     * with the network's error (not a cast error).
     */
    @Test
    public void theChannelServerUnreachableTheTabTellsTheNetworkError() throws Exception {
        EleStudyActivity page = openStudyTab();
        StubServer.start().host("api.p.portal.example", HttpExchange::close);
        // no channels kept from an earlier visit
        NativeCacheUtil.setCache(new HashMap());
        try {
            showProject(page);
            TextView tip = page.findViewById(R.id.ele_mf_tv_static_tip);
            waitFor(() -> page.findViewById(android.support.design.R.id.snackbar_text) != null);
            assertEquals(app.getString(R.string.ele_listview_loadfail), tip.getText().toString());
            String error = ((TextView) page.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
            assertFalse(error, error.contains("cannot be cast"));
        } finally {
            Method register = Class.forName("stubserver.ChannelStub").getDeclaredMethod("register", StubServer.class);
            register.setAccessible(true);
            register.invoke(null, StubServer.start());
        }
    }

    /** Behind the key (project 1 opened, as analysisKey and requestKey leave it), the tab's main part shown. */
    private EleStudyActivity openProject() throws Exception {
        EleStudyActivity page = openStudyTab();
        showProject(page);
        waitFor(() -> page.findViewById(R.id.ele_mf_rl_main).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Opens project 1 (as analysisKey and requestKey leave it) and has the tab show its main part. */
    private void showProject(EleStudyActivity page) throws Exception {
        Config.sProjectId = 1;
        Config.sClientId = 1;
        Config.sAppKey = "app";
        EleTestSupport.openProject();
        EleStudyMainFragment main = (EleStudyMainFragment) page.getSupportFragmentManager().getFragments().get(0);
        Method showMainResult = EleStudyMainFragment.class.getDeclaredMethod("showMainResult");
        showMainResult.setAccessible(true);
        showMainResult.invoke(main);
    }
}
