package com.nd.sdp.android.ele.study.plan.player;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppBarTransActivity;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppCustomActivity;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppDocumentPlayActivity;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppTestActivity;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppTransferActivity;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppVideoPlayActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.ResplayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A learning activity's resource played from its address (ele-resources-activity's resplay), by
 * a signed-in user, against the resource player's servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResPlayPageTest {
    private static final String PAGE = "cmp://com.nd.sdp.component.ele-resources-activity/resplay?activityId=";
    private Application app;
    private long uid;

    @Before
    public void setUp() throws Exception {
        app = EleTestSupport.startSignedIn("lisi", "def123456");
        uid = UCManager.getInstance().getCurrentUserId();
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /** The video plays in its best definition; what was watched before the pause is kept as progress. */
    @Test
    public void videoPlaysAndTheWatchedStretchIsKept() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://resource-gateway.edu.web.platform.example/files/video-1-hd.mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        EleTestSupport.openPage(PAGE + "resplay-video", EleSppTransferActivity.class);
        EleSppVideoPlayActivity[] player = new EleSppVideoPlayActivity[1];
        EleTestSupport.waitFor(() -> (player[0] = next(EleSppVideoPlayActivity.class)) != null);
        TextView control = player[0].findViewById(R.id.btn_ctrl);
        EleTestSupport.waitFor(control::isSelected);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        MainTestSupport.tap(control);
        EleTestSupport.waitFor(() -> ResplayStub.position(uid, "video-1") >= 10);
        assertTrue(!control.isSelected());
    }

    /** A document shows its pages, one a page of the reader. */
    @Test
    public void documentShowsItsPages() throws Exception {
        EleTestSupport.openPage(PAGE + "resplay-doc", EleSppTransferActivity.class);
        EleSppDocumentPlayActivity[] reader = new EleSppDocumentPlayActivity[1];
        EleTestSupport.waitFor(() -> (reader[0] = next(EleSppDocumentPlayActivity.class)) != null);
        EleTestSupport.waitFor(() -> {
            ViewPager pages = reader[0].findViewById(R.id.reader_view);
            return pages != null && pages.getAdapter() != null && pages.getAdapter().getCount() == 3;
        });
    }

    /** A resource done outside the player is reported complete from its page. */
    @Test
    public void customResourceIsReportedComplete() throws Exception {
        EleTestSupport.openPage(PAGE + "resplay-custom", EleSppTransferActivity.class);
        EleSppCustomActivity[] page = new EleSppCustomActivity[1];
        EleTestSupport.waitFor(() -> (page[0] = next(EleSppCustomActivity.class)) != null);
        assertEquals("Write a summary", ((TextView) page[0].findViewById(R.id.tv_center)).getText().toString());
        MainTestSupport.tap(page[0].findViewById(R.id.tv_complete));
        EleTestSupport.waitFor(() -> ResplayStub.done(uid, "custom-1"));
    }

    /** Done tapped again while the report is on its way sends nothing more: "Study complete" shows once. */
    @Test
    public void customResourceTappedTwiceIsReportedOnce() throws Exception {
        EleTestSupport.openPage(PAGE + "resplay-checklist", EleSppTransferActivity.class);
        EleSppCustomActivity[] page = new EleSppCustomActivity[1];
        EleTestSupport.waitFor(() -> (page[0] = next(EleSppCustomActivity.class)) != null);
        int toasts = ShadowToast.shownToastCount();
        View done = page[0].findViewById(R.id.tv_complete);
        done.performClick();
        done.performClick();
        EleTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        Thread.sleep(500);
        EleTestSupport.idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.ele_spp_study_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(ResplayStub.done(uid, "custom-3"));
    }

    /**
     * A resource reported with a feedback: its page shows the feedback field with its count and the
     * upload button; the file the picker answers with shows as the attachment, whose delete mark
     * takes it off and brings the upload button back. Picked again, Done uploads it and sends the
     * feedback: "Study complete" (the content service session was not served: "Attachment upload
     * failed"). The page closes; opened again, it shows the attachment sent, uploaded, and no Done.
     */
    @Test
    public void feedbackResourceShowsThePickedFileAsItsAttachment() throws Exception {
        EleTestSupport.openPage(PAGE + "resplay-feedback", EleSppTransferActivity.class);
        EleSppCustomActivity[] page = new EleSppCustomActivity[1];
        EleTestSupport.waitFor(() -> (page[0] = next(EleSppCustomActivity.class)) != null);
        EditText feedback = page[0].findViewById(R.id.et_fb);
        assertTrue(MainTestSupport.shown(feedback) && feedback.isEnabled());
        feedback.setText("My report");
        assertEquals("9/120", ((TextView) page[0].findViewById(R.id.tv_feedback_count)).getText().toString());

        View upload = page[0].findViewById(R.id.btn_upload);
        while (shadowOf(page[0]).getNextStartedActivityForResult() != null) {
            // the pages started before this one
        }
        File file = new File(app.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        TextView attachment = page[0].findViewById(R.id.tv_attachment);
        for (int pick = 0; pick < 2; pick++) {
            MainTestSupport.tap(upload);
            ShadowActivity.IntentForResult picker = shadowOf(page[0]).getNextStartedActivityForResult();
            assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
            shadowOf(page[0]).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS,
                    new PhotoPickerResult(new ArrayList<>(Collections.singletonList(file.getAbsolutePath())), true)));
            EleTestSupport.waitFor(() -> MainTestSupport.shown(attachment));
            assertEquals(app.getString(R.string.ele_spp_attachment_file, "report.png"), attachment.getText().toString());
            assertTrue(!MainTestSupport.shown(upload));
            if (pick == 0) {
                MainTestSupport.tap(page[0].findViewById(R.id.iv_delete));
                EleTestSupport.waitFor(() -> MainTestSupport.shown(upload));
                assertTrue(!MainTestSupport.shown(attachment));
            }
        }

        // the content service's transfers keep their records on the storage card, as on a device
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTestSupport.tap(page[0].findViewById(R.id.tv_complete));
        EleTestSupport.waitFor(() -> ResplayStub.done(uid, "custom-2"));
        EleTestSupport.waitFor(() -> app.getString(R.string.ele_spp_study_complete).equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page[0].isFinishing());
        shadowOf(app).clearNextStartedActivities();
        EleTestSupport.openPage(PAGE + "resplay-feedback", EleSppTransferActivity.class);
        EleTestSupport.waitFor(() -> (page[0] = next(EleSppCustomActivity.class)) != null);
        View shownPage = page[0].getWindow().getDecorView();
        EleTestSupport.waitFor(() -> MainTestSupport.shownText(shownPage, app.getString(R.string.ele_spp_attachment_file, "report.png")) != null);
        assertTrue(MainTestSupport.shown(page[0].findViewById(R.id.tv_attachment_after_upload)));
        assertTrue(!MainTestSupport.shown(page[0].findViewById(R.id.tv_complete)));
    }

    /** A learning activity's resource played from its bar (playResource): a progress session of it opens the player. */
    @Test
    public void playResourceOpensTheActivitysPlayer() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.ele-resources-activity/playResource?activityId=resplay-doc",
                EleSppBarTransActivity.class);
        EleTestSupport.waitFor(() -> next(EleSppDocumentPlayActivity.class) != null);
        assertTrue(ResplayStub.position(uid, "doc-1") >= 0);
    }

    /** A resource type the player does not know opens no player: the page says so and closes. */
    @Test
    public void unknownResourceTypeIsRefused() throws Exception {
        EleSppTransferActivity transfer = EleTestSupport.openPage(PAGE + "resplay-unknown", EleSppTransferActivity.class);
        EleTestSupport.waitFor(transfer::isFinishing);
        assertEquals(transfer.getString(R.string.ele_spp_load_fail_and_retry), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(transfer).getNextStartedActivity());
    }

    /** The player's test page, opened as a page of the app's tabs is (by the page it names), plays the activity typed into it. */
    @Test
    public void testPageOpensTheActivityTypedIn() throws Exception {
        EleSppTestActivity page = EleTestSupport.openGivenPage("cmp://com.nd.sdp.component.ele-resources-activity/test", EleSppTestActivity.class);
        ((EditText) page.findViewById(R.id.et_activity)).setText("resplay-doc");
        MainTestSupport.tap(page.findViewById(R.id.btn_start_activity));
        EleTestSupport.waitFor(() -> next(EleSppTransferActivity.class) != null);
        EleTestSupport.waitFor(() -> next(EleSppDocumentPlayActivity.class) != null);
    }

    private static <T extends android.app.Activity> T next(Class<T> type) {
        try {
            return EleTestSupport.started(type);
        } catch (AssertionError e) {
            return null;
        }
    }
}
