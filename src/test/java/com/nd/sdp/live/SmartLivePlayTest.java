package com.nd.sdp.live;

import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.temp.SmartLiveTestTabActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Watching from the program's start, signed in: a live on the air
 * (cmp://com.nd.sdp.component.videolive/live_detail?bid=) takes a seat and shows its title and
 * audience; an ended live is refused with its tip; a replay (replay_detail?rid=) shows its title
 * and its segments; the test tab (test_tab) opens a replay by the id typed.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLivePlayTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application signIn() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "lisi", "def123456");
        shadowOf(app).clearNextStartedActivities();
        return app;
    }

    /** Opens the address and builds the play page it starts. */
    private static SmartLivePlayActivity open(Application app, String address) throws Exception {
        AppFactory.instance().goPage(app, address);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartLivePlayActivity.class.getName(), intent.getComponent().getClassName());
        return MainTestSupport.build(SmartLivePlayActivity.class, intent);
    }

    /** A page left open keeps polling its live (every 15 s and 60 s) into the later tests. */
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aLiveOnTheAirShowsItsTitleAndAudience() throws Exception {
        Application app = signIn();
        SmartLivePlayActivity page = open(app, "cmp://com.nd.sdp.component.videolive/live_detail?bid=101");
        final TextView title = page.findViewById(R.id.tv_live_title);
        final TextView members = page.findViewById(R.id.tv_members);
        waitFor(() -> "Morning lecture".equals(title.getText().toString()));
        // the count, then the limit once the organisation's limits have come (this live has none)
        waitFor(() -> members.getText().toString().startsWith("1 watching"));
        assertTrue(Arrays.asList("1 watching", "1 watching/Unlimited").contains(members.getText().toString()));
    }

    @Test
    public void theChatShowsTheColoursItsPageGivesIt() throws Exception {
        Application app = signIn();
        SmartLivePlayActivity page = open(app, "cmp://com.nd.sdp.component.videolive/live_detail?bid=101");
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("chat") != null
                && page.getSupportFragmentManager().findFragmentByTag("chat").getView() != null);
        View chat = page.getSupportFragmentManager().findFragmentByTag("chat").getView();
        // LivePlayChatFragment's opaque colours, which are negative ints
        assertEquals(ContextCompat.getColor(page, R.color.color4),
                ((TextView) chat.findViewById(R.id.tv_connect_status)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(page, R.color.hawking_live_chat_empty_tip_text),
                ((TextView) chat.findViewById(R.id.tv_tip)).getCurrentTextColor());
    }

    @Test
    public void anEndedLiveIsRefusedWithItsTip() throws Exception {
        Application app = signIn();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.videolive/live_detail?bid=103");
        waitFor(() -> app.getString(R.string.live_error_tip_has_end).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReplayShowsItsTitleAndSegments() throws Exception {
        Application app = signIn();
        SmartLivePlayActivity page = open(app, "cmp://com.nd.sdp.component.videolive/replay_detail?rid=1");
        final TextView title = page.findViewById(R.id.tv_live_title);
        final TabLayout tabs = page.findViewById(R.id.tl_model);
        waitFor(() -> "Yesterday's class".equals(title.getText().toString()));
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals(page.getString(R.string.live_replay_segment), String.valueOf(tabs.getTabAt(0).getText()));
        final ViewPager pages = page.findViewById(R.id.vp_model);
        waitFor(() -> Arrays.asList("Opening", "Questions").equals(segments(pages)));
        MainTestSupport.shownRow(pages.getChildAt(0).findViewById(R.id.rcList), "Opening");
    }

    @Test
    public void theTestTabOpensAReplayByItsId() throws Exception {
        Application app = signIn();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.videolive/test_tab");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartLiveTestTabActivity.class.getName(), intent.getComponent().getClassName());
        SmartLiveTestTabActivity tab = MainTestSupport.build(SmartLiveTestTabActivity.class, intent);
        ((EditText) tab.findViewById(R.id.et_s_id)).setText("1");
        MainTestSupport.tap(tab.findViewById(R.id.btn_jump_reply));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartLivePlayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(1, ((ReplayEntity) replay.getParcelableExtra("INTENT_KEY_REPLAY")).getReplay_id());
    }

    /** The titles the segments' list shows, in the first page of the pager. */
    private static List<String> segments(ViewPager pages) {
        List<String> titles = new ArrayList<>();
        View list = pages.getChildCount() == 0 ? null : pages.getChildAt(0).findViewById(R.id.rcList);
        for (int i = 0; list instanceof RecyclerView && i < ((RecyclerView) list).getChildCount(); i++) {
            TextView title = ((RecyclerView) list).getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
