package com.nd.hy.android.lesson;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.activity.CourseDownloadActivity;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.inject.ECourseConfigModule;
import com.nd.hy.android.lesson.widget.dialog.CommonConfirmDlg;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import java.io.File;
import java.util.List;

import stubserver.ResplayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course's video downloaded from its study page (the menu's download, the course's resources
 * picked on the download page) and the downloads list (.../alldownloadlist) showing it, the
 * file fetched from the resource gateway (LessonStub, ResplayStub), and deleted from that list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseDownloadPageTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.elearning-businesscourse/";

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void downloadedVideoIsListedAndDeleted() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://resource-gateway.edu.web.platform.example/files/course-1-video-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the course opened at its lesson's video: the lesson's resources are in its catalogue
        CourseStudyActivity course = EleTestSupport.openPage(COMPONENT + "course?course_id=course-1&cata_id=course-1-lesson-1&resource_id=course-1-video-1",
                CourseStudyActivity.class);
        // (the video's position may be on the server from an earlier run: the page's menu shows too)
        EleTestSupport.waitFor(() -> ResplayStub.position(uid, "course-1-video-1") >= 0
                && course.findViewById(R.id.course_tv_menu) != null);
        MainTestSupport.tap(course.findViewById(R.id.course_tv_menu));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.menu_list);
        View item = MainTestSupport.shownItem(items, app.getString(R.string.e_lesson_download));
        MainTestSupport.tap(item);
        EleTestSupport.idle();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(com.nd.hy.android.lesson.core.views.download.CourseDownloadActivity.class.getName(), pick.getComponent().getClassName());
        // the page is built once the lesson's component is ready (its lazy page delegate answers on
        // the main looper), then shown
        ActivityController<com.nd.hy.android.lesson.core.views.download.CourseDownloadActivity> pickerPage = Robolectric.buildActivity(com.nd.hy.android.lesson.core.views.download.CourseDownloadActivity.class, pick).create();
        EleTestSupport.idle();
        com.nd.hy.android.lesson.core.views.download.CourseDownloadActivity picker =
                pickerPage.start().resume().visible().get();
        // the picker's rows: the lesson's resource to tick, no placeholder of a layout
        assertEquals("[]", MainTestSupport.idWords(picker.getWindow().getDecorView()).toString());
        MainTestSupport.tap(picker.findViewById(R.id.btn_select_all));
        MainTestSupport.tap(picker.findViewById(R.id.btn_download));

        String filter = ECourseConfigModule.getTaskFilter();
        EleTestSupport.waitFor(() -> {
            List<DownloadTask> tasks = DownloadTaskDao.getTasks(filter);
            return tasks.size() == 1 && tasks.get(0).getStatus() == DownloadStatus.STATUS_COMPLETED;
        });
        DownloadTask task = DownloadTaskDao.getTasks(filter).get(0);
        assertEquals("Introduction", task.getTitle());
        assertTrue(new File(task.getResources().get(0).getLocalPath()).length() > 0);

        // the downloads page opened over the picker, which pauses as a page under another does
        pickerPage.pause().stop();
        CourseDownloadActivity downloads = EleTestSupport.openPage(COMPONENT + "alldownloadlist", CourseDownloadActivity.class);
        RecyclerView list = (RecyclerView) ((ViewGroup) downloads.findViewById(R.id.srv_download_task)).getChildAt(0);
        MainTestSupport.shownRow(list, "Introduction");
        // and deleted from it: Edit, the shown Select all, Delete and the dialog's OK
        View page = downloads.getWindow().getDecorView();
        MainTestSupport.tap(MainTestSupport.shownText(page, "Edit"));
        MainTestSupport.tap(MainTestSupport.shownText(page, "Select all"));
        MainTestSupport.tap(MainTestSupport.shownText(page, "Delete (1)"));
        DialogFragment confirm = (DialogFragment) downloads.getSupportFragmentManager().findFragmentByTag(CommonConfirmDlg.TAG);
        MainTestSupport.tap(MainTestSupport.shownText(confirm.getDialog().getWindow().getDecorView(), "OK"));
        EleTestSupport.waitFor(() -> DownloadTaskDao.getTasks(filter).isEmpty() && MainTestSupport.shownText(list, "Introduction") == null);
        pickerPage.destroy();
    }
}
