/*
 * Declares the jackpot operations of the lottery SDK: drawing, claiming a won prize, choosing a
 * normal prize in slot mode, and reading the jackpot and its prizes. Several calls come in pairs,
 * one returning a parsed bean and one returning a raw String.
 */
package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Every method may throw DaoException. JackpotServiceImpl implements it by forwarding each call
 * unchanged to JackpotDao.
 */
public interface IJackpotService {
    /**
     * 抽奖
     */
    LotteryResult lottery(long turnid, int lotteryType) throws DaoException;

    /**
     * 抽奖，带bombid参数
     */
    String lottery(long turnid, int lotteryType, int bombid) throws DaoException;

    /**
     * 领取奖品
     */
    Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException;

    /**
     * 领取奖品，返回String结果
     */
    String pickPrizeForString(long turnId, long sid, long cateId, long prizeId) throws DaoException;

    /**
     * 选择普通奖品
     */
    String slotModeSelectNormalPrize(int bombid) throws DaoException;

    /**
     * 获取奖池信息
     */
    JackpotList getJackpot(final int pLotteryType) throws DaoException;

    /**
     * 获取奖池信息，返回String结果
     */
    String getJackpot(final int pLotteryType, final boolean mode, final int turnid) throws DaoException;


    /**
     * 获取奖池奖品列表
     */
    PrizeList getPrizeListInJackPot(final long turnid) throws DaoException;
}
