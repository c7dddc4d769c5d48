/*
 * Converts service beans into this module's display structures. A lottery record becomes
 * LotUserData, with its creation time shortened to a month-day string. A prize combination becomes
 * PrizeData. formatDate does the date conversion.
 */
package com.nd.android.u.tast.lottery.util;

import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.PrizeComb;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.PrizeData;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将服务端返回的对象和 lotData的转换
 * 
 *
 */
public final class LotteryMapper {

    private LotteryMapper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	/**
	 * 格式化时间
	 * 
	 * @param time
	 *            毫秒数
	 * @param formats
	 *            格式化样式
	 */
	public static String formatDate(long time, String formats) {
		// A new SimpleDateFormat is made per call, so no formatter state is shared between calls.
		// The time is in epoch milliseconds. Pattern "MM-dd" yields a two-digit month and a
		// two-digit day joined by a dash.
		try {
			SimpleDateFormat format = new SimpleDateFormat(formats);
			return format.format(new Date(time));
		} catch (NumberFormatException e) {
			Logger.e(LotteryMapper.class, e.getMessage());
			return "err date";
		}
	}

    public static LotUserData toUserData(LotteryRecord lotteryRecord) {
        LotUserData lotUserData = new LotUserData();
        lotUserData.setId(lotteryRecord.getId());
        lotUserData.setUid(lotteryRecord.getUid());
        lotUserData.setRank(lotteryRecord.getRank());
        lotUserData.setPrize_id(lotteryRecord.getPrizeId());
        lotUserData.setPrize_name(lotteryRecord.getPrizeName());
        // Only month and day are kept; the year and time of day are dropped.
        lotUserData.setCreate_dt(formatDate(lotteryRecord.getCreateDate(),"MM-dd"));
        // The record's type is stored as the user data's flag.
        lotUserData.setFlag(lotteryRecord.getType());
        lotUserData.setImageId(lotteryRecord.getImageId());
        return lotUserData;
    }
    
    public static PrizeData toPrizeData(PrizeComb pc) {
        // Only id, name, rank and image id are copied; the reserved fields keep their defaults.
        PrizeData lotPrise = new PrizeData();
        lotPrise.setId(pc.getId());
        lotPrise.setName(pc.getName());
        lotPrise.setRank(pc.getRank());
        lotPrise.setImageId(pc.getImageId());
        return lotPrise;
    }
}
