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
import java.util.ArrayList;
import java.util.List;

import stubserver.ResplayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two courses' videos downloaded from their study pages, the first course's page left open under
 * the second's (the menu's download, the course's resources picked on the download page), and the
 * downloads list (.../alldownloadlist) showing both, the files fetched from the resource gateway
 * (LessonStub, ResplayStub), and deleted from that list.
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
    public void downloadedVideosAreListedAndDeleted() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        String filter = ECourseConfigModule.getTaskFilter();
        // one course's video downloaded, then another's with the first course's page still open
        ActivityController<com.nd.hy.android.lesson.core.views.download.CourseDownloadActivity> pickerPage = download(app, "course-1", 1);
        pickerPage.pause().stop().destroy();
        pickerPage = download(app, "course-android", 2);
        for (DownloadTask task : DownloadTaskDao.getTasks(filter)) {
            assertEquals("Introduction", task.getTitle());
            assertTrue(new File(task.getResources().get(0).getLocalPath()).length() > 0);
        }

        // the downloads page opened over the picker, which pauses as a page under another does
        pickerPage.pause().stop();
        CourseDownloadActivity downloads = EleTestSupport.openPage(COMPONENT + "alldownloadlist", CourseDownloadActivity.class);
        RecyclerView list = (RecyclerView) ((ViewGroup) downloads.findViewById(R.id.srv_download_task)).getChildAt(0);
        MainTestSupport.shownRow(list, "Introduction");
        // each course's video a shown row of its own, downloaded
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            List<String> texts = EleTestSupport.texts(list.getChildAt(i), new ArrayList<>());
            assertTrue(texts.toString(), MainTestSupport.shown(list.getChildAt(i))
                    && texts.contains("Introduction") && texts.contains("Downloaded"));
        }
        // and deleted from it: Edit, the shown Select all, Delete and the dialog's OK
        View page = downloads.getWindow().getDecorView();
        MainTestSupport.tap(MainTestSupport.shownText(page, "Edit"));
        MainTestSupport.tap(MainTestSupport.shownText(page, "Select all"));
        MainTestSupport.tap(MainTestSupport.shownText(page, "Delete (2)"));
        DialogFragment confirm = (DialogFragment) downloads.getSupportFragmentManager().findFragmentByTag(CommonConfirmDlg.TAG);
        MainTestSupport.tap(MainTestSupport.shownText(confirm.getDialog().getWindow().getDecorView(), "OK"));
        EleTestSupport.waitFor(() -> DownloadTaskDao.getTasks(filter).isEmpty() && MainTestSupport.shownText(list, "Introduction") == null);
        pickerPage.destroy();
    }

    /**
     * Opens the course at its lesson's video, picks all its resources on the download page that its
     * menu's download opens, and waits for the downloads to be the given count, all completed.
     */
    private static ActivityController<com.nd.hy.android.lesson.core.views.download.CourseDownloadActivity> download(
            Application app, String courseId, int tasks) throws Exception {
        long uid = UCManager.getInstance().getCurrentUserId();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://resource-gateway.edu.web.platform.example/files/" + courseId + "-video-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the course opened at its lesson's video: the lesson's resources are in its catalogue
        CourseStudyActivity course = EleTestSupport.openPage(COMPONENT + "course?course_id=" + courseId + "&cata_id=" + courseId
                + "-lesson-1&resource_id=" + courseId + "-video-1", CourseStudyActivity.class);
        // (the video's position may be on the server from an earlier run: the page's menu shows too)
        EleTestSupport.waitFor(() -> ResplayStub.position(uid, courseId + "-video-1") >= 0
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
        MainTestSupport.tap(MainTestSupport.shownText(picker.getWindow().getDecorView(), "Download (1)"));

        String filter = ECourseConfigModule.getTaskFilter();
        EleTestSupport.waitFor(() -> {
            List<DownloadTask> all = DownloadTaskDao.getTasks(filter);
            return all.size() == tasks && all.stream().allMatch(task -> task.getStatus() == DownloadStatus.STATUS_COMPLETED);
        });
        return pickerPage;
    }
}
