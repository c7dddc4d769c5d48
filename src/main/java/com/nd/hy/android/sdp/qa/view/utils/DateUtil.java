/*
 * Turns timestamp strings such as 2015-03-22T10:15:30.000+0800 into display text. transferDate
 * compares the parsed date's yyyy-MM-dd form with today's, both produced by transferDateToYmd, to
 * choose between relative, time-only and full formats. transferDateToYm cuts the same input down
 * to year and month.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * return format time
     */
    public static String transferDate(String dateTimeStr) {
        // Any failure, including a parse error or a null input, is logged and the input string is
        // returned unchanged.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date date = sdf.parse(dateTimeStr);

            String dateYmd = transferDateToYmd(date);
            String curDateYmd = transferDateToYmd(Calendar.getInstance().getTime());

            if (dateYmd.equals(curDateYmd)) {
                long time = date.getTime();
                long curTime = Calendar.getInstance().getTimeInMillis();
                long deltaTime = curTime - time;
                // Same-day dates within an hour become relative: a delta of 2 minutes gives the
                // a-moment-ago string, and 45 minutes gives the minutes-ago string filled with 45.
                // Older same-day dates show only HH:mm, and other days show yyyy-MM-dd HH:mm.
                if (deltaTime <= 60 * 60 * 1000) {
                    int min = (int) (deltaTime / (60 * 1000));
                    if ( min < 3 ) {
                        dateTimeStr = String.format(AppContextUtil.getString(R.string.elqa_a_moment_ago));
                    } else {
                        dateTimeStr = String.format(AppContextUtil.getString(R.string.ele_qa_minutes_ago_x),min);
                    }
                } else {
                    dateTimeStr = new SimpleDateFormat("HH:mm").format(date);
                }
            } else {
                dateTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
            }

        } catch (Exception e) {
            Ln.e(e.getMessage());

        }
        return dateTimeStr;
    }

    /**
     * return 2015-03
     */
    public static String transferDateToYm(String dateTimeStr) {
        // Null yields an empty string; an unparsable string is returned as given.
        if (dateTimeStr == null) {
            dateTimeStr = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            try {
                Date date = format.parse(dateTimeStr);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                dateTimeStr = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTimeStr;
    }

    /**
     * return 2015-03-22
     */
    public static String transferDateToYmd(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }
}
