package com.nd.pbl.pblcomponent;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.pbl.PblTestSupport;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.exception.StarCmdException;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.PblStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The daily sign-in and its reward, from the "me" page, and a second sign of the day refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailySignTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void signingFromTheMePageGivesTheReward() throws Exception {
        Application app = MainTestSupport.startProgram();
        MainTestSupport.signIn(app);
        long uid = UCManager.getInstance().getCurrentUserId();
        MainContainerActivity main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        ViewGroup foot = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        for (int i = 0; i < foot.getChildCount(); i++) {
            if (MeTabTest.texts(foot.getChildAt(i)).contains("我的")) {
                MainTestSupport.tap(foot.getChildAt(i));
            }
        }
        MainTestSupport.idle();
        final Activity me = main.getLocalActivityManager().getCurrentActivity();
        MainTestSupport.waitFor(() -> me.findViewById(R.id.starapp_life_fragment_dynamic_task_ll) != null);
        View row = MainTestSupport.shownItem(me.findViewById(R.id.starapp_life_fragment_dynamic_task_ll), "Sign in today");
        int exp = PblStub.exp(uid);
        MainTestSupport.tap(row);
        MainTestSupport.waitFor(() -> PblStub.signedToday(uid));
        assertEquals(exp + 10, PblStub.exp(uid));
        // the page loads again: the day's sign is no longer a task to do
        MainTestSupport.waitFor(() -> !MeTabTest.texts(me.findViewById(R.id.starapp_life_fragment_dynamic_task_ll)).contains("Sign in today|"));
        // and the reward is told (its answer may come after the page has loaded again)
        MainTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && MeTabTest.texts(ShadowToast.getLatestToast().getView()).contains("Signed in: +10 experience|"));
    }

    @Test
    public void aSecondSignOfTheDayIsRefused() throws Exception {
        Application app = PblTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        final AtomicReference<Object> first = new AtomicReference<>();
        SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                first.set(result);
            }

            @Override
            public void onFail(Exception e) {
                first.set(e);
            }
        }, "doSign");
        PblTestSupport.waitFor(() -> first.get() != null);
        int exp = PblStub.exp(uid);

        final AtomicReference<Exception> second = new AtomicReference<>();
        SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                second.set(new Exception("signed twice"));
            }

            @Override
            public void onFail(Exception e) {
                second.set(e);
            }
        }, "doSign");
        PblTestSupport.waitFor(() -> second.get() != null);
        assertTrue(second.get() instanceof StarCmdException);
        assertEquals("SIGN/DUPLICATE_SIGN", ((StarCmdException) second.get()).getExtraErrorInfo().getCode());
        assertEquals(app.getString(R.string.EX_SIGN_DUPLICATE_SIGN), second.get().getMessage());
        assertEquals(exp, PblStub.exp(uid));
        assertFalse(first.get() instanceof Exception);
    }
}
