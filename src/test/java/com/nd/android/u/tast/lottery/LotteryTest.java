package com.nd.android.u.tast.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.activity.LotteryResultActivity;
import com.nd.android.u.tast.lottery.activity.MyLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.activity.RecentLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.android.u.tast.lottery.view.PrizePanelView;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import stubserver.BackpackStub;
import stubserver.UcStub;

/**
 * The lottery (cmp://com.nd.social.lottery) from the program's start, signed in as zhangsan: the
 * draw page's prizes and tickets, a draw that opens the prize drawn and uses a ticket up, the
 * draw in my records and among the turn's latest winners; without tickets of the lottery's type the draw is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    private static final int TICKET = BackpackStub.LOTTERY_TICKET;

    private static LotMainActivity openDrawPage(String uri) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LotMainActivity page = MainTestSupport.openPage(caller, uri, LotMainActivity.class);
        MainTestSupport.waitFor(() -> page.findViewById(R.id.ll_start_lot).isEnabled());
        return page;
    }

    private static String count(LotMainActivity page) {
        return ((TextView) page.findViewById(R.id.txt_count)).getText().toString();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void drawsAPrizeAndListsItInMyRecords() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long uid = UcStub.get().uid("zhangsan");
        int tickets = BackpackStub.held(uid, TICKET);
        LotMainActivity page = openDrawPage("cmp://com.nd.social.lottery/main");
        assertEquals("Gold medal", ((TextView) ((PrizePanelView) page.findViewById(R.id.ll_lot1)).getChildAt(1)).getText().toString());
        MainTestSupport.waitFor(() -> count(page).startsWith(String.valueOf(tickets)));

        MainTestSupport.tap(page.findViewById(R.id.ll_start_lot));
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LotteryResultActivity.class.getName(), shown.getComponent().getClassName());
        LotteryResultActivity result = MainTestSupport.build(LotteryResultActivity.class, shown);
        String prize = ((TextView) result.findViewById(R.id.txt_prize_name)).getText().toString();
        assertTrue(prize, prize.equals("Gold medal") || prize.equals("Silver medal") || prize.equals("Thank you"));
        // the prize's level: the stand-in's gold medal is of rank 1, the silver of 2, the thanks of 3
        String level = prize.equals("Gold medal") ? "First prize" : prize.equals("Silver medal") ? "Second prize" : "Third prize";
        MainTestSupport.waitFor(() -> MainTestSupport.shownText(result.findViewById(R.id.txt_level), level) != null);
        assertEquals(tickets - 1, BackpackStub.held(uid, TICKET));
        assertEquals((tickets - 1) + " draws left", count(page));
        result.finish();
        shadowOf(page).receiveResult(shown, Activity.RESULT_CANCELED, null);

        MainTestSupport.tap(page.findViewById(R.id.tvMyLotteryRecord));
        MyLotteryRecordListActivity records = MainTestSupport.nextStarted(MyLotteryRecordListActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_list_view)).getRefreshableView();
        MainTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        LotteryRecord latest = (LotteryRecord) list.getAdapter().getItem(1);
        assertEquals(prize, latest.getPrizeName());
        // a record of no status yet: its description left empty
        TextView description = MainTestSupport.shownItem(list, prize).findViewById(R.id.giftdescript);
        assertEquals("", description.getText().toString());
        assertEquals(uid, latest.getUid());
    }

    /** The winners list's row of a prize. */
    private static RecentLotteryRecord row(ListView list, long prizeId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RecentLotteryRecord && !((RecentLotteryRecord) item).isHead()
                    && ((RecentLotteryRecord) item).getPrizeId() == prizeId) {
                return (RecentLotteryRecord) item;
            }
        }
        return null;
    }

    @Test
    public void listsTheTurnsLatestWinners() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long uid = UcStub.get().uid("zhangsan");
        LotMainActivity page = openDrawPage("cmp://com.nd.social.lottery/main");
        LotteryResult drawn = Executors.newSingleThreadExecutor().submit(() -> {
            long turn = LotteryManager.INSTANCE.getJackpotService().getJackpot(TICKET).getItems().get(0).getTurnId();
            return LotteryManager.INSTANCE.getJackpotService().lottery(turn, TICKET);
        }).get();

        shadowOf(app).clearNextStartedActivities();
        // the winners' marquee once it has loaded them, else the line that no one has won yet: either opens the list
        View marquee = page.findViewById(R.id.scroll_lot_users1);
        View none = page.findViewById(R.id.tv_no_lot_users);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(marquee) || MainTestSupport.shown(none));
        MainTestSupport.tap(MainTestSupport.shown(marquee) ? marquee : none);
        RecentLotteryRecordListActivity winners = MainTestSupport.nextStarted(RecentLotteryRecordListActivity.class);
        ListView list = ((PullToRefreshListView) winners.findViewById(R.id.record_list_view)).getRefreshableView();
        MainTestSupport.waitFor(() -> row(list, drawn.getPrizeId()) != null);
        RecentLotteryRecord row = row(list, drawn.getPrizeId());
        assertEquals(drawn.getPrizeName(), row.getPrizeName());
        assertTrue(row.getCount() > 0);
        assertEquals(uid, row.getUserLotteryRecordList().get(0).getUid());
        MainTestSupport.shownRow(list, drawn.getPrizeName());
    }

    @Test
    public void refusesADrawWithoutTickets() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        // a lottery of an item type the user holds none of
        LotMainActivity page = openDrawPage("cmp://com.nd.social.lottery/main?itemtype=" + (TICKET + 1));
        assertTrue(count(page).startsWith("0"));
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(page.findViewById(R.id.ll_start_lot));
        assertEquals(app.getString(R.string.lot_fail_notimes), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }

    @Test
    public void aClaimResultBeforeAnyDrawLeavesTheDrawPageAsItIs() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        LotMainActivity page = openDrawPage("cmp://com.nd.social.lottery/main");
        // a business system tells the result of a claim while this page has drawn nothing
        app.sendBroadcast(new Intent("event_3rd_system_claim_result").putExtra("key_claim_result", true)
                .putExtra("key_business_type", 1).putExtra("key_lottery_log_id", 1L));
        MainTestSupport.idle();
        assertTrue(page.findViewById(R.id.ll_start_lot).isEnabled());
    }
}
