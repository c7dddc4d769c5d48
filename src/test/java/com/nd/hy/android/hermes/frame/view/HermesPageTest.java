package com.nd.hy.android.hermes.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The e-learning pages' frame: a page is built at once but set up (afterCreate) only when the
 * e-learning start has finished; its arguments fill its Restore fields; it exports methods to
 * other pages while it runs; the actions it posts answer on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HermesPageTest {

    @Before
    public void start() throws Exception {
        TestProgram.start();
        AppContextUtil.setIsReady(false);
        EventBus.clearStickyEvents("sGlobalEventApplicationIsReady");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void pageIsSetUpOnceTheStartHasFinishedWithItsArguments() throws Exception {
        Intent intent = new Intent().putExtra("course_id", "c-7");
        ActivityController<CoursePage> page = Robolectric.buildActivity(CoursePage.class, intent).setup();
        assertEquals("[]", page.get().calls.toString());

        new HermesAppHelper() {
            @Override
            protected void afterCreate() {
            }

            @Override
            protected void onDestroy() {
            }
        }.create(page.get().getApplication());
        waitForReady();

        assertEquals("[afterCreate c-7]", page.get().calls.toString());
        assertEquals("c-7", MethodBridge.call("test.courseId", "ignored extra"));
        assertEquals(Integer.valueOf(3), MethodBridge.callSafe("test.missing", 3));

        page.pause().stop().destroy();
        assertNull(MethodBridge.call("test.courseId"));
    }

    @Test
    public void postedActionAnswersItsCallbackOnTheMainThread() throws Exception {
        AppContextUtil.setIsReady(true);
        new HermesAppHelper() {
            @Override
            protected void afterCreate() {
            }

            @Override
            protected void onDestroy() {
            }
        }.create(org.robolectric.RuntimeEnvironment.getApplication());
        CoursePage page = MainTestSupport.build(CoursePage.class, null);
        final List<String> got = new ArrayList<>();
        Sum sum = new Sum();
        sum.a = 2;
        sum.b = 40;
        page.mRxPageDelegate.postAction(sum, new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                got.add("sum " + result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
            }

            @Override
            public void onFail(ErrorType errorType) {
                got.add("fail " + errorType.getMessage());
            }
        });
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[sum 42 on main]", got.toString());
    }

    private static void waitForReady() throws InterruptedException {
        for (int i = 0; i < 100 && !AppContextUtil.isReady(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static class CoursePage extends AbsRxCompatActivity {
        final List<String> calls = new ArrayList<>();

        @Restore("course_id")
        String courseId;

        @Override
        protected void preCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        }

        @Override
        protected void afterCreate(Bundle savedInstanceState) {
            calls.add("afterCreate " + courseId);
        }

        @Override
        protected void onStart() {
            super.onStart();
            MethodBridge.registerAnnotatedClass(this);
        }

        @Override
        protected void onStop() {
            MethodBridge.unregisterAnnotatedClass(this);
            super.onStop();
        }

        @ExportMethod(name = "test.courseId")
        String courseId() {
            return courseId;
        }
    }

    static class Sum implements Action<Integer> {
        int a;
        int b;

        @Override
        public Integer execute() {
            return a + b;
        }
    }
}
