package com.nd.android.im.remind.sdk.domainModel.local.cron;

import java.text.ParseException;
import java.util.Date;

/**
 * A cron expression of a time strategy (seconds minutes hours day-of-month month day-of-week
 * [year]), read by Quartz's cron expression.
 */
public class CronExpression {

    private final org.quartz.CronExpression mExpression;

    public CronExpression(String pCronExpression) throws ParseException {
        mExpression = new org.quartz.CronExpression(pCronExpression);
    }

    /** The first match strictly after the date, null when there is none. */
    public Date getNextValidTimeAfter(Date pDate) {
        return mExpression.getNextValidTimeAfter(pDate);
    }
}
