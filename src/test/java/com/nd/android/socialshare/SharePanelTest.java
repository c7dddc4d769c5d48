package com.nd.android.socialshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.view.ShareDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShortUrlStub;

/**
 * The share panel (socialShare's events): a component registers a share target, a page opens the
 * panel with it, the user picks it, the link is shortened by the short-url service and the share
 * dialog shows what is shared. Third-party platforms can't be had: a share to one fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {
    private Application app;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void sharesToARegisteredTarget() throws Exception {
        MapScriptable<String, Object> menu = new MapScriptable<>();
        menu.put("menu_id", "share_to_chat");
        menu.put("menu_title", "Chat");
        menu.put("menu_icon", R.drawable.share_share);
        menu.put("menu_click_event_name", "event_share_to_chat");
        AppFactory.instance().triggerEvent(app, "event_socialshare_register_menu", menu);

        MapScriptable<String, Object> share = new MapScriptable<>();
        share.put("shareTitle", "A course");
        share.put("shareContent", "Worth a look");
        share.put("shareJumpWebURL", "https://courses.example/c/42");
        AppFactory.instance().triggerEvent(page, "event_socialshare_present_component_menu", share);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertNotNull(intent);
        ShareActivity panel = MainTestSupport.build(ShareActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) panel.findViewById(R.id.grid_view);
        // the IM component registers its own target (share to a friend) beside this one
        View item = MainTestSupport.shownItem(grid, "Chat");
        MainTestSupport.tap(item);

        UcTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("A course", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Worth a look", ((TextView) dialog.findViewById(R.id.txt_describe)).getText().toString());
        String appId = AppFactory.instance().getEnvironment("appid", "");
        String link = "https://courses.example/c/42" + (appId.isEmpty() ? "" : "?sdp-app-id=" + Uri.encode(appId));
        assertNotNull(ShortUrlStub.codeOf(link));

        MainTestSupport.tap(dialog.findViewById(R.id.btn_share));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void postShareOpensThePanelForTheShare() throws Exception {
        MapScriptable<String, Object> share = new MapScriptable<>();
        share.put("share_activity_inst", page);
        share.put("share_title", "A course");
        share.put("share_target_url", "https://courses.example/c/42?lang=en");
        AppFactory.instance().triggerEvent(page, "event_post_share", share);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertNotNull(intent);
        ShareActivity panel = MainTestSupport.build(ShareActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();

        // the platforms' panel: the configuration gives no platform's key, so it lists none
        ShareObject shared = (ShareObject) intent.getSerializableExtra("KEY_SHARE_OBJECT");
        assertEquals("A course", shared.getTitle());
        String appId = AppFactory.instance().getEnvironment("appid", "");
        assertEquals("https://courses.example/c/42?lang=en" + (appId.isEmpty() ? "" : "&sdp-app-id=" + Uri.encode(appId)), shared.getTargetUrl());
        assertTrue(SocializeConfig.getSocializeConfig().getPlatforms().isEmpty());
        assertFalse(panel.isFinishing());
    }

    @Test
    public void aThirdPartyShareFails() throws Exception {
        MapScriptable<String, Object> share = new MapScriptable<>();
        share.put("shareType", "shareWeibo");
        share.put("shareTitle", "A course");
        share.put("shareJumpWebURL", "https://courses.example/c/42");
        ShadowToast.reset();
        AppFactory.instance().triggerEvent(page, "event_socialshare_direct_share", share);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.umeng_share_failed), ShadowToast.getTextOfLatestToast());
    }
}
