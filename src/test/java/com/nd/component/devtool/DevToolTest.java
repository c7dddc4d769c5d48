package com.nd.component.devtool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.nd.android.exception.ExceptionReporter;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.component.ShowPerformListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The developer tool page: a page address with "apfdev" opens it (event_open_devtool). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevToolTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void opensAndRunsItsTools() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(page, "apfdev");
        MainTestSupport.idle();
        DevToolActivity devTool = MainTestSupport.nextStarted(DevToolActivity.class);

        // the exception upload switch starts off and flips on each tap
        ExceptionReporter.setEnabled(true);
        MainTestSupport.tap(devTool.findViewById(R.id.btn_devtool_enbale_upload_exception));
        assertFalse(ExceptionReporter.isEnabled());
        MainTestSupport.tap(devTool.findViewById(R.id.btn_devtool_enbale_upload_exception));
        assertTrue(ExceptionReporter.isEnabled());

        MainTestSupport.tap(devTool.findViewById(R.id.btn_devtool_perform));
        MainTestSupport.nextStarted(ShowPerformListActivity.class);
    }

    @Test
    public void listsAStartRecordedWithoutItsStartAppEvent() throws Exception {
        Application app = MainTestSupport.startProgram();
        // an earlier start whose records end before startApp: attach 120 ms, providers 30 ms
        long start = 1700000000000L;
        List<ApfEventBean> records = new ArrayList<>();
        for (String[] timing : new String[][]{{"app_life_timeend_attachBaseContext", "120"}, {"app_life_timeend_provider", "30"}}) {
            ApfEventBean record = new ApfEventBean();
            record.setEventName(timing[0]);
            record.setTraceName("appFactoryPerformance");
            record.setExtendInfo(timing[1]);
            record.setUa("appfactory_per@@" + start);
            record.setVersionName(PerformanceUtils.getVersionName(app));
            records.add(record);
        }
        new ApfEventBeanOrmDao().insert(records, true);

        DevToolActivity devTool = MainTestSupport.openPage(Robolectric.buildActivity(Activity.class).setup().get(), "apfdev", DevToolActivity.class);
        MainTestSupport.tap(devTool.findViewById(R.id.btn_devtool_perform));
        ShowPerformListActivity list = MainTestSupport.nextStarted(ShowPerformListActivity.class);
        MainTestSupport.shownRow(list.findViewById(R.id.myListView),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(start)) + "  150 ms");
    }
}
