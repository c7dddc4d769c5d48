package com.nd.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.module.mutual.view.study.EleStudyActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.generate.ConfigFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.webview.utils.JsCodeUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.MicroblogStub;
import stubserver.StubServer;

/** The main tab page, as the program opens it after login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainPageTest {
    private Application app;
    private ActivityController<MainContainerActivity> controller;
    private MainContainerActivity main;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        // the square tab lists the microblog service's start data, as the square's own tests do
        MicroblogStub.reset();
        MainTestSupport.signIn(app);
        controller = MainTestSupport.openPageController(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        main = controller.get();
        // the first tab, the study page, asks the server for the project's key, then tells it is not opened
        TextView studyTip = shown().findViewById(R.id.ele_mf_tv_static_tip);
        MainTestSupport.waitFor(() -> studyTip.getVisibility() == View.VISIBLE);
    }

    @After
    public void closePages() {
        // a page left open would hear the next test's requests (the broadcasts outlive a test)
        MainTestSupport.closePages();
    }

    private ViewGroup tab(int index) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(index);
    }

    /** The tab's page shown inside the main page. */
    private Activity shown() {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private boolean selected(int index) {
        // the current tab's cell is drawn in its pressed (disabled) state
        return !((TextView) tab(index).findViewWithTag("foottext")).isEnabled();
    }

    @Test
    public void opensWithTheFourConfiguredTabs() {
        ViewGroup foot = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        assertEquals(4, foot.getChildCount());
        String[] names = {"学习", "聊天", "广场", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tab(i).findViewWithTag("foottext")).getText().toString());
            assertNotNull(((ImageView) tab(i).findViewWithTag("footicon")).getDrawable());
        }
        // the first tab's page is shown inside the main page
        assertTrue(String.valueOf(shown()), shown() instanceof EleStudyActivity);
        assertTrue(selected(0));
    }

    @Test
    public void clickingATabShowsItsPage() throws Exception {
        MainTestSupport.tap(tab(2));
        MainTestSupport.idle();
        assertTrue(String.valueOf(shown()), shown() instanceof MicroblogMainActivity);
        assertTrue(selected(2));
        assertTrue(!selected(0));
        // the square asks the server for its microblogs
        BaseMicroblogListFragment list = (BaseMicroblogListFragment) ((MicroblogMainActivity) shown())
                .getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        MainTestSupport.shownRow(list.getView(), "Spring outing on Friday");
    }

    @Test
    public void badgeChangeShowsItsCountOnTheTab() {
        TextView tip = (TextView) tab(1).findViewWithTag("footcountmsg");
        assertEquals(View.GONE, tip.getVisibility());

        AppFactory.instance().triggerEvent(main, "handler_badget_change_event", badge("chat_list", "5", true));
        MainTestSupport.idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("5", tip.getText().toString());
        // the count is read out for accessibility as unread messages
        assertTrue(String.valueOf(tab(1).getContentDescription()).contains(
                main.getString(R.string.maincomponent_accessibility_unread_msg) + "5"));

        AppFactory.instance().triggerEvent(main, "handler_badget_change_event", badge("chat_list", "120", false));
        MainTestSupport.idle();
        assertEquals(View.GONE, tip.getVisibility());
    }

    private static MapScriptable badge(String page, String message, boolean visible) {
        BadgetStatus status = new BadgetStatus();
        status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        status.setMessage(message);
        status.setIsVisible(visible);
        MapScriptable data = new MapScriptable();
        data.put("key_handler_badget_change_event_param", status);
        data.put("key_handler_badget_change_event_param_page_name", page);
        return data;
    }

    @Test
    public void webPageScriptsComeFromTheConfiguredAddress() throws Exception {
        MainTestSupport.closePages();
        List<String> asked = new CopyOnWriteArrayList<>();
        StubServer.start().host("scripts.example", ex -> {
            asked.add(ex.getRequestURI().getPath());
            StubServer.send(ex, 200, "[]");
        });
        // a new process: the main page has not yet looked for the web pages' scripts in it
        Field scripts = JsCodeUpdateManager.class.getDeclaredField("mJsCodeUpdateManager");
        scripts.setAccessible(true);
        scripts.set(null, null);
        // a program whose main component names its own address of the scripts
        final IJsonFactory generated = new ConfigFactory();
        app = TestProgram.start(new IJsonFactory() {
            @Override
            public Map<String, Object> getMapByPath(String path) {
                return generated.getMapByPath(path);
            }

            @Override
            @SuppressWarnings("unchecked")
            public List<Object> getListByPath(String path) {
                List<Object> list = generated.getListByPath(path);
                for (Object item : list == null ? new ArrayList<>() : list) {
                    Map<String, Object> entry = (Map<String, Object>) item;
                    if ("main_component".equals(((Map<String, Object>) entry.get("component")).get("name"))) {
                        ((Map<String, Object>) entry.get("properties")).put("jsUpdateUrl", "https://scripts.example/page-scripts.json");
                    }
                }
                return list;
            }
        });
        MainTestSupport.signIn(app);
        MainTestSupport.openPageController(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);

        MainTestSupport.waitFor(() -> asked.contains("/page-scripts.json"));
    }

    @Test
    public void exitApplicationAsksTheMainPageToEndTheApp() {
        // The main page ends the process on this request, so the test closes it first and
        // listens for the request itself.
        controller.pause().stop().destroy();
        final List<String> requests = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                requests.add(intent.getAction());
            }
        }, new IntentFilter("com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION"));

        AppFactory.instance().triggerEvent(app, "event_exit_application", null);
        MainTestSupport.idle();

        assertEquals(1, requests.size());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals("com.nd.android.common.update.download.DownloadService", stopped.getComponent().getClassName());
    }
}
