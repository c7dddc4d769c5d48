package com.nd.module_im.search_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.group.activity.GroupsActivityStyle2;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.sdp.android.common.search_widget.SearchActivity;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import stubserver.UcStub;

/**
 * Searching contacts and groups from the chat tab: its groups entry's page finds one's groups by
 * their name's pinyin, and lists them again once the search's words are cut to spaces; its search
 * page finds a colleague by name and a group by its name's pinyin.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {
    /** zhangsan logged in with two groups of his, lisi in them; the main page on its chat tab. */
    private static RecentContactActivity chatTabWithGroups(Application app) throws Exception {
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        // the group list the login syncs is in before the groups are made
        ImTestSupport.waitFor(() -> GroupInnerUtil.INSTANCE.isLoadSuccess() && !GroupInnerUtil.INSTANCE.isLoading());
        ArrayList<String> lisi = new ArrayList<>(Collections.singletonList(String.valueOf(UcStub.get().uid("lisi"))));
        for (String name : new String[]{"chess club", "数学小组"}) {
            long gid = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup(name, "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                    lisi, GroupMsgPolicy.Normal, "")).getGid();
            ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid)) != null);
        }
        MainContainerActivity main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        MainTestSupport.tap(((ViewGroup) main.findViewById(R.id.main_foot_layout)).getChildAt(1));
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        return (RecentContactActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static <T extends Activity> T next(Application app, Class<T> page) throws Exception {
        Intent[] next = new Intent[1];
        ImTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return MainTestSupport.build(page, next[0]);
    }

    private static SearchView searchView(Activity page, int item) {
        MainTestSupport.idle();
        return (SearchView) ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(item).getActionView();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theGroupsPageFindsAGroupByItsNamesPinyin() throws Exception {
        Application app = TestProgram.start();
        RecentContactActivity list = chatTabWithGroups(app);
        RecyclerView rows = list.findViewById(R.id.lv_recent_contact);
        MainTestSupport.tap(MainTestSupport.shownRow(rows, list.getString(R.string.im_chat_groups)));
        GroupsActivityStyle2 groups = next(app, GroupsActivityStyle2.class);

        searchView(groups, R.id.chat_menu_search).setQuery("shuxue", false);
        RecyclerView results = groups.findViewById(R.id.rvSearchResult);
        MainTestSupport.shownRow(results, "数学小组");
        assertNull(MainTestSupport.shownText(results, "chess club"));
    }

    @Test
    public void theGroupsPageListsTheGroupsAgainOnceItsSearchIsCutToSpaces() throws Exception {
        Application app = TestProgram.start();
        RecentContactActivity list = chatTabWithGroups(app);
        RecyclerView rows = list.findViewById(R.id.lv_recent_contact);
        MainTestSupport.tap(MainTestSupport.shownRow(rows, list.getString(R.string.im_chat_groups)));
        GroupsActivityStyle2 groups = next(app, GroupsActivityStyle2.class);

        SearchView query = searchView(groups, R.id.chat_menu_search);
        query.setQuery("shuxue", false);
        MainTestSupport.shownRow(groups.findViewById(R.id.rvSearchResult), "数学小组");
        // the words cut to spaces: the results give way to the tabs' lists, the user's groups on the second
        query.setQuery("  ", false);
        ((TabLayout) groups.findViewById(R.id.tabs)).getTabAt(1).select();
        MainTestSupport.shownRow(groups.findViewById(R.id.vp_groups_style_2), "chess club");
    }

    @Test
    public void theChatTabsSearchFindsAColleagueByNameAndAGroupByPinyin() throws Exception {
        Application app = TestProgram.start();
        RecentContactActivity list = chatTabWithGroups(app);
        shadowOf(list).clickMenuItem(R.id.chat_menu_search);
        SearchActivity search = next(app, SearchActivity.class);

        searchView(search, R.id.action_search).setQuery("Li Si", true);
        ImTestSupport.waitFor(() -> search.findViewById(R.id.rv_search_list) != null);
        MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "lisi");

        searchView(search, R.id.action_search).setQuery("shuxue", true);
        MainTestSupport.shownRow(search.findViewById(R.id.rv_search_list), "数学小组");
    }
}
