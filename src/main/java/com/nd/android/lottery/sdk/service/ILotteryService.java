/*
 * Declares the read and update operations on lottery win records. These are paged queries by user,
 * by rank or by category and prize, plus recent and marquee records, the current user's records,
 * bomb listings and a delivery-info patch. Some queries return a LotteryRecordGroup bean, while
 * parallel ones return the response as a String.
 */
package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

/**
 * Overloads share names but not meaning. The two getLotteryRecordByRank methods filter by rank or
 * by category and prize id. The two getRecentLotteryRecord methods return a String for a rank and
 * log size, or a wrapper bean for a turn alone. In LotteryServiceImpl the by-user and by-rank
 * queries reuse the six-argument getLotteryRecord, passing zero for the filters they do not take.
 */
public interface ILotteryService {
    /**
     * 获取中奖记录组
     */
    LotteryRecordGroup getLotteryRecord(long turnid, long uid, int time,
                                        int rank, int offset, int limit) throws DaoException;

    /**
     * 从人的维度获取中奖记录
     */
    LotteryRecordGroup getLotteryRecordByUser(long turnid, int offset, int limit,
                                              long uid, int time)
            throws DaoException;

    /**
     * 按rank获取中奖记录
     */
    LotteryRecordGroup getLotteryRecordByRank(long turnid, int offset,
                                              int limit, int rank) throws DaoException;

    /**
     * 从奖品的维度获取中奖记录
     */
    LotteryRecordGroup getLotteryRecordByRank(long turnid,
                                              long cateId,
                                              long prizeId,
                                              int offset,
                                              int limit) throws DaoException;


    /**
     * 更新中奖记录的配送信息
     */
    void patchLotteryRecordDeliveryInfo(long id,
                                        HashMap<String, Object> data)
            throws DaoException;

    /**
     * 获取bomb列表
     */
    String getBombs(int offset,
                    int limit,
                    boolean count) throws DaoException;

    /**
     * 获取当前用户中奖纪录列表
     */
    String getMyLotteryRecord(long turnid,
                              int time,
                              int rank,
                              int offset,
                              int limit) throws DaoException;

    /**
     * 获取最近中奖纪录
     */
    String getRecentLotteryRecord(long turnid,
                                  int rank,
                                  int logSize) throws DaoException;

    /**
     * 获取跑马灯中奖纪录(String)
     */
    String getLotteryRecordInMarqueeForMap(long turnid) throws DaoException;

    /**
     * 获取中奖纪录(String)
     */
    String getLotteryRecordForString(long turnid,
                                     long cateId, long prizeId, int offset, int limit)
            throws DaoException;

    /**
     * 获取最近中奖纪录
     */
    LotteryRecordGroupWrapper getRecentLotteryRecord(long turnid) throws DaoException;

    /**
     * 获取跑马灯中奖记录
     */
    LotteryRecordGroup getLotteryRecordInMarquee(long turnid) throws DaoException;
}
