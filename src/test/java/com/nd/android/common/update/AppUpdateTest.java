package com.nd.android.common.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.nd.android.common.update.download.DownloadActivity;
import com.nd.android.common.update.download.DownloadService;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.downservice.CommonDownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.VersionStub;

/** The version check the settings and the main component ask for, against the update stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        VersionStub.clear();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
        VersionStub.clear();
        AppUpdate.instance().destroy();
    }

    private void checkForNewVersion() {
        MapScriptable data = new MapScriptable();
        data.put("key_check_new_version_show_message", true);
        AppFactory.instance().triggerEvent(app,
                "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version", data);
    }

    /** The next start of the service that the program asks for (with the order code, if one is given), past the others. */
    private Intent startedService(Class<?> service, String orderCode) throws Exception {
        Intent[] found = new Intent[1];
        MainTestSupport.waitFor(() -> {
            for (Intent started; found[0] == null && (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getComponent() != null && service.getName().equals(started.getComponent().getClassName())
                        && (orderCode == null || orderCode.equals(started.getStringExtra("key_down_order_code")))) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void noNewVersionIsToldToTheUser() throws Exception {
        checkForNewVersion();
        MainTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.common_update_check_update_error_latest_version),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newVersionOpensTheUpdateDialog() throws Exception {
        int installed = ToolsUtil.getAppVersionCode(app);
        VersionStub.publish(app.getPackageName(), installed + 1, "9.9.9", false, "new things");
        checkForNewVersion();
        MainTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        IVersionInfo offered = (IVersionInfo) intent.getSerializableExtra(".EXTRA_VERSION_INFO");
        assertEquals(String.valueOf(installed + 1), offered.getVersionCode());
        assertEquals("9.9.9", offered.getVersionName());
    }

    @Test
    public void aDownloadTheServerRefusesIsToldToTheUser() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int installed = ToolsUtil.getAppVersionCode(app);
        VersionStub.publish(app.getPackageName(), installed + 1, "9.9.9", false, "new things");
        checkForNewVersion();
        MainTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        DownloadActivity dialog = MainTestSupport.build(DownloadActivity.class, shadowOf(app).getNextStartedActivity());
        MainTestSupport.tap(dialog.findViewById(R.id.btn_update));
        // the update's service, then the download it orders, started as the system starts them;
        // the update server has no such package, so the download fails with the network up
        Robolectric.buildService(DownloadService.class, startedService(DownloadService.class, null)).create().startCommand(0, 1);
        Intent download = startedService(CommonDownService.class, "value_order_code_status_create");
        Robolectric.buildService(CommonDownService.class, download).create().startCommand(0, 1);
        MainTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.common_update_check_update_error_others), ShadowToast.getTextOfLatestToast());
    }
}
