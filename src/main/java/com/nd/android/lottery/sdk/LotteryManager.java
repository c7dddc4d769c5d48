package com.nd.android.lottery.sdk;

import com.nd.android.lottery.sdk.service.IJackpotService;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.android.lottery.sdk.service.impl.JackpotServiceImpl;
import com.nd.android.lottery.sdk.service.impl.LotteryServiceImpl;

/**
 * The lottery SDK's services: the jackpots (draws, prizes) and the draw records.
 */
public enum LotteryManager {
    INSTANCE;

    private final IJackpotService mJackpotService = new JackpotServiceImpl();
    private final ILotteryService mLotteryService = new LotteryServiceImpl();

    public IJackpotService getJackpotService() {
        return mJackpotService;
    }

    public ILotteryService getLotteryService() {
        return mLotteryService;
    }
}
