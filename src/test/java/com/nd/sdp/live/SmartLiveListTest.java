package com.nd.sdp.live;

import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live list (cmp://com.nd.sdp.component.videolive/live_list) from the program's start, signed
 * in: its live and replay tabs, which the user's rights (RBAC, off in this program) allow, each
 * with the live server's categories; the lives of a category, newest first, and the replays.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLiveListTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> tabs(TabLayout tabLayout) {
        List<String> names = new ArrayList<>();
        for (int i = 0; tabLayout != null && i < tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return names;
    }

    /** The titles a list page of the pager's current tab shows, in the fragment the tab holds. */
    private static List<String> titles(Fragment part) {
        List<String> names = new ArrayList<>();
        View view = part.getView();
        ViewPager pager = view == null ? null : (ViewPager) view.findViewById(R.id.vp_container);
        if (pager == null || pager.getAdapter() == null) {
            return names;
        }
        Fragment list = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        RecyclerView rows = list.getView() == null ? null : (RecyclerView) list.getView().findViewById(R.id.rvBroadcast);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theListShowsItsLiveAndReplayTabs() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "lisi", "def123456");
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.videolive/live_list");
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(SmartLiveListActivity.class.getName(), intent.getComponent().getClassName());
        final SmartLiveListActivity page = Robolectric.buildActivity(SmartLiveListActivity.class, intent).setup().get();

        final TabLayout parts = page.findViewById(R.id.tl_live_list);
        waitFor(() -> parts.getTabCount() == 2);
        assertEquals(Arrays.asList(page.getString(R.string.live_list_tab_live), page.getString(R.string.live_list_tab_replay)),
                tabs(parts));

        // the lives' tab: the categories of the live server, all its lives newest first, then a category's
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        final Fragment lives = fragments.get(0);
        final TabLayout categories = lives.getView().findViewById(R.id.tl_category);
        waitFor(() -> categories.getTabCount() == 3);
        assertEquals(Arrays.asList("All", "Lectures", "Talks"), tabs(categories));
        waitFor(() -> titles(lives).size() == 3);
        assertEquals(Arrays.asList("Yesterday's class", "Evening talk", "Morning lecture"), titles(lives));
        categories.getTabAt(2).select();
        waitFor(() -> Arrays.asList("Evening talk").equals(titles(lives)));

        // the replays' tab: the replay of the ended live
        parts.getTabAt(1).select();
        final Fragment replays = fragments.get(1);
        waitFor(() -> Arrays.asList("Yesterday's class").equals(titles(replays)));
    }
}
