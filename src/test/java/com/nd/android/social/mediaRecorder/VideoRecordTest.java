package com.nd.android.social.mediaRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.social.mediaRecorder.activity.MediaRecorderActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_SmallVideo;
import com.nd.sdp.uc.UcTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The video recorder (the chat's small video button: 3 to 30 seconds) from the program's start,
 * signed in as zhangsan, on Robolectric's camera and recorder in the device's place (they keep no
 * picture): the preview starts, a recording past the three seconds is kept and handed back; one
 * stopped before is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    private MediaRecorderActivity page;
    private TextView time;

    @Before
    public void setUp() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        // the device: a back camera with its 480p recording profile, the camera and microphone granted
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 3000000, 30, 640, 480, 3, 96000, 44100, 1));

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BottomFunction_SmallVideo.toRecordVideoActivity(chat, 20);
        MainTestSupport.idle();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(started);
        page = MainTestSupport.build(MediaRecorderActivity.class, started.intent);
        time = page.findViewById(R.id.recorder_tv_time);
        // the display hands the preview its surface
        TextureView preview = (TextureView) ((RelativeLayout) page.findViewById(R.id.recorder_previewer_container)).getChildAt(0);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
    }

    /** Taps the record button, as a user does after a pause. */
    private void tapRecord() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainTestSupport.tap(page.findViewById(R.id.recorder_btn_start));
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void recordsAShortVideo() throws Exception {
        tapRecord();
        MainTestSupport.waitFor(() -> "3\"".equals(time.getText().toString()));
        tapRecord();
        assertEquals(View.VISIBLE, page.findViewById(R.id.recorder_btn_ok).getVisibility());
        assertEquals(page.getString(R.string.recorder_click_to_play),
                ((TextView) page.findViewById(R.id.recorder_tv_operate_msg)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainTestSupport.tap(page.findViewById(R.id.recorder_btn_ok));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aRecordingUnderTheMinimumIsDropped() throws Exception {
        tapRecord();
        MainTestSupport.waitFor(() -> "1\"".equals(time.getText().toString()));
        tapRecord();
        assertEquals("Record at least 3 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.recorder_btn_ok).getVisibility());
        assertEquals(page.getString(R.string.recorder_click_to_record),
                ((TextView) page.findViewById(R.id.recorder_tv_operate_msg)).getText().toString());
    }
}
