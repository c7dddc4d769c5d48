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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
