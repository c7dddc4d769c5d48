package com.nd.android.lottery.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackpackStub;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/**
 * The lottery SDK the draw page rests on: the jackpot of a lottery type, a draw in its turn (each
 * uses one of the backpack's lottery tickets up), my records, and a draw refused once the user's
 * tickets are used up.
 */
@RunWith(RobolectricTestRunner.class)
public class LotterySdkTest {
    private static final int TICKET = BackpackStub.LOTTERY_TICKET;

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void drawsUntilNoChanceIsLeftAndListsMyRecords() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        // as the lottery component does with its lottery_url
        LotterySdkConfig.setEnvironment("https://lottery.platform.example/v0.2");
        long uid = UCManager.getInstance().getCurrentUserId();

        JackpotList jackpots = background(() -> LotteryManager.INSTANCE.getJackpotService().getJackpot(TICKET));
        Jackpot jackpot = jackpots.getItems().get(0);
        assertEquals(3, jackpot.getItems().size());
        int drawn = background(() -> LotteryManager.INSTANCE.getLotteryService()
                .getLotteryRecord(jackpot.getTurnId(), uid, 0, 0, 0, 20)).getCount();
        int tickets = BackpackStub.held(uid, TICKET);
        assertTrue(tickets > 0);

        for (int i = 0; i < tickets; i++) {
            LotteryResult result = background(() -> LotteryManager.INSTANCE.getJackpotService().lottery(jackpot.getTurnId(), TICKET));
            assertNotNull(result.getPrizeName());
        }
        assertEquals(0, BackpackStub.held(uid, TICKET));
        try {
            background(() -> LotteryManager.INSTANCE.getJackpotService().lottery(jackpot.getTurnId(), TICKET));
            fail("a draw without a ticket");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof DaoException);
        }

        LotteryRecordGroup mine = background(() -> LotteryManager.INSTANCE.getLotteryService()
                .getLotteryRecord(jackpot.getTurnId(), uid, 0, 0, 0, 20));
        assertEquals(drawn + tickets, mine.getCount());
        assertEquals(uid, mine.getItems().get(0).getUid());
    }

    private static <T> T background(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
