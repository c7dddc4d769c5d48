package com.nd.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
        waitForRow(settings, R.string.setting_about_software);
    }

    private static View row(Activity page, int titleRes) {
        return find(page.getWindow().getDecorView(), page.getString(titleRes));
    }

    /** The row (setting_item_root) whose title is the text. */
    private static View find(View view, String title) {
        View root = title(view, title);
        while (root != null && root.getId() != R.id.setting_item_root) {
            root = root.getParent() instanceof View ? (View) root.getParent() : null;
        }
        return root;
    }

    /** The item title (setting_item_title) that reads the text. */
    private static View title(View view, String title) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = title(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        } else if (view.getId() == R.id.setting_item_title && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        return null;
    }

    private static void waitForRow(Activity page, int titleRes) throws Exception {
        MainTestSupport.waitFor(() -> {
            layOut(page);
            return row(page, titleRes) != null;
        });
    }

    /** Lays the page out on a tall screen, so that its lists show all their rows. */
    private static void layOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static <T extends Activity> T open(Activity page, int titleRes, Class<T> next) throws Exception {
        waitForRow(page, titleRes);
        row(page, titleRes).performClick();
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
        SettingAboutActivity about = open(settings, R.string.setting_about_software, SettingAboutActivity.class);
        assertNotNull(about);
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
        waitForRow(settings, R.string.setting_clear_cache);
        row(settings, R.string.setting_clear_cache).performClick();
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
        MainTestSupport.waitFor(() -> {
            layOut(shortcuts);
            return title(shortcuts.getWindow().getDecorView(), "Chat") != null;
        });
    }

    @Test
    public void versionHistoryListsThePublishedVersionsNewestFirst() throws Exception {
        waitForRow(settings, R.string.setting_version_resume);
        row(settings, R.string.setting_version_resume).performClick();
        MainTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // its first load is posted to its refresh layout, so it runs once the page is on screen
        VersionResumeActivity history = MainTestSupport.track(Robolectric.buildActivity(VersionResumeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible()).get();
        ListView list = history.findViewById(R.id.version_listview);
        MainTestSupport.waitFor(() -> {
            layOut(history);
            return list.getChildCount() == 3;
        });
        for (int i = 0; i < 3; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.version_name_text_view);
            assertTrue(name.getHeight() > 0);
            assertEquals(app.getString(R.string.setting_version_name_format, new String[] {"1.0", "0.9", "0.8"}[i]),
                    name.getText().toString());
        }
    }
}
