package com.nd.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.BackpackStub;
import stubserver.InteractionStub;
import stubserver.MicroblogStub;
import stubserver.UcStub;

/**
 * A user's home page (cmp://com.nd.social.weibo/weiboHomePage?uid=): the user's microblogs and the
 * head's counters and follow button, against the microblog service's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboHomePageTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        MicroblogStub.reset();
        InteractionStub.clear();
        MainTestSupport.signIn(app);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * A user's page shows only the user's microblogs under its head, and the head's send-flower circle
     * that opens the send page to the user; the user followed from it, the page shows it at once
     * (button and fan count), and so does the page opened again.
     */
    @Test
    public void usersPageListsTheirMicroblogsAndFollows() throws Exception {
        String address = "cmp://com.nd.social.weibo/weiboHomePage?uid=" + UcStub.get().uid("lisi");
        MicroblogHomePageActivity page = MainTestSupport.openPage(app, address, MicroblogHomePageActivity.class);
        Fragment microblogs = page.getSupportFragmentManager().findFragmentById(R.id.weibo_home_page_list);
        MainTestSupport.waitFor(() -> WeiboSquareTest.contents(microblogs).equals(
                Collections.singletonList("Welcome to the square")));
        MainTestSupport.shownRow(microblogs.getView(), "Welcome to the square");
        MainTestSupport.waitFor(() -> text(page, R.id.btFollow).equals(app.getString(R.string.weibo_following_ta)));
        assertEquals(app.getString(R.string.weibo_fans_num, 0), text(page, R.id.tvFollower));
        // the head's send-flower circle shows the flowers lisi received, whole; tapped, it opens the send page to lisi
        long lisi = UcStub.get().uid("lisi");
        TextView[] circle = new TextView[1];
        MainTestSupport.waitFor(() -> (circle[0] = MainTestSupport.shownText(page.findViewById(R.id.rlFlowerContainer),
                String.valueOf(BackpackStub.received(lisi)))) != null);
        assertTrue(MainTestSupport.shownWhole(circle[0]));
        MainTestSupport.tap(circle[0]);
        assertEquals(lisi, MainTestSupport.waitForStarted(FlowerSendActivity.class).getIntent().getLongExtra("flower_uid", 0));

        // followed, the page shows it at once
        MainTestSupport.tap(page.findViewById(R.id.btFollow));
        MainTestSupport.waitFor(() -> app.getString(R.string.weibo_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        MainTestSupport.waitFor(() -> text(page, R.id.tvFollower).equals(app.getString(R.string.weibo_fans_num, 1)));
        assertEquals(app.getString(R.string.weibo_unfollow), text(page, R.id.btFollow));

        MicroblogHomePageActivity again = MainTestSupport.openPage(app, address, MicroblogHomePageActivity.class);
        MainTestSupport.waitFor(() -> text(again, R.id.btFollow).equals(app.getString(R.string.weibo_cancel_follow)));
        assertEquals(app.getString(R.string.weibo_fans_num, 1), text(again, R.id.tvFollower));
    }

    /**
     * The user's microblog, commented on and liked from its detail (opened from the user's page),
     * shows both counts in its row on the page opened again.
     */
    @Test
    public void usersPageRowShowsCommentAndLikeCounts() throws Exception {
        String address = "cmp://com.nd.social.weibo/weiboHomePage?uid=" + UcStub.get().uid("lisi");
        MicroblogHomePageActivity page = MainTestSupport.openPage(app, address, MicroblogHomePageActivity.class);
        Fragment microblogs = page.getSupportFragmentManager().findFragmentById(R.id.weibo_home_page_list);
        MainTestSupport.tap(MainTestSupport.shownRow(microblogs.getView(), "Welcome to the square"));
        WeiboDetailTest.commentAndPraise(app, MainTestSupport.waitForStarted(MicroblogDetailActivity.class));

        MicroblogHomePageActivity again = MainTestSupport.openPage(app, address, MicroblogHomePageActivity.class);
        View list = again.getSupportFragmentManager().findFragmentById(R.id.weibo_home_page_list).getView();
        MainTestSupport.waitFor(() -> WeiboSquareTest.actions(list, "Welcome to the square").equals(Arrays.asList(
                app.getString(R.string.weibo_collect), app.getString(R.string.weibo_transmit), "1", "1")));
    }

    /**
     * A user's page reached by its address, with no list that looked the user up before (zhaoliu,
     * who posted nothing), reads the user's name, not his uid.
     */
    @Test
    public void usersPageByItsAddressReadsTheirName() throws Exception {
        long zhaoliu = UcStub.get().uid("zhaoliu");
        MicroblogHomePageActivity page = MainTestSupport.openPage(app,
                "cmp://com.nd.social.weibo/weiboHomePage?uid=" + zhaoliu, MicroblogHomePageActivity.class);
        MainTestSupport.shownRow(page.findViewById(R.id.tvName), UcStub.get().userJson(zhaoliu).getString("nick_name"));
    }

    /** The fans count of a user's page opens the user's fans, from the microblog service: the follower's row shown. */
    @Test
    public void fansCountOpensTheUsersFans() throws Exception {
        long lisi = UcStub.get().uid("lisi");
        MicroblogManager.INSTANCE.getMicroblogFriendshipService().followUser(lisi, WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
        MicroblogHomePageActivity page = MainTestSupport.openPage(app,
                "cmp://com.nd.social.weibo/weiboHomePage?uid=" + lisi, MicroblogHomePageActivity.class);
        MainTestSupport.waitFor(() -> text(page, R.id.tvFollower).equals(app.getString(R.string.weibo_fans_num, 1)));
        MainTestSupport.tap(page.findViewById(R.id.tvFollower));

        RelationshipActivity fans = MainTestSupport.build(RelationshipActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent);
        ListView list = ((PullToRefreshListView) fans.findViewById(R.id.list_view)).getRefreshableView();
        // the fan's row shows the nick name the service holds (the login name until changed)
        MainTestSupport.shownRow(list, UcStub.get().userJson(UcStub.get().uid("zhangsan")).getString("nick_name"));
    }

    /**
     * A user's page shown is a session begun on the analytics bus (onresume), as the other
     * components tell theirs, not one ended.
     */
    @Test
    public void usersPageShownBeginsAnAnalyticsSession() throws Exception {
        List<Object[]> sessions = new CopyOnWriteArrayList<>();
        AppFactory.instance().getIApfComponent().registerCmpDelegate(new ICmpDelegateInterface() {
            @Override
            public void goPage(Context context, PageUri pageUri, String componentId) {
            }

            @Override
            public PageWrapper getPage(Context context, PageUri pageUri, String componentId) {
                return null;
            }

            @Override
            public void triggerEvent(Context context, String eventName, MapScriptable data, String componentId) {
                Object name = data.get("operate_name");
                if ("onresume".equals(name) || "onpause".equals(name)) {
                    sessions.add(new Object[] {context, name});
                }
            }
        });
        AppFactory.instance().registerEvent(app, "appfactory_data_analytics_event", "test.analytics.listener", "onAnalytics", false);
        try {
            MicroblogHomePageActivity page = MainTestSupport.openPage(app,
                    "cmp://com.nd.social.weibo/weiboHomePage?uid=" + UcStub.get().uid("lisi"), MicroblogHomePageActivity.class);
            List<Object> told = new CopyOnWriteArrayList<>();
            MainTestSupport.waitFor(() -> {
                told.clear();
                for (Object[] session : sessions) {
                    if (session[0] == page) {
                        told.add(session[1]);
                    }
                }
                return !told.isEmpty();
            });
            assertEquals(Collections.singletonList("onresume"), told);
        } finally {
            AppFactory.instance().unRegisterEvent(app, "appfactory_data_analytics_event", "test.analytics.listener", "onAnalytics", false);
            AppFactory.instance().getIApfComponent().unRegisterCmpDelegate();
        }
    }

    private static String text(MicroblogHomePageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
