package com.nd.android.sdp.module_file_explorer;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.component.MainTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

/**
 * The file explorer from the local file page that the IM's chat opens (selLocalFile): the SD card's
 * row opens the explorer on the card, a file picked there goes back as the page's "paths"; a file
 * without an extension is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileExplorerTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void pickLocalFile() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = Environment.getExternalStorageDirectory();
        try (FileWriter writer = new FileWriter(new File(card, "report.txt"))) {
            writer.write("quarter report");
        }
        try (FileWriter writer = new FileWriter(new File(card, "README"))) {
            writer.write("no extension");
        }

        LocalFileExplorerActivity local = MainTestSupport.build(LocalFileExplorerActivity.class,
                new Intent(app, LocalFileExplorerActivity.class));
        ListView memories = (ListView) local.findViewById(R.id.fm_localfile_lv);
        MainTestSupport.tap(MainTestSupport.shownItem(memories, app.getString(R.string.file_explorer_sd_memory)));
        Intent explore = shadowOf(local).getNextStartedActivityForResult().intent;
        assertEquals(card.getAbsolutePath(), explore.getStringExtra(FileExplorerFragment.CUR_PATH));

        FileExplorerActivity explorer = MainTestSupport.build(FileExplorerActivity.class, explore);
        ListView files = (ListView) explorer.findViewById(R.id.lvFileList);
        // the card holds the test's two files, beside what the program put there (its cache folder)
        MainTestSupport.shownRow(files, "README");
        MainTestSupport.shownRow(files, "report.txt");
        ShadowToast.reset();
        shadowOf(files).performItemClick(indexOf(files, "README"));
        assertEquals(app.getString(R.string.file_explorer_file_without_ext), ShadowToast.getTextOfLatestToast());
        Button send = (Button) explorer.findViewById(R.id.btnSendFiles);
        assertFalse(send.isEnabled());
        shadowOf(files).performItemClick(indexOf(files, "report.txt"));
        assertTrue(send.isEnabled());
        MainTestSupport.tap(send);
        Intent picked = shadowOf(explorer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());

        shadowOf(local).receiveResult(explore, Activity.RESULT_OK, picked);
        assertEquals(Collections.singletonList(new File(card, "report.txt").getAbsolutePath()),
                shadowOf(local).getResultIntent().getStringArrayListExtra("paths"));
        assertTrue(local.isFinishing());
    }

    private static int indexOf(ListView files, String name) {
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (name.equals(((FileExplorerInfo) files.getAdapter().getItem(i)).fileName)) {
                return i;
            }
        }
        return -1;
    }
}
