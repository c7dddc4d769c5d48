package com.nd.sdp.android.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ranking.adapter.RankingListRecycleAdapter;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackpackStub;
import stubserver.PblStub;
import stubserver.UcStub;

/**
 * The ranking list (cmp://com.nd.pbl.pblrankinglist/rankingList) from the program's start,
 * signed in: its tabs, a ranking's rows and the user's own rank, the flowers ranking moving a
 * user who received flowers up when the RANKING_EVENT_REFRESH_LIST event refreshes it, and the
 * sign-ins ranking holding a user who signed today, whose help page reads what it counts.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingPageTest {

    private Application app;
    private ActivityController<RankingMainActivity> page;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            TestProgram.assertNoCrash();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void signInAsLisi() throws Exception {
        app = TestProgram.start();
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        UCManager.getInstance().login("lisi", "def123456", "", session.getSessionId(), session.getSessionKey(), null, null);
        idle();
        shadowOf(app).clearNextStartedActivities();
        // the login page (a CommonBaseCompatActivity) sets the skin up; this sign-in goes without it
        CommonSkinUtils.init(app);
    }

    private void open() {
        open("");
    }

    private void open(String query) {
        page = MainTestSupport.track(Robolectric.buildActivity(RankingMainActivity.class, started(query)).setup());
    }

    /** The intent of the page the ranking's address with the query starts. */
    private Intent started(String query) {
        AppFactory.instance().goPage(app, "cmp://com.nd.pbl.pblrankinglist/rankingList" + query);
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(RankingMainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of the ranking the pager shows at the position. */
    private RecyclerView list(int position) {
        ViewPager pager = page.get().findViewById(R.id.rank_vp_data);
        View tab = pager.getChildAt(position);
        return tab == null ? null : (RecyclerView) tab.findViewById(R.id.ranking_recycler_view);
    }

    /** The rows of the ranking the pager shows at the position. */
    private List<RankingItemData> rows(int position) {
        RecyclerView list = list(position);
        return list == null ? null : ((RankingListRecycleAdapter) list.getAdapter()).getRankingList();
    }

    private static long uid(String name) {
        return UcStub.get().uid(name);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void rankingShowsItsTabsAndTheUsersRankAndAFlowerSentMovesTheReceiverUp() throws Exception {
        open();
        ViewPager pager = page.get().findViewById(R.id.rank_vp_data);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Flowers", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Sign-ins", pager.getAdapter().getPageTitle(1).toString());
        waitFor(() -> rows(0) != null);
        MainTestSupport.shownRow(list(0), "Li Si:");

        // lisi sends wangwu one flower more than the most anyone else has received
        long wangwu = uid("wangwu");
        int most = 0;
        for (long uid : UcStub.get().uids()) {
            most = uid == wangwu ? most : Math.max(most, BackpackStub.received(uid, 0));
        }
        int count = Math.max(1, most + 1 - BackpackStub.received(wangwu, 0));
        int received = BackpackStub.received(wangwu);
        AppFactory.instance().goPage(page.get(), "cmp://com.nd.social.flower/quickSendFlower?uid=" + wangwu + "&flowercount=" + count);
        waitFor(() -> BackpackStub.received(wangwu) == received + count);
        AppFactory.instance().triggerEvent(app, "RANKING_EVENT_REFRESH_LIST", new MapScriptable());
        idle();
        page.pause().resume();
        waitFor(() -> !rows(0).isEmpty() && String.valueOf(wangwu).equals(rows(0).get(0).getUid()));
        MainTestSupport.shownRow(list(0), "Wang Wu");
        // the rows show what the ranking has, no placeholder of their layouts
        assertEquals("[]", MainTestSupport.idWords(list(0)).toString());
        MainTestSupport.backArrowCloses(page.get());
    }

    @Test
    public void aUserWhoSignedTodayIsRankedAmongTheSignIns() throws Exception {
        // a second sign of the day (after another test's) is refused, and the day stays signed
        SettingCmd.pblDoEvent(app, "doSign");
        waitFor(() -> PblStub.signedToday(uid("lisi")));
        open();
        ViewPager pager = page.get().findViewById(R.id.rank_vp_data);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        waitFor(() -> pager.getChildCount() > 1 && rows(1) != null && !rows(1).isEmpty());
        MainTestSupport.shownRow(list(1), "Li Si");
        // the user's own rank, in the head, shows at the size of the list's ranks (22sp)
        TextView rank = list(1).findViewById(R.id.ranking_item_mine_rank);
        assertTrue(MainTestSupport.shown(rank));
        assertEquals(22f, rank.getTextSize() / rank.getResources().getDisplayMetrics().scaledDensity, 0.1f);
        // the help entry opens the help of the ranking shown, what it counts
        MainTestSupport.tap(page.get().findViewById(R.id.ranking_menu_help));
        View help = MainTestSupport.waitForStarted(RankingNativeHelpActivity.class).getWindow().getDecorView();
        assertNotNull(MainTestSupport.shownText(help, "Ranks by the days each user signed in this week (since Monday); a user with none is not ranked."));
    }

    /** A ranking opened with the code of its second tab in its address shows that tab. */
    @Test
    public void aRankingOpenedWithATabsCodeShowsThatTab() throws Exception {
        open("?table_code=sign");
        ViewPager pager = page.get().findViewById(R.id.rank_vp_data);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
    }

    /** A list refresh that comes while the page is away, before its rankings have come, leaves it to show them when back. */
    @Test
    public void aRefreshBeforeTheRankingsCameLeavesThePageToShowThem() throws Exception {
        // the main thread has not taken the rankings' answer yet: no step below idles it
        page = MainTestSupport.track(Robolectric.buildActivity(RankingMainActivity.class, started("")).create().start().resume().pause());
        AppFactory.instance().triggerEvent(app, "RANKING_EVENT_REFRESH_LIST", new MapScriptable());
        page.resume().visible();
        ViewPager pager = page.get().findViewById(R.id.rank_vp_data);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        waitFor(() -> rows(0) != null);
    }

    /** A user who has not signed in this week reads in the head of the Sign-ins that he is not ranked and how to be. */
    @Test
    public void anUnrankedUsersHeadSaysHowToBeRanked() throws Exception {
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        UCManager.getInstance().login("zhaoliu", "jkl123456", "", session.getSessionId(), session.getSessionKey(), null, null);
        idle();
        shadowOf(app).clearNextStartedActivities();
        open();
        waitFor(() -> MainTestSupport.shownText(page.get().getWindow().getDecorView(), "Sign-ins") != null);
        MainTestSupport.tap(MainTestSupport.shownText(page.get().getWindow().getDecorView(), "Sign-ins"));
        waitFor(() -> list(1) != null && list(1).findViewById(R.id.ranking_item_mine_rank) != null
                && "Not ranked".equals(((TextView) list(1).findViewById(R.id.ranking_item_mine_rank)).getText().toString()));
        // the tab's page slides in as a frame draws it
        TextView desc = list(1).findViewById(R.id.ranking_item_mine_desc);
        ViewPager pager = page.get().findViewById(R.id.rank_vp_data);
        waitFor(() -> {
            MainTestSupport.computeScrolls(pager);
            return MainTestSupport.shown(desc);
        });
        assertEquals("Zhao Liu:", ((TextView) list(1).findViewById(R.id.ranking_head_my_rank)).getText().toString());
        assertEquals("Sign in this week to be ranked", ((TextView) list(1).findViewById(R.id.ranking_item_mine_desc)).getText().toString());
    }
}
