/*
 * Implements the lottery record service by forwarding to one LotteryDao held for the life of the
 * instance. Most methods pass their arguments through unchanged. The by-user and by-rank queries
 * instead fill the dao's six-argument getLotteryRecord with zero for the filters they lack, and
 * the prize query uses the dao's five-argument overload. Results and DaoException come straight
 * from the dao.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.dao.LotteryDao;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class LotteryServiceImpl implements ILotteryService {

    /**
     * Created in the constructor and shared by every call; it is the only state this class keeps.
     */
    private LotteryDao mDao;

    public LotteryServiceImpl() {
        mDao = new LotteryDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从人的维度获取中奖记录
     */
    @Override
    public LotteryRecordGroup getLotteryRecordByUser(final long turnid,
                                                     final int offset,
                                                     final int limit,
                                                     final long uid,
                                                     int time) throws DaoException {
        // Calls the dao with rank 0 and the given uid and time. For example,
        // getLotteryRecordByUser(5, 0, 20, 42, 1) becomes getLotteryRecord(5, 42, 1, 0, 0, 20).
        // The parameter order differs: offset and limit come before uid here but last in the dao
        // call.
        return mDao.getLotteryRecord(turnid, uid, time, 0, offset, limit);
    }

    /**
     * 按rank获取中奖记录
     */
    @Override
    public LotteryRecordGroup getLotteryRecordByRank(final long turnid,
                                                     final int offset,
                                                     final int limit,
                                                     final int rank) throws DaoException {
        // Passes uid 0L and time 0 with the given rank, so getLotteryRecordByRank(5, 0, 20, 3)
        // becomes getLotteryRecord(5, 0, 0, 3, 0, 20).
        return mDao.getLotteryRecord(turnid, 0L, 0, rank, offset, limit);
    }

    /**
     * 从奖品的维度获取中奖记录
     */
    @Override
    public LotteryRecordGroup getLotteryRecordByRank(long turnid,
                                                     long cateId,
                                                     long prizeId,
                                                     int offset,
                                                     int limit) throws DaoException {
        // Despite sharing a name with the rank query, this overload forwards category and prize
        // ids to the dao's five-argument getLotteryRecord, not the six-argument one.
        return mDao.getLotteryRecord(turnid, cateId, prizeId, offset, limit);
    }

    /**
     * 更新中奖记录的配送信息
     */
    @Override
    public void patchLotteryRecordDeliveryInfo(final long id,
                                               final HashMap<String, Object> data)
            throws DaoException {
        // The map is handed to the dao as given, without any check of its keys or values in this
        // layer.
        mDao.patchLotteryRecordDeliveryInfo(id, data);
    }

    /**
     * 获取bomb列表
     */
    @Override
    public String getBombs(final int offset,
                           final int limit,
                           final boolean count) throws DaoException {

        return mDao.getBombs(offset, limit, count);
    }

    /**
     * 获取当前用户中奖纪录列表
     */
    @Override
    public String getMyLotteryRecord(final long turnid,
                                     final int time, final int rank,
                                     final int offset, final int limit)
            throws DaoException {

        return mDao.getMyLotteryRecord(turnid, time, rank, offset, limit);
    }

    /**
     * 获取最近中奖纪录
     */
    @Override
    public String getRecentLotteryRecord(final long turnid,
                                         final int rank,
                                         final int logSize) throws DaoException {
        return mDao.getRecentLotteryRecord(turnid, rank, logSize);
    }

    /**
     * 获取跑马灯中奖纪录(String)
     */
    @Override
    public String getLotteryRecordInMarqueeForMap(final long turnid) throws DaoException {
        return mDao.getLotteryRecordInMarqueeForMap(turnid);
    }

    /**
     * 获取中奖纪录(String)
     */
    @Override
    public String getLotteryRecordForString(final long turnid,
                                              final long cateId,
                                              final long prizeId,
                                              final int offset,
                                              final int limit)
            throws DaoException {
        return mDao.getLotteryRecordForString(turnid, cateId, prizeId, offset, limit);
    }

    /**
     * 获取最近中奖纪录
     */
    @Override
    public LotteryRecordGroupWrapper getRecentLotteryRecord(final long turnid) throws DaoException {
        return mDao.getRecentLotteryRecord(turnid);
    }

    /**
     * 获取跑马灯中奖记录
     */
    @Override
    public LotteryRecordGroup getLotteryRecordInMarquee(long turnid) throws DaoException {
        return mDao.getLotteryRecordInMarquee(turnid);
    }

    @Override
    public LotteryRecordGroup getLotteryRecord(long turnid, long uid, int time, int rank, int offset, int limit) throws DaoException {
        // Full form of the query. Every filter is passed through, so callers choose the
        // combination of uid, time and rank themselves.
        return mDao.getLotteryRecord(turnid, uid, time, rank, offset, limit);
    }
}
