package com.nd.smartcan.datatransfer;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A download through DataTransfer: the file saved, progress and the server's error status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTransferTest {
    private static final byte[] PAYLOAD = new byte[100 * 1024];
    private HandlerThread callbacks;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < PAYLOAD.length; i++) {
            PAYLOAD[i] = (byte) (i * 31);
        }
        StubServer server = StubServer.start();
        server.host("cdn.example", ex -> {
            if (ex.getRequestURI().getPath().endsWith("/fullScreen.json")) {
                StubServer.send(ex, 200, "application/octet-stream", PAYLOAD);
            } else {
                StubServer.send(ex, 404, "{\"code\":\"NOT_FOUND\"}");
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        callbacks = new HandlerThread("callbacks");
        callbacks.start();
        // the first configuration wins: an earlier test's program configured it with its own
        if (DataTransfer.getInstance().isInited()) {
            DataTransfer.getInstance().destroy();
        }
        DataTransfer.getInstance().init(new DataTransferConfiguration.Builder(RuntimeEnvironment.getApplication())
                .handler(new Handler(callbacks.getLooper())).build());
    }

    @After
    public void tearDown() {
        DataTransfer.getInstance().destroy();
        callbacks.quitSafely();
    }

    @Test
    public void downFileSavesTheFileAndReportsProgress() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fullScreen.json");
        Recorder recorder = new Recorder();

        DataTransfer.getInstance().downFile("https://cdn.example/v0.1/static/release_package_repository/fullScreen.json",
                target.getAbsolutePath(), recorder);

        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertEquals(null, recorder.failure);
        assertEquals(target, recorder.result);
        assertArrayEquals(PAYLOAD, Files.readAllBytes(target.toPath()));
        assertEquals(PAYLOAD.length, recorder.total);
        assertEquals(Long.valueOf(PAYLOAD.length), recorder.progress.get(recorder.progress.size() - 1));
    }

    @Test
    public void downFileReportsTheServersStatus() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.json");
        Recorder recorder = new Recorder();

        DataTransfer.getInstance().downFile("https://cdn.example/v0.1/static/missing.json", target.getAbsolutePath(), recorder);

        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertTrue(String.valueOf(recorder.failure), recorder.failure instanceof SelfIOException);
        assertEquals(404, ((SelfIOException) recorder.failure).getResponseCode());
        assertFalse(target.exists());
    }

    private static final class Recorder implements IDataProcessListener {
        final CountDownLatch done = new CountDownLatch(1);
        final List<Long> progress = new ArrayList<>();
        volatile Object result;
        volatile Exception failure;
        volatile long total;

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long p, long total) {
            this.total = total;
            progress.add(p);
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object r) {
            result = r;
            done.countDown();
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            failure = e;
            done.countDown();
        }
    }
}
