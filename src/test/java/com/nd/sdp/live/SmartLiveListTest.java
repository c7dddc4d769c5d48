package com.nd.sdp.live;

import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.UcStub;
import stubserver.VideoLiveStub;

/**
 * The live list (cmp://com.nd.sdp.component.videolive/live_list) from the program's start, signed
 * in: its live and replay tabs, which the user's rights (RBAC, off in this program) allow, each
 * with the live server's categories; the lives of a category, newest first, and the replays. A live
 * to come is booked from its row, and a second tap cancels the booking (the live server keeps the
 * user's bookings). A live on the air opens from its row with its banner.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLiveListTest {
    /** The stub's live on the air. */
    private static final int MORNING_LECTURE = 101;
    /** The stub's live to come. */
    private static final int EVENING_TALK = 102;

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

    /** The rows a list page of the pager's current tab shows, in the fragment the tab holds. */
    private static List<View> rows(Fragment part) {
        List<View> rows = new ArrayList<>();
        View view = part.getView();
        ViewPager pager = view == null ? null : (ViewPager) view.findViewById(R.id.vp_container);
        if (pager == null || pager.getAdapter() == null) {
            return rows;
        }
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        RecyclerView list = page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.rvBroadcast);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tvTitle) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The titles of the rows. */
    private static List<String> titles(Fragment part) {
        List<String> names = new ArrayList<>();
        for (View row : rows(part)) {
            names.add(((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        }
        return names;
    }

    /** Opens the live list as the program does, signed in as lisi. */
    private static SmartLiveListActivity openList() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "lisi", "def123456");
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.videolive/live_list");
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(SmartLiveListActivity.class.getName(), intent.getComponent().getClassName());
        return MainTestSupport.build(SmartLiveListActivity.class, intent);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theListShowsItsLiveAndReplayTabs() throws Exception {
        final SmartLiveListActivity page = openList();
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
        MainTestSupport.shownRow(lives.getView(), "Evening talk");
        categories.getTabAt(2).select();
        waitFor(() -> Arrays.asList("Evening talk").equals(titles(lives)));

        // the replays' tab: the replay of the ended live
        parts.getTabAt(1).select();
        final Fragment replays = fragments.get(1);
        waitFor(() -> Arrays.asList("Yesterday's class").equals(titles(replays)));
    }

    @Test
    public void aLiveToComeIsBookedAndTheBookingCancelledFromTheList() throws Exception {
        final SmartLiveListActivity page = openList();
        long uid = UcStub.get().uid("lisi");
        try {
            waitFor(() -> !page.getSupportFragmentManager().getFragments().isEmpty());
            final Fragment lives = page.getSupportFragmentManager().getFragments().get(0);
            waitFor(() -> titles(lives).contains("Evening talk"));
            final TextView book = rows(lives).get(titles(lives).indexOf("Evening talk")).findViewById(R.id.btn_subscribe);
            assertEquals(View.VISIBLE, book.getVisibility());
            assertEquals(page.getString(R.string.live_list_subscribe), book.getText().toString());
            MainTestSupport.tap(book);
            waitFor(() -> page.getString(R.string.live_list_subscribed).equals(book.getText().toString()));
            assertTrue(VideoLiveStub.appointments(uid).contains(EVENING_TALK));
            // a second tap cancels it
            waitFor(book::isEnabled);
            MainTestSupport.tap(book);
            waitFor(() -> page.getString(R.string.live_list_subscribe).equals(book.getText().toString()));
            assertFalse(VideoLiveStub.appointments(uid).contains(EVENING_TALK));
        } finally {
            VideoLiveStub.appointments(uid).remove(EVENING_TALK);
        }
    }

    @Test
    public void aLiveOnTheAirOpensFromItsRowWithItsBanner() throws Exception {
        final SmartLiveListActivity page = openList();
        waitFor(() -> !page.getSupportFragmentManager().getFragments().isEmpty());
        final Fragment lives = page.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> titles(lives).contains("Morning lecture"));
        int audience = VideoLiveStub.audience(MORNING_LECTURE);
        MainTestSupport.tap(rows(lives).get(titles(lives).indexOf("Morning lecture")));
        // a seat taken, the play page opens with the row's live, its banner read from the content service
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SmartLivePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(audience + 1, VideoLiveStub.audience(MORNING_LECTURE));
        ActivityController<SmartLivePlayActivity> play = Robolectric.buildActivity(SmartLivePlayActivity.class, intent).setup();
        try {
            waitFor(() -> {
                ImageView banner = play.get().findViewById(R.id.iv_live_banner);
                return banner != null && banner.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == VideoLiveStub.BANNER_WIDTH;
            });
        } finally {
            // closing the page leaves the seat
            play.pause().stop().destroy();
            waitFor(() -> VideoLiveStub.audience(MORNING_LECTURE) == audience);
        }
    }
}
