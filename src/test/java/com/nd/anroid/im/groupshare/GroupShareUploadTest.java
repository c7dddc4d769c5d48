package com.nd.anroid.im.groupshare;

import static com.nd.anroid.im.groupshare.GroupShareTest.newGroup;
import static com.nd.anroid.im.groupshare.GroupShareTest.open;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.anroid.im.groupshare.ui.collection.activity.GSCollectionActivity;
import com.nd.anroid.im.groupshare.ui.upload.activity.GSUploadFileActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.GroupShareStub;

/**
 * A file uploaded from a group share's page goes to the content service with the share's token
 * and is listed with its size; the IM's delete event removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupShareUploadTest {
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aFileUploadedFromThePageIsListedWithItsSizeAndDeletedByTheEvent() throws Exception {
        Application app = startProgram();
        long gid = newGroup(app);
        String address = "cmp://com.nd.sdp.component.groupshareplug-in/groupshare?gid=" + gid;
        GSCollectionActivity page = open(app, address);
        View empty = page.findViewById(R.id.rl_no_data);
        ImTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // the menu's file upload, a file picked on the local file page
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(page).clickMenuItem(R.id.menu_upload_file);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GSUploadFileActivity.class.getName(), next.getComponent().getClassName());
        GSUploadFileActivity upload = MainTestSupport.build(GSUploadFileActivity.class, next);
        File file = new File(app.getFilesDir(), "timetable.txt");
        Files.write(file.toPath(), "monday: maths".getBytes(StandardCharsets.UTF_8));
        ViewGroup bottom = upload.findViewById(R.id.ll_container_bottom);
        MainTestSupport.tap(bottom.getChildAt(bottom.getChildCount() - 1));
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(LocalFileExplorerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(file.getPath()))));
        ImTestSupport.waitFor(upload::isFinishing);

        // the content service keeps the file, the share lists it with its size
        ImTestSupport.waitFor(() -> GroupShareStub.get().entries(gid).containsKey("timetable.txt"));
        String dentry = GroupShareStub.get().entries(gid).get("timetable.txt").getString("dentry_id");
        RecyclerView list = open(app, address).findViewById(R.id.recyclerView);
        TextView size = MainTestSupport.shownItem(list, "timetable.txt").findViewById(R.id.tv_size);
        assertEquals("13B", size.getText().toString());

        // the IM's chat file list deletes a group's file through the event
        MapScriptable param = new MapScriptable();
        param.put("gid", String.valueOf(gid));
        param.put("dentry_id", dentry);
        AppFactory.instance().triggerEvent(app, "im_event_group_share_delete_file", param);
        ImTestSupport.waitFor(() -> GroupShareStub.get().entries(gid).isEmpty());
        View none = open(app, address).findViewById(R.id.rl_no_data);
        ImTestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
    }
}
