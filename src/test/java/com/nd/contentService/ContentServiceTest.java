package com.nd.contentService;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.nd.contentService.controller.ContentServiceDownloader;
import com.nd.contentService.controller.ContentServiceUploader;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Upload and download through the content service's uploader and downloader (the workers that
 * ContentService runs on its threads) against the content service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentServiceTest {
    private HandlerThread callbacks;
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the service configuration's addresses, as CsBaseManager.setContentBaseUrl/setDownloadBaseUrl bind them
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "https://cs.portal.example/v0.1/");
        GlobalHttpConfig.bindArgument("ContentDownBaseUrl", "https://cdncs.portal.example/v0.1/");
        callbacks = new HandlerThread("callbacks");
        callbacks.start();
        // as ContentService.initDentry sets up the transfers (the configuration an earlier test's
        // program set at its log-in ends first: the first one would stay)
        if (DataTransfer.getInstance().isInited()) {
            DataTransfer.getInstance().destroy();
        }
        DataTransfer.getInstance().init(new DataTransferConfiguration.Builder(app)
                .handler(new Handler(callbacks.getLooper())).fileUpLoader(null).build());
    }

    @After
    public void tearDown() {
        if (DataTransfer.getInstance().isInited()) {
            DataTransfer.getInstance().destroy();
        }
        callbacks.quitSafely();
    }

    @Test
    public void uploadedFileDownloadsWithProgress() throws Exception {
        byte[] content = new byte[300 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i % 251);
        }
        ContentServiceUploadEntity upload = uploadEntity(content, newSession());
        Recorder up = new Recorder();

        new ContentServiceUploader().doUpload(app, upload, 0, 0, 0, up, true);

        assertTrue(up.done.await(20, TimeUnit.SECONDS));
        assertNull(up.failure);
        assertEquals("report.bin", up.dentry.getName());
        assertEquals(content.length, up.dentry.getINode().getSize());
        assertEquals(content.length, up.lastTotal);
        assertEquals(content.length, up.lastProgress);

        ContentServiceUploadEntity download = new ContentServiceUploadEntity();
        download.dentryId = up.dentry.getDentryId().toString();
        download.url = "https://cdncs.portal.example/v0.1/download?dentryId=" + download.dentryId;
        download.file = new File(app.getCacheDir(), "downloaded.bin");
        Recorder down = new Recorder();

        new ContentServiceDownloader().startDownload(app, download, down);

        assertTrue(down.done.await(20, TimeUnit.SECONDS));
        assertNull(down.failure);
        assertEquals(download.file.getAbsolutePath(), down.downloadedPath);
        assertArrayEquals(content, Files.readAllBytes(download.file.toPath()));
        assertTrue(down.lastProgress > 0);
    }

    @Test
    public void expiredSessionIsRefreshedAndTheUploadRetried() throws Exception {
        byte[] content = "hello content service".getBytes(StandardCharsets.UTF_8);
        ContentServiceUploadEntity upload = uploadEntity(content, UUID.randomUUID().toString());
        Recorder up = new Recorder();

        new ContentServiceUploader().doUpload(app, upload, 0, 0, 0, up, true);

        assertTrue(up.done.await(20, TimeUnit.SECONDS));
        assertNull(up.failure);
        assertEquals(1, up.refreshes.get());
        assertNotNull(up.dentry.getDentryId());
        assertEquals(content.length, up.dentry.getINode().getSize());
    }

    @Test
    public void aDownloadWithNoSessionToGiveFailsAsADownloadFailure() throws Exception {
        ContentServiceUploadEntity download = new ContentServiceUploadEntity();
        download.dentryId = UUID.randomUUID().toString();
        download.url = "https://cdncs.portal.example/v0.1/download?dentryId=" + download.dentryId;
        download.file = new File(app.getCacheDir(), "unsent.bin");
        CountDownLatch done = new CountDownLatch(1);
        Exception[] failure = new Exception[1];

        new ContentServiceDownloader().startDownload(app, download, new ContentServiceRequestListener() {
            @Override public void onProgressed(String path, long progress, long total) { }
            @Override public void onUploadSuccess(String path, Dentry d, String md5) { }
            @Override public void onDownloadSuccess(String url, String path, String md5) { done.countDown(); }
            // the caller has no session to give: it leaves the entity as it is
            @Override public void onRefreshSession(ContentServiceUploadEntity entity) { }
            @Override public void onException(String url, String path, boolean isDownload, Exception e) {
                failure[0] = e;
                done.countDown();
            }
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(new ContentServiceDownloader().getFailMsg(app), failure[0].getMessage());
    }

    @Test
    public void syncUploadWithOnlyASessionUploadsTheFile() throws Exception {
        byte[] content = "uploaded by session".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "note.txt");
        Files.write(file.toPath(), content);
        UUID session = UUID.fromString(newSession());

        Dentry dentry = CSClient.uploadSync("test", file.getPath(), "/test/note.txt", null, 0, null, () -> session);

        assertEquals("note.txt", dentry.getName());
        assertEquals(content.length, dentry.getINode().getSize());
    }

    private ContentServiceUploadEntity uploadEntity(byte[] content, String session) throws Exception {
        File file = new File(app.getCacheDir(), "report-" + content.length + ".bin");
        Files.write(file.toPath(), content);
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.file = file;
        entity.fileName = "report.bin";
        entity.path = "/test";
        entity.session = session;
        return entity;
    }

    /** A session from the content service's session API. */
    private static String newSession() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://cs.portal.example/v0.1/sessions").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write("{\"path\":\"/test\"}".getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(StubServer.bytes(conn.getInputStream()), StandardCharsets.UTF_8);
        return new JSONObject(body).getString("session");
    }

    private static final class Recorder implements ContentServiceRequestListener {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger refreshes = new AtomicInteger();
        volatile Dentry dentry;
        volatile String downloadedPath;
        volatile Exception failure;
        volatile long lastProgress;
        volatile long lastTotal;

        @Override
        public void onProgressed(String path, long progress, long total) {
            lastProgress = progress;
            lastTotal = total;
        }

        @Override
        public void onUploadSuccess(String path, Dentry d, String md5) {
            dentry = d;
            done.countDown();
        }

        @Override
        public void onDownloadSuccess(String url, String path, String md5) {
            downloadedPath = path;
            done.countDown();
        }

        @Override
        public void onRefreshSession(ContentServiceUploadEntity entity) {
            try {
                // "session" is the uploader's placeholder for an expired one
                if (entity.session == null || entity.session.isEmpty() || "session".equals(entity.session)) {
                    refreshes.incrementAndGet();
                    entity.session = newSession();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onException(String url, String path, boolean isDownload, Exception e) {
            failure = e;
            done.countDown();
        }
    }
}
