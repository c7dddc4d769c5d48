package com.nd.android.social.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.android.social.audiorecorder.bean.AudioInfo;
import com.nd.android.social.audiorecorder.bean.PlayAudioParam;
import com.nd.android.social.audiorecorder.bean.RecordAudioParam;
import com.nd.android.social.audiorecorder.infter.imp.AudioAction;
import com.nd.android.social.audiorecorder.util.RecorderManager;
import com.nd.android.social.audiorecorder.view.AudioPlayView;
import com.nd.android.social.audiorecorder.view.AudioRecordDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Recording a short audio with the record dialog (AudioAction.openRecordAudio): hold the button,
 * release it, confirm. The machine has no microphone: the test writes what it would have
 * recorded into the file the recorder opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordTest {
    private Application app;
    private Activity activity;
    private File saveDir;
    private final List<AudioInfo> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = TestProgram.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        saveDir = new File(app.getCacheDir(), "audio-test");
        RecordAudioParam param = new RecordAudioParam();
        param.setMaxAudioDuration(10);
        param.setSavePath(saveDir.getAbsolutePath());
        AudioAction.openRecordAudio(activity, param, results::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsAndHandsBackTheAudio() throws Exception {
        AudioRecordDialog dialog = (AudioRecordDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View ok = dialog.findViewById(R.id.audio_record_btn_ok);
        assertFalse(ok.isEnabled());

        String path = record(dialog, 2, 4000);

        assertTrue(ok.isEnabled());
        MainTestSupport.tap(ok);
        assertEquals(1, results.size());
        AudioInfo info = results.get(0);
        assertEquals(path, info.getUri());
        assertEquals(new File(saveDir, new File(path).getName()).getAbsolutePath(), path);
        assertEquals(2, info.getDuration());
        assertEquals(4000, info.getSize());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusesATooShortOrEmptyRecording() throws Exception {
        AudioRecordDialog dialog = (AudioRecordDialog) ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.audio_record_btn_ok);

        ShadowToast.reset();
        String shortPath = record(dialog, 0, 100);
        assertEquals(app.getString(R.string.audio_recorder_too_short), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(shortPath).exists());
        assertFalse(ok.isEnabled());

        ShadowToast.reset();
        record(dialog, 2, 0);
        assertEquals(app.getString(R.string.audio_recorder_permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(ok.isEnabled());
        assertNull(RecorderManager.getRecorderManager(app).getPath());
        MainTestSupport.tap(ok);
        assertTrue(results.isEmpty());
    }

    @Test
    public void aMinuteLongAudioShowsOneMinute() throws Exception {
        AudioPlayView player = AudioAction.getPlayAudioView(activity).getAudioView();
        activity.setContentView(player);
        PlayAudioParam audio = new PlayAudioParam();
        audio.setmLocalPath(new File(saveDir, "minute.amr").getAbsolutePath());
        audio.setmDuration(60);
        player.setPlayAudioParam(audio);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00 / 01:00", ((TextView) player.findViewById(R.id.tvPlayProgress)).getText().toString());
    }

    /** Holds the record button for the given seconds while the microphone writes bytes. */
    private String record(AudioRecordDialog dialog, int seconds, int bytes) throws Exception {
        View button = dialog.findViewById(R.id.audio_record_btn_record);
        touch(button, MotionEvent.ACTION_DOWN);
        RecorderManager manager = RecorderManager.getRecorderManager(app);
        assertTrue(manager.isStartRecord());
        String path = manager.getPath();
        assertNotNull(path);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[bytes]);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        touch(button, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isStartRecord());
        return path;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
