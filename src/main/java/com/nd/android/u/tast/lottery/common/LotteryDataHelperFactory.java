/*
 * Eagerly created singleton whose createDataHelper returns a new LotteryDataHelper on each call;
 * the helpers hold no fields, so nothing is shared between them.
 */
package com.nd.android.u.tast.lottery.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <pre>
 * 工厂
 * </pre>
 */
public final class LotteryDataHelperFactory
{
    private static LotteryDataHelperFactory instance = new LotteryDataHelperFactory();

    private LotteryDataHelperFactory()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public static LotteryDataHelperFactory getInstance()
    {
        return instance;
    }

    public LotteryDataHelper createDataHelper()
    {
        return new LotteryDataHelper();
    }
}
