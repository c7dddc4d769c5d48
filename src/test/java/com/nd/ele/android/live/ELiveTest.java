package com.nd.ele.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gensee.view.ChatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.live.view.LiveVideoPlayerActivity;
import com.nd.ele.android.live.view.RecordVideoActivity;
import com.nd.hy.android.elearning.EleTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The live classes (ele-live) from the program's start, signed in: a course opens a live class
 * (live_course), joins its room and chats in it, and a room without a number is refused; it opens
 * a recorded class (record_course), which plays and pauses. The Gensee SDK is a stand-in
 * (stubs/java/com/gensee).
 */
@RunWith(RobolectricTestRunner.class)
public class ELiveTest {

    @Before
    public void signIn() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void closePage() {
        MainTestSupport.closePages();
    }

    private LiveVideoPlayerActivity openLive(String roomId) throws Exception {
        long now = System.currentTimeMillis();
        return EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-live/live_course?domain=live.example&room_id=" + roomId
                + "&resource_id=live-1&type_id=course-1&start_time=" + (now - 60000) + "&end_time=" + (now + 3600000)
                + "&nick_name=Lisi", LiveVideoPlayerActivity.class);
    }

    @Test
    public void joinsALiveClassAndChats() throws Exception {
        LiveVideoPlayerActivity live = openLive("room-algebra");
        EleTestSupport.waitFor(() -> live.findViewById(R.id.ll_chat_layout).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast(live.getString(R.string.ele_live_join_ok)));

        ChatEditText input = live.findViewById(R.id.et_chat_text);
        input.setText("Is the slide on page 3?");
        View send = live.findViewById(R.id.iv_send);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(send));
        MainTestSupport.tap(send);
        ListView chat = live.findViewById(R.id.lv_chat);
        EleTestSupport.waitFor(() -> chat.getAdapter().getCount() == 1);
        assertEquals("", input.getText().toString());
        MainTestSupport.shownRow(chat, "Lisi: Is the slide on page 3?");
    }

    @Test
    public void aRoomWithoutANumberIsRefused() throws Exception {
        LiveVideoPlayerActivity live = openLive("");
        EleTestSupport.waitFor(() -> live.findViewById(R.id.ll_live_loading).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast(live.getString(R.string.ele_live_error_number_un_exist)));
        assertEquals(View.GONE, live.findViewById(R.id.lv_chat).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ll_chat_layout).getVisibility());
    }

    @Test
    public void playsAndPausesARecordedClass() throws Exception {
        RecordVideoActivity record = EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-live/record_course?domain=live.example"
                + "&room_id=rec-geometry&resource_id=video-1&type_id=course-1&nick_name=Lisi&report_interval=30",
                RecordVideoActivity.class);
        ImageView playStatus = record.findViewById(R.id.iv_video_play_status);
        EleTestSupport.waitFor(() -> playStatus.isEnabled());
        assertEquals(View.GONE, record.findViewById(R.id.ll_live_loading).getVisibility());
        assertEquals(R.drawable.ele_live_video_pause, shadowOf(playStatus.getDrawable()).getCreatedFromResId());

        MainTestSupport.tap(playStatus);
        EleTestSupport.waitFor(() -> shadowOf(playStatus.getDrawable()).getCreatedFromResId() == R.drawable.ele_live_video_play);
        MainTestSupport.tap(playStatus);
        EleTestSupport.waitFor(() -> shadowOf(playStatus.getDrawable()).getCreatedFromResId() == R.drawable.ele_live_video_pause);
        assertTrue(record.findViewById(R.id.sb_video_play).isEnabled());

        record.onBackPressed();
        assertTrue(record.isFinishing());
    }
}
