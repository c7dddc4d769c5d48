package com.nd.hy.android.video.player;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.video.player.view.VideoPlayerActivity;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video played in the video component's full-screen player, opened by its page address
 * (cmp://com.nd.hy.android.video.video/play) after sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayPageTest {
    private static final String VIDEO = "http://evideo.edu.web.platform.example/videos/intro.mp4";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The page's video plays in the page's frame, under the title it was given. */
    @Test
    public void playPagePlaysItsVideo() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayerActivity page = EleTestSupport.openPage("cmp://com.nd.hy.android.video.video/play?video_url="
                + VIDEO + "&title=Intro&start_pos=0", VideoPlayerActivity.class);
        VideoPlayer player = ReflectionHelpers.getField(page.getVideoPlayerCtrl(), "mVideoPlayer");
        EleTestSupport.waitFor(() -> player.getVideoState() == VideoState.Playing);
        assertEquals(VIDEO, player.getActiveVideo().getVideoUrl());
        assertEquals("Intro", player.getActiveVideo().getTitle());
        assertTrue(((FrameLayout) page.findViewById(R.id.fl_video)).getChildCount() > 0);
    }

    /** A play address without a video opens no player. */
    @Test
    public void playPageWithoutVideoOpensNothing() {
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(),
                "cmp://com.nd.hy.android.video.video/play?title=Intro");
        EleTestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
