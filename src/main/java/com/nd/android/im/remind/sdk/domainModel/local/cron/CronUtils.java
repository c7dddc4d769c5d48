package com.nd.android.im.remind.sdk.domainModel.local.cron;

import java.text.ParseException;
import java.util.Date;

public class CronUtils {

	/**
	 * Returns the first cron match strictly after pStartTime, in epoch milliseconds. Returns 0
	 * when the expression fails to parse or has no match after pStartTime.
	 */
	public static long getNextFireTime(String pCronExpression, long pStartTime){
		try {
			CronExpression cronExpression = new CronExpression(pCronExpression);
			Date nextAlarmTime = cronExpression.getNextValidTimeAfter(new Date(pStartTime));
			if (nextAlarmTime != null) {
				return nextAlarmTime.getTime();
			}
		} catch (ParseException pE) {
			pE.printStackTrace();
		}

		return 0;
	}
}
