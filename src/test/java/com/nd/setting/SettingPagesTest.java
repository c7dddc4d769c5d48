package com.nd.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.setting.module.about.SettingAboutActivity;
import com.nd.setting.module.language.LanguageActivity;
import com.nd.setting.module.log.view.UploadLogActivity;
import com.nd.setting.module.setting.view.SettingActivity;
import com.nd.setting.module.shortcut.view.ShortcutListActivity;
import com.nd.setting.module.versionhistory.VersionResumeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.MypageStub;

/** The settings page and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingPagesTest {
    private Application app;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        MainTestSupport.signIn(app);
        settings = MainTestSupport.openPage(app, "cmp://com.nd.social.appsetting/appsetting", SettingActivity.class);
        row(settings, R.string.setting_about_software);
    }

    /** The row (setting_item_root) shown on the page whose title is the text. */
    private static View row(Activity page, int titleRes) throws Exception {
        View root = MainTestSupport.shownRow(page.findViewById(R.id.setting_listView), page.getString(titleRes));
        while (root.getId() != R.id.setting_item_root) {
            root = (View) root.getParent();
        }
        return root;
    }

    private static <T extends Activity> T open(Activity page, int titleRes, Class<T> next) throws Exception {
        MainTestSupport.tap(row(page, titleRes));
        // a row whose target is an event opens its page from the event's handler, on its own time
        MainTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return MainTestSupport.nextStarted(next);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void opensItsPages() throws Exception {
        // the help and update row shows the app's version
        MainTestSupport.shownRow(settings.findViewById(R.id.setting_listView), "Version 1.0");
        SettingAboutActivity about = open(settings, R.string.setting_about_software, SettingAboutActivity.class);
        // the app's version, the one the version history calls current
        MainTestSupport.shownRow(about.getWindow().getDecorView(), about.getString(R.string.setting_currentVersion_str) + "1.0");
        assertNotNull(open(settings, R.string.setting_version_resume, VersionResumeActivity.class));

        SettingActivity general = open(settings, R.string.setting_common_settings, SettingActivity.class);
        assertNotNull(open(general, R.string.setting_select_language, LanguageActivity.class));
        assertNotNull(open(general, R.string.setting_shortcut, ShortcutListActivity.class));

        SettingActivity feedback = open(settings, R.string.setting_feedback, SettingActivity.class);
        assertNotNull(open(feedback, R.string.setting_upLoad_Log, UploadLogActivity.class));
    }

    @Test
    public void clearCacheClearsAndSaysSo() throws Exception {
        // the cache folders are those the components name on event_appsetting_get_cache_info
        ShadowToast.reset();
        MainTestSupport.tap(row(settings, R.string.setting_clear_cache));
        MainTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.setting_clear_cache_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutsListThePageServiceItems() throws Exception {
        MypageStub.publish("default_Android_QUICK", "{\"page_title\":\"Quick\",\"categories\":[{\"category_name\":\"\","
                + "\"items\":[{\"item_id\":\"1\",\"item_name\":\"Chat\",\"type\":2,"
                + "\"target_uri\":\"cmp://com.nd.social.im/chat_list\",\"addition\":\"{}\",\"version\":1}]}]}");
        SettingActivity general = open(settings, R.string.setting_common_settings, SettingActivity.class);
        ShortcutListActivity shortcuts = open(general, R.string.setting_shortcut, ShortcutListActivity.class);
        MainTestSupport.shownRow(shortcuts.findViewById(R.id.shortcut_listView), "Chat");
    }

    @Test
    public void versionHistoryListsThePublishedVersionsNewestFirst() throws Exception {
        MainTestSupport.tap(row(settings, R.string.setting_version_resume));
        MainTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // its first load is posted to its refresh layout, so it runs once the page is on screen
        VersionResumeActivity history = MainTestSupport.track(Robolectric.buildActivity(VersionResumeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible()).get();
        ListView list = history.findViewById(R.id.version_listview);
        int[] above = new int[2];
        for (String version : new String[] {"1.0", "0.9", "0.8"}) {
            int[] at = new int[2];
            MainTestSupport.shownRow(list, app.getString(R.string.setting_version_name_format, version)).getLocationInWindow(at);
            assertTrue(at[1] > above[1]);
            above = at;
        }
        assertEquals(3, list.getAdapter().getCount());
    }
}
