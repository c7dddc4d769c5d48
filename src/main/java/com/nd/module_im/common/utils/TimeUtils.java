/*
 * Formats message and download times for the chat screens and works out date dividers between two
 * timestamps. getVTLastTime compares a time with the device clock, using Calendar in the default
 * time zone, and picks a label for today, yesterday, the last seven days, this year or another
 * year. Its text patterns come from string resources through the global context. getTimeDivider
 * compares two timestamps and returns a TIME_DIVIDER code with an interval, or null when no
 * divider is needed. The other helpers format fixed patterns, map a local time to the logged-in
 * user's service time, and turn a download's remaining size and rate into an HH:mm:ss estimate.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具
 *
 */
public class TimeUtils {

    /**
     * 86,400,000 ms. It is used for rolling windows measured back from now, not for calendar days,
     * so a day that is not 24 hours long on the local calendar is not matched exactly.
     */
    private static long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public TimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getVTLastTime(long currentTimeMillis, boolean isJudge) {
        return getVTLastTime(new Date(currentTimeMillis), isJudge);
    }

    /*
    当天
        14:00
    昨天
        昨天14:00
    一周内
        星期一14:00
    同一年
        03-20 15:30
    跨年
        2014-03-20 15:30
    isJudge 为 false 时，非当天的时间后面不附加时分
     */
    public static String getVTLastTime(Date currentTime,boolean isJudge) {
        StringBuilder strBuilder = new StringBuilder();

        // Both calendars use the device clock and default time zone, so the same timestamp can get
        // a different label on another day or in another zone.
        long current = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(current);

        Context context = IMGlobalVariable.getContext();
        // Without a global context no resource string can be read, so the raw date is returned in
        // GMT form instead of a localized label.
        if(context == null){
            return cal.getTime().toGMTString();
        }

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        String hhmm = context.getString(R.string.im_chat_hhmm, hour, minute);

        // With isJudge true, every label except today's gets a space and the hh:mm text appended.
        // For a time yesterday at 14:00 that is the yesterday label, a space and the formatted
        // 14:00. With isJudge false it is the yesterday label alone.
        String prefix = "";
        if (isJudge) {
            prefix = " " + hhmm;
        }
        // The checks run from narrowest to widest, so a time from yesterday is labelled yesterday
        // even though it also lies within the last seven days.
        if (isInSpecifiedDay(cal, 0)) {
            //当天(生成 "14:00")
            return hhmm;
        } else if (isInSpecifiedDay(cal, -1)) {
            //昨天(生成 "昨天14:00")
            strBuilder.append(context.getString(R.string.im_chat_yesterday)).append(prefix);
            return strBuilder.toString();
        } else if(isInWeek(cal)){
            //一周内(生成 "星期一14:00")
            strBuilder.append(getWeekDescription(cal.get(Calendar.DAY_OF_WEEK) - 1)).append(prefix);
            return strBuilder.toString();
        }
        // Reached for times seven days or more in the past. Calendar.MONTH is zero-based, hence
        // the +1 below, so March is passed as 3.
        if(cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)){
            //同一年
            strBuilder.append(
                    context.getString(R.string.im_chat_mmdd,
                                    cal.get(Calendar.MONTH) + 1,
                            cal.get(Calendar.DAY_OF_MONTH)));   //生成 "11-11"
        } else{
            //跨年  2014 - 03 - 20
            strBuilder.append(
                    context.getString(R.string.im_chat_yymmdd,
                                    cal.get(Calendar.YEAR),
                                    cal.get(Calendar.MONTH) + 1,
                            cal.get(Calendar.DAY_OF_MONTH)));   //生成 "2013-11-11"
        }
        return strBuilder.append(prefix).toString();
    }

    /**
     * Tests whether the time falls in the local calendar day offset by `day` from today (0 is
     * today, -1 is yesterday). Milliseconds are set too, so the bounds cover the whole day.
     */
    private static boolean isInSpecifiedDay(Calendar calendar, int day){
        boolean result = false;
        long current = System.currentTimeMillis();
        Calendar all = Calendar.getInstance();//开始
        all.setTimeInMillis(current);
        all.set(Calendar.HOUR_OF_DAY, 0);
        all.set(Calendar.MINUTE, 0);
        all.set(Calendar.SECOND, 0);
        all.set(Calendar.MILLISECOND, 0);
        // The offset is added after the fields are cleared to midnight, so Calendar rolls across
        // month and year ends. On January 1 with day −1, the bounds cover all of December 31 of
        // the previous year.
        all.add(Calendar.DAY_OF_YEAR, day);

        Calendar all1 = Calendar.getInstance();//结束
        all1.setTimeInMillis(current);
        all1.set(Calendar.HOUR_OF_DAY, 23);
        all1.set(Calendar.MINUTE, 59);
        all1.set(Calendar.SECOND, 59);
        all1.set(Calendar.MILLISECOND, 999);
        all1.add(Calendar.DAY_OF_YEAR, day);
        // The end bound, 23:59:59.999, is inclusive, so the last second of the day is matched.
        if (calendar.getTimeInMillis() >= all.getTimeInMillis() &&
                calendar.getTimeInMillis() <= all1.getTimeInMillis()) {
            result = true;
        }
        return result;
    }

    private static boolean isInWeek(Calendar cal){
        // A rolling window of 7 × 86,400,000 ms measured back from now, not a calendar week. A
        // time later than now gives a negative difference and also passes.
        return (System.currentTimeMillis() - cal.getTimeInMillis()) < 7 * DAY_MILLIS;
    }

    /**
     * week is 0 for Sunday through 6 for Saturday. Any other value keeps the initial id and gets
     * the Sunday label. The global context must already be set, because it is used here without a
     * null check.
     */
    public static String getWeekDescription(int week) {
        int id = R.string.im_chat_sunday;
        Context context = IMGlobalVariable.getContext();

        switch (week) {
            case 0: id = R.string.im_chat_sunday;break;
            case 1: id = R.string.im_chat_monday;break;
            case 2: id = R.string.im_chat_tuesday;break;
            case 3: id = R.string.im_chat_wednesday;break;
            case 4: id = R.string.im_chat_thursday;break;
            case 5: id = R.string.im_chat_friday;break;
            case 6: id = R.string.im_chat_saturday;break;
            default:
                break;
        }

        return context.getString(id);
    }

    /**
     * <pre>
     * 	    first = TIME_DIVIDER_WEEK : 0
     * 		first = TIME_DIVIDER_MONTH : 1
     *		first = TIME_DIVIDER_YEAR : 2
     * </pre>
     * @param previous_time
     * @param current_time
     * @return int[0]:分割类型,int[1]:分割间隔; 不需要分割时返回null
     */
    public static int[] getTimeDivider(long previous_time,long current_time) {
        // A time earlier than previous_time gives null. Equal times also reach the null at the
        // final else below.
        long delta = current_time-previous_time;
        if(delta < 0){
            return null;
        }
        int[] ret = new int[2];
        Calendar previous = Calendar.getInstance();
        previous.setTimeInMillis(previous_time);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(current_time);
        // 前后年信息，前面的时间是过去的时间
        int first_year = previous.get(Calendar.YEAR);
        int next_year = current.get(Calendar.YEAR);
        // 前后月信息，前面的时间的月份对应的年份是过去的月份
        int first_month = previous.get(Calendar.MONTH);
        int next_month = current.get(Calendar.MONTH);
        // 前后周信息，前面的时间是过去的星期数，如果是星期天，那么应该属于以后的周
        int first_day_of_week = previous.get(Calendar.DAY_OF_WEEK)-1;
        int next_day_of_week = current.get(Calendar.DAY_OF_WEEK)-1;
//      检查时间差
        if (delta>0){
            // 跨年就按年分割
            if(next_year>first_year){
                ret[0]=TIME_DIVIDER.TIME_DIVIDER_YEAR.getValue();
                ret[1]=next_year-first_year;
                return ret;
            }
            // 跨月就按月分割
            if(next_month>first_month){
                ret[0]=TIME_DIVIDER.TIME_DIVIDER_MONTH.getValue();
                ret[1]=next_month-first_month;
                return ret;
            }

            // 不足7天，需要根据实际星期数进行分割
            if(delta<7*DAY_MILLIS){
                // 如果是同一星期的信息
                if(next_day_of_week==first_day_of_week){
                    // 当天的不分割
                    if (delta>DAY_MILLIS){
                        ret[0]=TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                        ret[1]=1;
                    }else{
                        return null;
                    }
                }else{
                    // 星期天的信息当做同一星期，直接返回空
                    if(next_day_of_week==0){
                        return null;
                    }else if(first_day_of_week<=next_day_of_week&&first_day_of_week!=0){
                        // 同一周内不分割
                        return null;
                    }else{
                        // 过去的信息时间是星期天或已跨周，按周分割
                        ret[0]=TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                        ret[1]=1;
                        return ret;
                    }
                }
            }else{
                int diff=0;
                // WEEK_OF_YEAR depends on the locale's first day of the week. A week number that
                // wraps into the next week year is corrected so the difference is not negative.
                diff=current.get(Calendar.WEEK_OF_YEAR)-previous.get(Calendar.WEEK_OF_YEAR);
                // Example: with a maximum of 52 weeks, a current week 1 after a previous week 51
                // gives 1 − 51 = −50, which becomes 2.
                if(diff<0){
                    diff+=previous.getActualMaximum(Calendar.WEEK_OF_YEAR);
                }
                // 应该计算出星期间隔度，相邻两个星期应该是不同周的
                if(first_day_of_week==0){
                    // A previous time on a Sunday adds one more week, which matches the Sunday
                    // handling in the under-seven-days branch.
                    ++diff;
                }
                ret[0]=TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                ret[1]=diff;
                return ret;
            }
        }else{
            return null;
        }
        return ret;
    }

    public static String getTimeString(long time) {
        Date newTime=new Date(time);
        // Uses the default time zone, so the same millis print differently on devices set to
        // different zones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(newTime);
    }

    public static String getHHmmssString(long deltaTimeMillis, String ret) {
        // Treats the millis as a duration of less than one day and formats them as a time of day
        // in UTC, so no zone offset is added. For example, 3,723,000 ms gives "01:02:03". Negative
        // values and values of one day or more return ret unchanged.
        if (0 <= deltaTimeMillis && deltaTimeMillis < 86400000) {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            formatter.setTimeZone(timeZone);
            ret = formatter.format(new Date(deltaTimeMillis));
        }
        return ret;
    }

    /**
     * 将本地时间转换成服务器时间
     * @param localTime 本地时间 ms
     * @return 负数表示传入的本地时间不合法（原样返回） 0表示当前没有登录用户 其他表示服务器时间
     */
    public static long adjustLocalTimeToServerTime(final long localTime) {
        // Only the sign of localTime matters. A negative value is returned as is. For any other
        // value the result is the current user's service time, or 0 when no user is logged in.
        long server_time = localTime;

        if (localTime >= 0) {
            if (UCManager.getInstance().getCurrentUser() == null) {
                server_time = 0;
            } else {
                server_time = UCManager.getInstance().getCurrentUser().getServiceTime();
            }
        }
        return server_time;
    }

    public static long getCurServerTime() {
        long local_time = System.currentTimeMillis();
        return adjustLocalTimeToServerTime(local_time);
    }

    public static String getRemainTimeString(Context context, long downloadSize, long totalSize, float rate) {
        long remain_size = totalSize - downloadSize;
        int second = Integer.MAX_VALUE;
        if (rate != 0) {
            // long ÷ float gives a float. A float above Integer.MAX_VALUE narrows to
            // Integer.MAX_VALUE and is then shown as unknown. Example: remaining 5,000,000 at rate
            // 1000 gives 5000 s, which shows as "01:23:20". A negative remainder or rate gives a
            // negative second, and getHHmmssString returns unknown for that too.
            second = (int) (remain_size / rate);
        }

        String unknow    = context.getString(R.string.im_chat_file_download_speed_unknown);
        String time_str = "";
        if (second == Integer.MAX_VALUE) {
            time_str = unknow;
        } else {
            // second * 1000 is computed in long arithmetic, so large values stay out of range,
            // which getHHmmssString turns into unknown.
            time_str = getHHmmssString(second * 1000L, unknow);
        }
        return time_str;

    }

    /**
     * The codes returned in ret[0] of getTimeDivider: week 0, month 1, year 2.
     */
    public enum TIME_DIVIDER {
        TIME_DIVIDER_WEEK(0), TIME_DIVIDER_MONTH(1), TIME_DIVIDER_YEAR(2);

        private int mValue;
        private TIME_DIVIDER(int value) {
            this.mValue = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue() {
            return mValue;
        }
    }
}
