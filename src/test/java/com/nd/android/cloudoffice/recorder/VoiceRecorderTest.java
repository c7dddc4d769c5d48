package com.nd.android.cloudoffice.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;

import com.nd.smartcan.accountclient.TestProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A voice record with the cloud office's recorder: its dialog shows while it records into the
 * external storage's "myvoice" folder; a record of a second or more is handed on with its file,
 * a shorter one is refused with a warning.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    @Test
    public void aRecordOfASecondIsHandedOnAndAShorterOneRefused() throws Exception {
        TestProgram.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRecorder recorder = new VoiceRecorder();
        Object[] stopped = new Object[4];
        OnStopListener stop = (file, fileName, shortVoice, recodeTime) -> {
            stopped[0] = file;
            stopped[1] = fileName;
            stopped[2] = shortVoice;
            stopped[3] = recodeTime;
        };

        recorder.setVoiceStartListener(activity, shortVoice -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the recorder counts its time in steps of 200 ms on its own thread
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        recorder.setVoiceStopListener(activity, stop);
        assertFalse(dialog.isShowing());
        assertEquals(false, stopped[2]);
        assertTrue((Integer) stopped[3] >= 1000);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "myvoice/" + stopped[1] + ".amr"), stopped[0]);

        recorder.setVoiceStartListener(activity, shortVoice -> { });
        // (its thread sets the time back to 0 as it starts)
        Thread.sleep(100);
        recorder.setVoiceStopListener(activity, stop);
        assertEquals(true, stopped[2]);
        assertNotNull(ShadowToast.getLatestToast());
    }
}
