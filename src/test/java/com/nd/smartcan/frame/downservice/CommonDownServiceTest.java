package com.nd.smartcan.frame.downservice;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.nd.smartcan.datatransfer.DataTransfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's download service: an order downloads the file and the task's state is broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDownServiceTest {

    private static final byte[] PAYLOAD = new byte[64 * 1024];
    private final List<Intent> mBroadcasts = new ArrayList<>();
    private ServiceController<CommonDownService> mService;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < PAYLOAD.length; i++) {
            PAYLOAD[i] = (byte) (i * 7);
        }
        StubServer.start().host("pkg.f3core.example", ex -> {
            if (ex.getRequestURI().getPath().equals("/app/update.apk")) {
                StubServer.send(ex, 200, "application/vnd.android.package-archive", PAYLOAD);
            } else {
                StubServer.send(ex, 404, "{\"code\":\"NOT_FOUND\"}");
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (mService != null) {
            mService.destroy();
        }
        DataTransfer.getInstance().destroy();
    }

    private CommonDownServiceConstant.DOWNLOAD_STATUS order(String url, File target) throws Exception {
        String taskId = CommonDownServiceUtils.generateTaskId(url, target.getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, new IntentFilter(taskId));
        Intent order = new Intent(app, CommonDownService.class)
                .putExtra("key_remote_down_url", url)
                .putExtra("key_remote_down_file_path", target.getAbsolutePath())
                .putExtra("key_down_order_task_id", taskId)
                .putExtra("key_down_order_code", "value_order_code_status_create");
        mService = Robolectric.buildService(CommonDownService.class, order).create().startCommand(0, 1);
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CommonDownServiceConstant.DOWNLOAD_STATUS last = mBroadcasts.isEmpty() ? null
                    : (CommonDownServiceConstant.DOWNLOAD_STATUS) mBroadcasts.get(mBroadcasts.size() - 1)
                    .getSerializableExtra("broadcast_download_status");
            if (last == CommonDownServiceConstant.DOWNLOAD_STATUS.FINISH
                    || last == CommonDownServiceConstant.DOWNLOAD_STATUS.FAIL) {
                return last;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void createOrderDownloadsTheFileAndBroadcastsItsEnd() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");

        assertEquals(CommonDownServiceConstant.DOWNLOAD_STATUS.FINISH,
                order("http://pkg.f3core.example/app/update.apk", target));

        assertArrayEquals(PAYLOAD, Files.readAllBytes(target.toPath()));
        Intent first = mBroadcasts.get(0);
        assertEquals(CommonDownServiceConstant.DOWNLOAD_STATUS.BEGIN, first.getSerializableExtra("broadcast_download_status"));
        assertEquals("http://pkg.f3core.example/app/update.apk", first.getStringExtra("broadcast_string_key_remote_url"));
    }

    @Test
    public void failedDownloadIsBroadcastWithItsException() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.apk");

        assertEquals(CommonDownServiceConstant.DOWNLOAD_STATUS.FAIL,
                order("http://pkg.f3core.example/app/gone.apk", target));

        Intent last = mBroadcasts.get(mBroadcasts.size() - 1);
        assertTrue(last.getSerializableExtra("broadcast_bool_exception_msg") instanceof Exception);
    }
}
