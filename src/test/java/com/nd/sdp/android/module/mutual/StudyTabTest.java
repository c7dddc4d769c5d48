package com.nd.sdp.android.module.mutual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.module.mutual.view.study.EleStudyActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The study tab (cmp://com.nd.hy.elearning/forcestudy) from the program's start, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** The project's package key stays closed (no platform key here): the tab says so. */
    @Test
    public void studyTabOpensAndTellsThatTheProjectIsNotOpened() throws Exception {
        Application app = TestProgram.start();
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        UCManager.getInstance().login("zhangsan", "abc123456", "", session.getSessionId(), session.getSessionKey(), null, null);
        idle();
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.hy.elearning/forcestudy");
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(EleStudyActivity.class.getName(), intent.getComponent().getClassName());
        EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class, intent).setup().get();
        final TextView tip = page.findViewById(R.id.ele_mf_tv_static_tip);
        waitFor(() -> tip != null && tip.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.ele_get_ucorganizations_fail), tip.getText().toString());
    }
}
