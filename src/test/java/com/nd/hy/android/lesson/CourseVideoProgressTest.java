package com.nd.hy.android.lesson;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubserver.ResplayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course's video played on its study page, opened at the video by its address
 * (.../course?course_id=&cata_id=&resource_id=, the lesson and its resource): what the lesson reports to the progress server (the
 * session of the video, the stretch watched) when the user leaves the page (LessonStub,
 * ResplayStub).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseVideoProgressTest {
    private static final String VIDEO = "course-1-video-1";

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void watchedStretchIsReported() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        int sent = ResplayStub.stretches(uid, VIDEO);
        addVideo(VIDEO);
        AppFactory.instance().goPage(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=course-1&cata_id=course-1-lesson-1&resource_id=" + VIDEO);
        EleTestSupport.idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseStudyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CourseStudyActivity> page = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();

        // the lesson's video player (as its lock screen reaches it) plays the video, then 12 s pass
        EleTestSupport.waitFor(() -> {
            VideoPlayer player = (VideoPlayer) MethodBridge.call(MethodBridgeUtil.GET_VIDEO_PLAYER);
            return player != null && player.getVideoState() == VideoState.Playing;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // the engine's position poller (every 300 ms of real time) has told the player where it is
        VideoPlayer player = (VideoPlayer) MethodBridge.call(MethodBridgeUtil.GET_VIDEO_PLAYER);
        EleTestSupport.waitFor(() -> player.getActiveVideo().getLastPosition() >= 10000);
        // left as the user leaves it (back: the player first)
        page.get().onBackPressed();
        page.pause().stop().destroy();
        EleTestSupport.waitFor(() -> ResplayStub.position(uid, VIDEO) >= 10 && ResplayStub.stretches(uid, VIDEO) > sent);
        // the server's answer to the upload read: no toast tells of a failed upload
        Thread.sleep(500);
        EleTestSupport.idle();
        assertFalse(ShadowToast.showedToast(app.getString(R.string.e_lesson_upload_progress_failed)));
    }

    @Test
    public void stretchesBeforeAndAfterAPauseAreBothReported() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        int sent = ResplayStub.stretches(uid, VIDEO);
        CourseStudyActivity page = openVideo("course-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        VideoPlayer player = (VideoPlayer) MethodBridge.call(MethodBridgeUtil.GET_VIDEO_PLAYER);
        EleTestSupport.waitFor(() -> player.getActiveVideo().getLastPosition() >= 10000);
        // paused and played on (as the lock screen's button does), then 12 s more, then left
        player.pause();
        EleTestSupport.waitFor(() -> player.getVideoState() == VideoState.Pause);
        player.play();
        waitForPlaying(VIDEO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        EleTestSupport.waitFor(() -> player.getActiveVideo().getLastPosition() >= 20000);
        page.onBackPressed();
        MainTestSupport.closePages();
        EleTestSupport.waitFor(() -> ResplayStub.stretches(uid, VIDEO) >= sent + 2);
    }

    @Test
    public void anotherCoursesVideoPlaysAfterACoursePageWasLeft() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        // course-1's video playing, its page left by the toolbar's back arrow (the player not closed first)
        CourseStudyActivity first = openVideo("course-1");
        first.onSupportNavigateUp();
        MainTestSupport.closePages();
        // course-android's page then plays its own video, and reports the stretch watched
        CourseStudyActivity page = openVideo("course-android");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        VideoPlayer player = (VideoPlayer) MethodBridge.call(MethodBridgeUtil.GET_VIDEO_PLAYER);
        EleTestSupport.waitFor(() -> player.getActiveVideo().getLastPosition() >= 10000);
        page.onBackPressed();
        MainTestSupport.closePages();
        EleTestSupport.waitFor(() -> ResplayStub.position(uid, "course-android-video-1") >= 10);
    }

    /**
     * Course-2's video (its notes and Q&A on), opened from its catalogue's video row, plays on while
     * seconds pass on the clock (the player's timers run on it) with no trial's label over it;
     * course-android's video plays after it.
     */
    @Test
    public void course2sVideoPlaysOnThenAnotherCoursesVideo() throws Exception {
        EleTestSupport.startSignedIn("wangwu", "ghi123456");
        addVideo("course-2-video-1");
        CourseStudyActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=course-2", CourseStudyActivity.class);
        TabLayout tabs = page.findViewById(R.id.tab_course_study);
        EleTestSupport.waitFor(() -> tabs.getTabCount() >= 2);
        tabs.getTabAt(1).select();
        MainTestSupport.tap(MainTestSupport.shownItem(page.findViewById(R.id.ele_rv_course_exam_list), "Introduction"));
        playsOn("course-2-video-1");
        // no trial's label over the video playing (it shows when a trial ends)
        View label = page.findViewById(R.id.ele_course_resource_name);
        assertNotNull(label);
        assertFalse(MainTestSupport.shown(label));
        page.onBackPressed();
        MainTestSupport.closePages();
        openVideo("course-android");
        playsOn("course-android-video-1");
    }

    private static void addVideo(String video) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://resource-gateway.edu.web.platform.example/files/" + video + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The page's player plays the video, 6 s pass on the clock and 12 s of the video: it has played past them. */
    private static void playsOn(String video) throws Exception {
        waitForPlaying(video);
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        VideoPlayer player = (VideoPlayer) MethodBridge.call(MethodBridgeUtil.GET_VIDEO_PLAYER);
        assertNotNull("the page has no player", player);
        EleTestSupport.waitFor(() -> player.getActiveVideo().getLastPosition() >= 10000);
    }

    private static void waitForPlaying(String video) throws Exception {
        EleTestSupport.waitFor(() -> {
            VideoPlayer player = (VideoPlayer) MethodBridge.call(MethodBridgeUtil.GET_VIDEO_PLAYER);
            return player != null && player.getVideoState() == VideoState.Playing
                    && player.getActiveVideo().getVideoId().startsWith(video);
        });
    }

    /** Opens the course's study page at its lesson's video, once the page's player plays that video. */
    private static CourseStudyActivity openVideo(String course) throws Exception {
        String video = course + "-video-1";
        addVideo(video);
        CourseStudyActivity page = EleTestSupport.openPage("cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id="
                + course + "&cata_id=" + course + "-lesson-1&resource_id=" + video, CourseStudyActivity.class);
        waitForPlaying(video);
        return page;
    }
}
