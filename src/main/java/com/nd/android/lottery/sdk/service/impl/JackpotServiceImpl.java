/*
 * Implements the jackpot service as a thin layer over one JackpotDao. Every method passes its
 * arguments unchanged to the dao method of the same name and returns its result, so any request,
 * parsing and DaoException behaviour comes from the dao.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.android.lottery.sdk.dao.JackpotDao;
import com.nd.android.lottery.sdk.service.IJackpotService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class JackpotServiceImpl implements IJackpotService {
    /**
     * Created once in the constructor and shared by all calls on this instance; it is never
     * reassigned.
     */
    private JackpotDao mDao;

    public JackpotServiceImpl() {
        mDao = new JackpotDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public LotteryResult lottery(final long turnid, final int lotteryType) throws DaoException {
        return mDao.lottery(turnid, lotteryType);
    }

    @Override
    public String lottery(final long turnid, final int lotteryType, final int bombid) throws DaoException {
        // The bombid overload returns the dao's String result rather than a LotteryResult.
        return mDao.lottery(turnid, lotteryType, bombid);
    }

    /**
     * 领取奖品
     */
    @Override
    public Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException {
        return mDao.pickPrize(turnId, sid, cateId, prizeId);
    }

    @Override
    public String pickPrizeForString(long turnId, long sid, long cateId, long prizeId) throws DaoException {
        return mDao.pickPrizeForString(turnId, sid, cateId, prizeId);
    }

    @Override
    public String slotModeSelectNormalPrize(int bombid) throws DaoException {
        // Takes only the bomb id; no turn id is passed to the dao.
        return mDao.slotModeSelectNormalPrize(bombid);
    }

    @Override
    public JackpotList getJackpot(int pLotteryType) throws DaoException {
        // The one-argument form returns a parsed JackpotList; the three-argument form below
        // returns a String.
        return mDao.getJackpot(pLotteryType);
    }

    /**
     * 获取奖池信息，返回String结果
     */
    @Override
    public String getJackpot(int pLotteryType, boolean mode, int turnid) throws DaoException {

        return mDao.getJackpot(pLotteryType, mode, turnid);
    }

    /**
     * 获取奖池奖品列表
     */
    @Override
    public PrizeList getPrizeListInJackPot(long turnid) throws DaoException {
        return mDao.getPrizeListInJackPot(turnid);
    }
}
