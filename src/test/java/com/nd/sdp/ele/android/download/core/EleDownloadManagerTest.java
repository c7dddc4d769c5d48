package com.nd.sdp.ele.android.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nd.component.MainTestSupport;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The e-learning download SDK as the course's download pages use it: the manager started as the
 * course module starts it, a task of a video resource added and started, the file fetched from the
 * resource gateway (ResplayStub) into the download directory.
 */
@RunWith(RobolectricTestRunner.class)
public class EleDownloadManagerTest {
    private static final String FILES = "http://resource-gateway.edu.web.platform.example/files/";

    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    /** The handler of the "video" repositories: a repository's uri names the gateway's file. */
    static class VideoHandler extends AbsRepositoryHandler {
        @Override
        public ResourceCreator query(ResourceRepository repository, long taskId) {
            repository.setExtraData("{\"resolved\":true}");
            return ResourceCreator.creator().addResource(DownloadResource.Builder(FILES + repository.getUri())
                    .title(repository.getUri()).extraData("video"));
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        DownloadManager.init(app, ServiceType.LOCAL);
        DownloadManager manager = DownloadManager.getInstance();
        manager.setRepositoryHandler("video", new VideoHandler());
        manager.addDownloadListener(new SimpleDownloadListener() {
            @Override
            public void onComplete(long taskId) {
                heard.add("complete " + taskId);
            }

            @Override
            public void onError(long taskId, ErrorType errorType) {
                heard.add("error " + taskId + " " + errorType);
            }
        });
        waitFor(manager::isBound);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * A task added and started is fetched whole into the download directory, its repository keeps
     * what its handler wrote, and the listener hears it complete; adding it again gives the same
     * task, and deleting it removes the task and its file.
     */
    @Test
    public void taskIsDownloadedAndDeleted() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        DownloadTask task = manager.add(video("video-1-hd.mp4"));
        assertEquals(task.getTaskId(), DownloadTaskDao.getTasks("course-1").get(0).getTaskId());
        manager.start(task.getTaskId());

        waitFor(() -> heard.contains("complete " + task.getTaskId()));
        DownloadTask done = manager.getDownloadTask(task.getTaskId());
        assertEquals(DownloadStatus.STATUS_COMPLETED, done.getStatus());
        assertEquals(100, done.getProgress());
        assertEquals("{\"resolved\":true}", done.getRepositories().get(0).getExtraData());
        File file = new File(done.getResources().get(0).getLocalPath());
        assertArrayEquals(fetch(FILES + "video-1-hd.mp4"), Files.readAllBytes(file.toPath()));
        assertEquals(file.length(), done.getFileSize());

        assertEquals(task.getTaskId(), manager.add(video("video-1-hd.mp4")).getTaskId());

        manager.delete(task.getTaskId(), true);
        waitFor(() -> manager.getDownloadTask(task.getTaskId()) == null);
        assertFalse(file.exists());
    }

    /**
     * A repository no handler knows and a file the gateway lacks end their tasks in errors of
     * those kinds, which the listener hears and the tasks keep.
     */
    @Test
    public void failedTasksSayWhy() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        DownloadTask unknown = manager.add(TaskCreator.creator().setTitle("Map")
                .addRepository("panorama", "p-1", "{}"));
        DownloadTask missing = manager.add(video("video-9.flv"));
        manager.start(unknown.getTaskId());
        manager.start(missing.getTaskId());

        waitFor(() -> heard.size() == 2);
        assertTrue(heard.contains("error " + unknown.getTaskId() + " " + ErrorType.REPOSITORY_ERROR));
        assertTrue(heard.contains("error " + missing.getTaskId() + " " + ErrorType.NETWORK_ERROR));
        DownloadTask failed = manager.getDownloadTask(missing.getTaskId());
        assertTrue(failed.isError());
        assertEquals(ErrorType.NETWORK_ERROR.getMessage(), failed.getError());
    }

    private static TaskCreator video(String file) {
        final String description = "video_" + file;
        return TaskCreator.creator().setTitle(file).setDescription(description).setExtraData("course-1")
                .addRepository("video", file, "{}")
                .setDuplicateChecker(new TaskCreator.DuplicateChecker() {
                    @Override
                    public List<SQLCondition> getConditions() {
                        List<SQLCondition> conditions = new ArrayList<>();
                        conditions.add(DownloadTask_Table.description.eq(description));
                        return conditions;
                    }

                    @Override
                    public boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask) {
                        return true;
                    }
                });
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /** Runs the main looper (where the service's events arrive) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            TestProgram.assertNoCrash();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
