/*
 * Converts between Date, Calendar, epoch milliseconds, formatted strings and the server's
 * "/Date(ms+zone)/" text, building a new SimpleDateFormat on each call. The parsers differ in
 * failure handling: parseDate(String, String) returns null, the server-time readers give epoch 0
 * for a non-numeric value and now or 0 for empty input, and stringToDate, longToDate and
 * longToString pass ParseException to the caller. The public pattern constants are meant to be
 * passed as formatType.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	public static final String sdfYMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static final String sdfYMDHM = "yyyy-MM-dd HH:mm";
	public static final String sdfYMD = "yyyy-MM-dd";
	public static final String sdfMDHM = "MM-dd HH:mm";
    public static final String sdfMD = "MM-dd";
	public static final String sdfMD1 = "MM月dd日";
	public static final String sdfHM = "HH:mm";
	public static final String sdfYMDHMSS = "yyyy-MM-dd HH:mm:ss SSS";
    public static final String sdfYMDHMS1 = "yyyy-MM-dd 00:00:00";

	private static final String sdfToday = "今天HH:mm";
	private static final String sdfYesterday = "昨天HH:mm";
	private static final String sdfBeforeYesterday = "前天HH:mm";
	   
    private static final long DATETIME = 86400L;
    /**
     * 格式化日期
     */
    public static String parseDate(Date date, String format) {
        if (date == null) {
            return null;
        }
        // An empty format falls back to year-to-minute here, while the Calendar and String
        // overloads default to the millisecond pattern.
        format = TextUtils.isEmpty(format) ? sdfYMDHM : format;

        DateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * 格式化日期
     */
    public static String parseDate(Calendar date, String format) {
        if (date == null) {
            return null;
        }
        format = TextUtils.isEmpty(format) ? sdfYMDHMSS : format;
        return parseDate(date.getTime(), format);
    }

    /**
     * 格式化字符串
     */
    public static Date parseDate(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        Date dates = null;
        format = TextUtils.isEmpty(format) ? sdfYMDHMSS : format;

        DateFormat dateFormat = new SimpleDateFormat(format);
        try {
            // A string that does not match the pattern is logged and null is returned.
            dates = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }
    
    public static String getCurDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Fields are not zero-padded and the month is shifted from Calendar's 0-based value, so
        // minute 7 appears as "7".
        return calendar.get(Calendar.YEAR) 
                + "-" + (calendar.get(Calendar.MONTH) + 1)
                + "-" + calendar.get(Calendar.DAY_OF_MONTH)
                + "-" + calendar.get(Calendar.HOUR_OF_DAY)
                + ":" + calendar.get(Calendar.MINUTE)
                + ":" + calendar.get(Calendar.SECOND);
    }

    /**
     * 接口服务端时间格式转日期
     * /Date(1392606693475+0800)/
     * @param str
     * @return
     */
	public static Date parseServerTime(String str) {
		if (TextUtils.isEmpty(str)) {
			return new Date();
		}
		
		// For "/Date(1392606693475+0800)/" the text after the first '(' is split at '+', leaving
		// "1392606693475"; the +0800 part is ignored, and a non-numeric value gives epoch 0.
		String[] values = str.split("\\(");
		String[] secondValues = values[1].split("\\+");
		long mil = 0;
		try {
			mil = Long.parseLong(secondValues[0]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return new Date(mil);
	}
	
	/**
	 * 接口服务端时间格式转毫秒数
	 * /Date(1392606693475+0800)/
	 * @param str
	 * @return
	 */
	public static long parseServerMill(String str) {
		// Unlike parseServerTime, empty input gives 0 rather than the current time.
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		
		String[] values = str.split("\\(");
		String[] secondValues = values[1].split("\\+");
		long mil = 0;
		try {
			mil = Long.parseLong(secondValues[0]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return mil;
	}
	
	public static String getRaceTime(String dateTime, String formatType) {
		Date date = parseServerTime(dateTime);
		SimpleDateFormat sdf = new SimpleDateFormat(formatType);
		// The result is rendered in GMT+8 whatever the device time zone.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(date);
	}
    
    public static String getTimeShort(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }
    
    /**
	 * long转换成String
	 * 
	 * @throws ParseException
	 */
	public static String longToString(long currentTime, String formatType) throws ParseException {
		Date date = longToDate(currentTime, formatType);
		return dateToString(date, formatType);

	}

	/**
	 * long转换成Date
	 * 
	 * @throws ParseException
	 */
	public static Date longToDate(long currentTime, String formatType) throws ParseException {
		// Formatting and reparsing drops every field the pattern lacks, so with "yyyy-MM-dd" the
		// result is midnight of that day in the default zone.
		Date dateOld = new Date(currentTime);
		String sDateTime = dateToString(dateOld, formatType);
		return stringToDate(sDateTime,formatType);
	}

	/**
	 * String转换成Date
	 * 
	 * @throws ParseException
	 */
	public static Date stringToDate(String strTime, String formatType) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		return formatter.parse(strTime);
		
	}
	
			
	/**
	 * date转换成String
	 */

	public static String dateToString(Date data, String formatType) {
		return data != null ? new SimpleDateFormat(formatType).format(data) : "";
	}

	/**
	 * 毫秒数转换成 分:秒 格式的String
	 */
	public static String convertLongToString(long time) {
		// Minutes are not capped: 125000 ms gives "02:05" and 6000000 ms gives "100:00";
		// sub-second remainders are dropped.
		long sec = time / 1000;
		long minutes = sec / 60;

		StringBuffer strBuffer = new StringBuffer();
		if (minutes > 0) {
			if (minutes <= 9) {
				strBuffer.append("0");
			}
			strBuffer.append(minutes);
			sec -= minutes * 60;
		} else {
			strBuffer.append("00");
		}

		strBuffer.append(":");

		if (sec <= 9) {
			strBuffer.append("0");
		}

		strBuffer.append(sec);

		return strBuffer.toString();
	}

	/**
	 * long转换成String
	 */
	public static String longConvertString(long time, String formatType) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = new Date(time);

		// Formatting goes through parseDate, so an empty formatType falls back to "yyyy-MM-dd
		// HH:mm".
		return parseDate(date, formatType);
	}

	/**
	 * 根据日期获得星期
	 */
	public static String getWeek(long date) {
		String Week = "";

		// The format-and-parse round trip moves the time to local midnight of the same day, which
		// leaves the weekday unchanged.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		Date curTime = new Date(date);
		String pTime = format.format(curTime);


		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar numbers days from Sunday = 1 to Saturday = 7.
		switch (c.get(Calendar.DAY_OF_WEEK)) {
			case 1:
				Week += "星期天";
				break;
			case 2:
				Week += "星期一";
				break;
			case 3:
				Week += "星期二";
				break;
			case 4:
				Week += "星期三";
				break;
			case 5:
				Week += "星期四";
				break;
			case 6:
				Week += "星期五";
				break;
			case 7:
				Week += "星期六";
				break;
		}
		return Week;
	}
}
