package com.nd.android.sdp.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.observer.DownloadListenerAdapter;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.options.Md5TempFileNameStragedy;
import com.nd.android.sdp.dm.options.OpenAction;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.processor.DefaultDataProcessor;
import com.nd.android.sdp.dm.service.download.DownloadTasks;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.smartcan.accountclient.TestProgram;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Downloads of files stored in the content service stand-in, through the download manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private static final String CS = "https://cs.portal.example/v0.1/";

    private Application app;
    private File dir;
    private final Events events = new Events();

    /** What the listener heard, in order. */
    private static final class Events extends DownloadListenerAdapter {
        final List<String> heard = new ArrayList<>();
        final List<long[]> progress = new ArrayList<>();

        @Override
        public void onProgress(String url, long current, long total) {
            progress.add(new long[]{current, total});
        }

        @Override
        public void onPause(String url) {
            heard.add("pause");
        }

        @Override
        public void onComplete(String url) {
            heard.add("complete");
        }

        @Override
        public void onError(String url, int httpState) {
            heard.add("error " + httpState);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = TestProgram.start();
        // the manager is a process singleton: its storage belongs to this test's application, and
        // its data processor is its own (the IM's start hands it the IM's, which keeps a resumed
        // download's part elsewhere)
        Field storage = DownloadManager.class.getDeclaredField("mStorage");
        storage.setAccessible(true);
        storage.set(DownloadManager.INSTANCE, null);
        Field processor = DownloadManager.class.getDeclaredField("mDataProcessor");
        processor.setAccessible(true);
        processor.set(DownloadManager.INSTANCE, new DefaultDataProcessor());
        dir = new File(app.getFilesDir(), "downloads");
        DownloadManager.INSTANCE.registerDownloadListener(app, events);
    }

    @Test
    public void aFileDownloadsWithProgressAndResumesAfterAPause() throws Exception {
        byte[] content = content(1024 * 1024);
        String session = newSession();
        String url = CS + "download?dentryId=" + upload(session, "report.bin", content);
        DownloadOptions options = new DownloadOptionsBuilder().fileName("report.bin").parentDirPath(dir.getPath())
                .urlParam("session", session).needNotificationBar(true).openAction(Opener.class).build();

        DownloadManager.INSTANCE.start(app, url, options);
        DownloadManager.INSTANCE.pause(app, url);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("pause"), events.heard);
        assertEquals(State.PAUSING, DownloadManager.INSTANCE.getDownloadInfo(app, BaseDownloadInfo.class, url).getState());
        assertFalse(new File(dir, "report.bin").exists());

        DownloadManager.INSTANCE.start(app, url, options);
        awaitEvents(2);

        assertEquals(Arrays.asList("pause", "complete"), events.heard);
        File file = new File(dir, "report.bin");
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        long[] last = events.progress.get(events.progress.size() - 1);
        assertArrayEquals(new long[]{content.length, content.length}, last);
        IDownloadInfo info = DownloadManager.INSTANCE.getDownloadInfo(app, BaseDownloadInfo.class, url);
        assertEquals(State.FINISHED, info.getState());
        assertEquals(file.getAbsolutePath(), info.getFilePath());
        assertEquals(content.length, info.getTotalSize());
        assertEquals(file, DownloadManager.INSTANCE.getDownloadedFile(app, MD5Utils.getFileMd5(file.getPath())));

        // a tap on the finished download's notification opens the file with the options' action
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(url.hashCode());
        assertEquals("report.bin", shadowOf(notification).getContentTitle().toString());
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(file.getAbsolutePath(), Opener.opened);
    }

    public static class Opener implements OpenAction {
        static String opened;

        @Override
        public void open(Context context, String filePath) {
            opened = filePath;
        }
    }

    /**
     * A download goes on from what its temporary file holds, and a file already at its place is
     * kept: the download takes the next free name.
     */
    @Test
    public void aStartedDownloadGoesOnFromItsTemporaryFile() throws Exception {
        byte[] content = content(256 * 1024);
        String session = newSession();
        String url = CS + "download?dentryId=" + upload(session, "notes.bin", content);
        dir.mkdirs();
        Files.write(new File(dir, "notes.bin").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        OutputStream temp = new FileOutputStream(new File(dir, new Md5TempFileNameStragedy().getTempFileName(url)));
        temp.write(content, 0, 200 * 1024);
        temp.close();

        DownloadManager.INSTANCE.start(app, url, new DownloadOptionsBuilder().fileName("notes.bin")
                .parentDirPath(dir.getPath()).urlParam("session", session).build());
        awaitEvents(1);

        assertEquals(Arrays.asList("complete"), events.heard);
        assertTrue(events.progress.get(0)[0] > 200 * 1024);
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "notes(1).bin").toPath()));
        assertEquals("kept", new String(Files.readAllBytes(new File(dir, "notes.bin").toPath()), StandardCharsets.UTF_8));
    }

    /**
     * A download that overrides the file at its place and is paused on its way leaves that file
     * as it was.
     */
    @Test
    public void aPausedOverridingDownloadKeepsTheFileAtItsPlace() throws Exception {
        String session = newSession();
        String url = CS + "download?dentryId=" + upload(session, "slides.bin", content(64 * 1024));
        dir.mkdirs();
        File file = new File(dir, "slides.bin");
        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        DownloadOptions options = new DownloadOptionsBuilder().fileName("slides.bin").parentDirPath(dir.getPath())
                .urlParam("session", session).forceOverride(true).downloader(PausedDownloader.class).build();
        PausedDownloader.app = app;
        PausedDownloader.url = url;

        DownloadManager.INSTANCE.start(app, url, options);
        awaitEvents(1);
        assertEquals(Arrays.asList("pause"), events.heard);
        synchronized (DownloadTasks.getTempFile(options, url).getAbsolutePath().intern()) {
            // the paused download has let go of its temporary file; it ends just after
        }
        Thread.sleep(200);

        assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The user pauses the download as its connection opens. */
    public static class PausedDownloader extends BaseDownloader {
        static Application app;
        static String url;

        @Override
        public HttpURLConnection openConnection(String address, long from, Map<String, String> header)
                throws IOException {
            DownloadManager.INSTANCE.pause(app, url);
            return super.openConnection(address, from, header);
        }
    }

    /**
     * A download the server refuses is not tried again: its error carries the HTTP code.
     */
    @Test
    public void aRefusedDownloadEndsWithItsHttpCode() throws Exception {
        String url = CS + "download?dentryId=" + upload(newSession(), "secret.bin", content(100));

        DownloadManager.INSTANCE.start(app, url, new DownloadOptionsBuilder().fileName("secret.bin")
                .parentDirPath(dir.getPath()).build());
        awaitEvents(1);

        assertEquals(Arrays.asList("error 403"), events.heard);
        IDownloadInfo info = DownloadManager.INSTANCE.getDownloadInfo(app, BaseDownloadInfo.class, url);
        assertEquals(State.ERROR, info.getState());
        assertEquals(403, info.getHttpState());
        assertNull(DownloadManager.INSTANCE.getDownloadInfo(app, BaseDownloadInfo.class, CS + "download?dentryId=none"));
    }

    private void awaitEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (events.heard.size() < count) {
            assertTrue("heard only " + events.heard, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] content(int size) {
        byte[] content = new byte[size];
        new Random(size).nextBytes(content);
        return content;
    }

    private static String newSession() throws Exception {
        return new JSONObject(request("POST", CS + "sessions", "application/json",
                "{\"path\":\"/tbdx\"}".getBytes(StandardCharsets.UTF_8))).getString("session");
    }

    /** Stores a private file (scope 0) and gives its dentry id. */
    private static String upload(String session, String name, byte[] data) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] field : new String[][]{{"path", "/tbdx"}, {"name", name}, {"scope", "0"}}) {
            body.write(("--b\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        return new JSONObject(request("POST", CS + "upload?session=" + session, "multipart/form-data; boundary=b",
                body.toByteArray())).getString("dentry_id");
    }

    private static String request(String method, String url, String type, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", type);
        connection.setDoOutput(true);
        connection.getOutputStream().write(body);
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
