package com.nd.sdp.livepush.core.mlivepush.utils;

import com.nd.sdp.live.core.play.entity.SlotTimes;
import com.nd.sdp.live.core.play.presenter.imp.LivePlayerPresenter;

import java.util.Calendar;
import java.util.List;

/**
 * The begin and the end of a live's slot on its day (the slot of the organisation whose order is
 * the live's slot_time).
 */
public class TimeCalculator {

    public static long getBeginMillis(String beginTime, int slotTime, List<SlotTimes> slotTimes) {
        return LivePlayerPresenter.getBeginMillis(beginTime, slotTime, slotTimes);
    }

    /** The slot's end hour on the live's day (hour 24: the next midnight); 0 for a begin time that does not parse. */
    public static long getEndMillis(String beginTime, int slotTime, List<SlotTimes> slotTimes) {
        long begin = getBeginMillis(beginTime, slotTime, slotTimes);
        if (begin == 0L) {
            return 0L;
        }
        int end = 24;
        for (SlotTimes s : slotTimes) {
            if (s.getOrder() == slotTime) {
                end = s.getEnd();
                break;
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(begin);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.add(Calendar.HOUR_OF_DAY, end);
        return calendar.getTimeInMillis();
    }
}
