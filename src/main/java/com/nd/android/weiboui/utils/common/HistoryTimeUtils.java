/*
 * Computes calendar positions and labels for a week-based history list, in which each week is
 * assigned to one month and numbered within it. A week that straddles two months goes to one of
 * them, decided by the weekday on which the month starts or ends. getWeekMonth and getWeekNumber
 * map a timestamp to that month and week, and getWeekCountInMonth counts a month's weeks. The list
 * builders walk month by month and week by week, stepping timestamps by WEEK_MILLIS and turning
 * each (month, week) pair into a HistoryTimeInfo through createHistoryTimeInfo. A second group
 * turns a type code (0, 1, 2, 3 or 5) into a start time and a display label for yesterday, the
 * previous week, month, quarter or year. The helpers keep no shared state and each uses a fresh
 * Calendar in the default time zone and locale.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;

import com.nd.android.weiboui.bean.HistoryTimeInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryTimeUtils
{
	public final static String className = HistoryTimeUtils.class.getName();
	
	public HistoryTimeUtils()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static int getPreviousYear() 
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		return c.get(Calendar.YEAR) - 1;
	}

	public static int getThisYear() 
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		return c.get(Calendar.YEAR);
	}
	
	/**
	 * Gives the same result as getThisYear; both read the year of the current moment.
	 */
	public static int getCurrentYear()
    {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.YEAR);
    }
	
	/**
	 * Calendar year of an epoch-millisecond timestamp in the default time zone;
	 * isLastWeekOfPreviousYear uses it to find the year of this week's Monday.
	 */
	public static int getYear(long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestramp);
		return c.get(Calendar.YEAR);
	}
	
	public static int getCurrentSeason()
	{
		return getSeason(System.currentTimeMillis());
	}
	
	public static int getCurrentMonth()
	{
		return getMonth(System.currentTimeMillis());
	}
	
	public static int getCurrentDay()
	{
		return getDayOfMonth(System.currentTimeMillis());
	}
	
	/**
	 * Maps the 0-based Calendar.MONTH to a quarter from 1 to 4; e.g. MAY (4) falls in the second
	 * group and returns 2.
	 */
	public static int getSeason(long timestramp)
	{
		int season = 0;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestramp);
		switch(c.get(Calendar.MONTH))
		{
			case Calendar.JANUARY:
			case Calendar.FEBRUARY:
			case Calendar.MARCH:
				season = 1;
				break;
			case Calendar.APRIL:
			case Calendar.MAY:
			case Calendar.JUNE:
				season = 2;
				break;
			case Calendar.JULY:
			case Calendar.AUGUST:
			case Calendar.SEPTEMBER:
				season = 3;
				break;
			case Calendar.OCTOBER:
			case Calendar.NOVEMBER:
			case Calendar.DECEMBER:
				season = 4;
				break;
		}
		
		return season;
	}

	/**
	 * Adds 1 to Calendar's 0-based MONTH, so a timestamp in December (11) gives 12.
	 */
	public static int getMonth(long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(timestramp);
		return c.get(Calendar.MONTH) + 1;
	}
	
	public static int getDayOfMonth(long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(timestramp);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/** 
	     * 获取指定日期所在周的第一天，定义周一为每周的第一天 
	     *  
	     * @param date 指定日期 
	     * @return 周的第一天 
	     */  
	public static Date getWeekStart(Date date)  
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);// 1为周日，2为周一  
		// Where the calendar's weeks start on Sunday, setting MONDAY on a Sunday would move
		// forward to the next day, so a Sunday first steps back to Saturday and then lands on the
		// Monday six days before it; the time of day is kept.
		if (Calendar.SUNDAY == dayWeek)
			calendar.add(Calendar.DAY_OF_MONTH, -1);  
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);  
		return calendar.getTime();  
	}  

	/** 
	     * 获取指定日期所在周的最后一天，定义周一为每周的第一天 
	     *  
	     * @param date 
	     *            指定日期 
	     * @return 周的最后一天 
	     */  
    public static Date getWeekEnd(Date date)  
    {  
        Date day = getWeekStart(date);  
        Calendar calendar = Calendar.getInstance();  
        calendar.setTime(day);  
        // Six days after the Monday from getWeekStart is that week's Sunday, at the same time of
        // day as the input.
        calendar.add(Calendar.DAY_OF_MONTH, 6);  
        return calendar.getTime();  
    }
    
	/**
	 * January 1 of the current year at the current time of day, since only month and day are
	 * reset; the backward branch of getHistoryTimeInfoList starts its month walk here.
	 */
	private static long getStartOfYearMillis()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTimeInMillis();
	}
    
	/**
	 * 得到微吧的目标的月份编号,
	 * 
	 * @param timestramp
	 * @return
	 */
	public static int getWeekMonth(long timestramp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(timestramp);
		
		// A Friday, Saturday or Sunday in the month's first calendar week belongs to the previous
		// month's last week, so the 0-based MONTH is returned as that month's 1-based number; e.g.
		// a Saturday in week 1 of March (MONTH 2) gives 2, February.
		if(calendar.get(Calendar.WEEK_OF_MONTH) == 1 && ((calendar.get(Calendar.DAY_OF_WEEK) > Calendar.THURSDAY) || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY))
		{
			return calendar.get(Calendar.MONTH);
		}
		//如果是在月末，并且跨越月份
		else if(calendar.get(Calendar.WEEK_OF_MONTH) == calendar.getActualMaximum(Calendar.WEEK_OF_MONTH) && isMonthEndOnWeekday(calendar.getTimeInMillis()) && isSundayInDifferentMonth(calendar.getTimeInMillis()))
		{
			// When a month's last week starts Monday to Wednesday and its Sunday is in the next
			// month, the week counts toward the next month. MONTH + 2 is that month 1-based, and
			// in December the next month is January, 1.
			return calendar.get(Calendar.MONTH) == Calendar.DECEMBER ? 1 : calendar.get(Calendar.MONTH) + 2;
		}
		else
		{
			// Otherwise the week stays in its own month, converted to 1-based: a mid-month date in
			// June (MONTH 5) gives 6.
			return calendar.get(Calendar.MONTH) + 1;
		}
	}
	
	/**
	 * 判断周日是否在另一个月份
	 * @param timestramp
	 * @return
	 */
	public static boolean isSundayInDifferentMonth(long timestramp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(timestramp);
		int originMonth = calendar.get(Calendar.MONTH);
		// A date that is not a Sunday moves to the Sunday of the next WEEK_OF_MONTH. With weeks
		// starting on Sunday, this is the Sunday that ends its Monday-to-Sunday week. The lenient
		// calendar rolls into the next month when that Sunday lies past the month end.
		if(calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
		{
			calendar.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH) + 1);
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		}
		int sundayMonth = calendar.get(Calendar.MONTH);
		return originMonth == sundayMonth ? false : true;
	}
	/**
	 * 月末是否在周一到周三之间
	 * @param timestramp
	 * @return
	 */
	public static boolean isMonthEndOnWeekday(long timestramp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(timestramp);
		// Jumps to the month's last day (28 to 31). The test then accepts MONDAY (2), TUESDAY (3)
		// or WEDNESDAY (4), so a month ending on Thursday or on Sunday gives false.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		if(calendar.get(Calendar.DAY_OF_WEEK) < Calendar.THURSDAY && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * True when January 1 of the given year falls Monday to Thursday; getHistoryTimeInfoListOfYear
	 * then starts its first week seven days earlier.
	 */
	private static boolean isYearStartingMidWeek(int year)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		return c.get(Calendar.DAY_OF_WEEK) < Calendar.FRIDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
	}
	
	/**
	 * 得到的目标周的编号
	 * 
	 * @param timestramp
	 * @return
	 */
	public static int getWeekNumber(long timestramp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(timestramp);
		
		// Same first-week test as getWeekMonth, so the week number returned here pairs with the
		// month that method returns for the same timestamp.
		if(calendar.get(Calendar.WEEK_OF_MONTH) == 1 && ((calendar.get(Calendar.DAY_OF_WEEK) > Calendar.THURSDAY) || (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)))
		{
			// Calendar.MONTH is 0-based while isMonthStartWorkday takes a 1-based month, so for a
			// date in May (4) this checks April, the month whose last week is being numbered.
			boolean containFirst = isMonthStartWorkday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
			// The week numbering continues from the previous month, and the week index is read
			// on its last day. If that month's first day is not Sunday to Thursday, its partial first week is not counted.
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			// E.g. if the previous month's last day is in its calendar week 5 and that month began
			// on a Friday, the result is 5 - 1 = 4.
			return containFirst ? calendar.get(Calendar.WEEK_OF_MONTH) : calendar.get(Calendar.WEEK_OF_MONTH) - 1;
		}
		//如果是在月末，并且跨越月份
		else if(calendar.get(Calendar.WEEK_OF_MONTH) == calendar.getActualMaximum(Calendar.WEEK_OF_MONTH) && isMonthEndOnWeekday(calendar.getTimeInMillis()) && isSundayInDifferentMonth(calendar.getTimeInMillis()))
		{
			// Pairs with getWeekMonth, which returns the next month for the same case, so this
			// week becomes week 1 of that month.
			return 1;
		}
		else
		{
			return getWeekIndexInMonth(timestramp);
		}
	}
	
	/**
	 * 获得特定时间对应的月份里面的周数 如果月初，月末不是完整周，则忽略
	 * 
	 * @param timestramp
	 * @return
	 */
	private static int getWeekIndexInMonth(long timestramp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(timestramp);

		int weekCount = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
		// lastWeekFlag is 1 only when the timestamp lies in the last calendar week of its month.
		int lastWeekFlag = weekCount == calendar.get(Calendar.WEEK_OF_MONTH) ? 1 : 0;

		// A month starting on Friday or Saturday has its partial first week dropped, so every
		// later calendar week shifts down by one.
		boolean containFirst = isMonthStartWorkday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

		boolean containLast = isMonthEndOffWorkday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

		int partialWeekCount = 0;
		if(!containFirst)
			partialWeekCount++;

		// E.g. a date in calendar week 3 of a month that starts on a Saturday gives 3 - 1 = 2. A
		// date in its last week, week 5, of a month ending on a Tuesday gives 5 - 2 = 3.
		if(!containLast && lastWeekFlag != 0)
			partialWeekCount++;

		return calendar.get(Calendar.WEEK_OF_MONTH) - partialWeekCount;
	}
	
	/**
	 * Seven days of 24 hours, 604,800,000 ms; the list builders add or subtract it once per entry,
	 * so consecutive entries are exactly one step apart.
	 */
	private static final Long WEEK_MILLIS = 7 * 24 * 3600 * 1000L;
	/**
	 * 得到周的时间信息列表，isStart 为 true 时从指定时间到年末，否则从年初到指定时间
	 * 
	 * @param context
	 * @param timestramp
	 * @param isStart
	 * @return
	 */
	public static List<HistoryTimeInfo> getHistoryTimeInfoList(Context context, long timestramp, boolean isStart)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestramp);
		// The starting month and week come from the week-based numbering, so a Saturday in week 1
		// of March starts the list at February's last week.
		int monthNum = HistoryTimeUtils.getWeekMonth(timestramp);
		int weekNum = HistoryTimeUtils.getWeekNumber(timestramp);

		List<HistoryTimeInfo> t = new ArrayList<HistoryTimeInfo>();

		if(isStart)
		{
			// Weeks in the timestamp's calendar month bound the first month's inner loop. c then
			// advances one calendar month per outer pass to supply the next bound.
			int weekCount = getWeekCountInMonth(new Date(timestramp));
			// 本年结束是截止到12的最后一周，因为本周在下一年，无法置顶，所以，假如12月的最后一周是下一年的第一周则排除掉
			for(int i = monthNum; i <= 12; i++)
			{
				// Only the first month starts at weekNum; later months start at week 1. E.g.
				// monthNum 10, weekNum 3 and four weeks in October give October weeks 3 and 4,
				// then November week 1 onward.
				int tempWeekNum = i == monthNum ? weekNum : 1;
				for(int j = tempWeekNum; j <= weekCount; j++)
				{
					// 本年最后一周是不固定周，排除掉这周
					if(i == 12 && j == weekCount && isLastWeekOfPreviousYear(c.get(Calendar.YEAR)))
						continue;
					HistoryTimeInfo historyTimeInfo = createHistoryTimeInfo(context, timestramp, i, j);
					t.add(historyTimeInfo);
					// Each entry's timestamp is one week after the previous one, starting from the
					// given timestamp itself.
					timestramp += WEEK_MILLIS;
				}
				c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
				weekCount = getWeekCountInMonth(c.getTime());
			}
			
		}
		else
		{
			Calendar c_start = Calendar.getInstance();
			// Month lengths in weeks come from the current year's months, starting at January,
			// whatever year the timestamp is in.
			c_start.setTimeInMillis(getStartOfYearMillis());
			int weekCount = getWeekCountInMonth(c_start.getTime());
			for(int i = 1; i <= monthNum; i++)
			{
				if(i != monthNum)
				{
					// Full months contribute weeks 1 to their week count, and the final month
					// stops at weekNum. The labels therefore run forward from January week 1,
					// while the timestamps step back from the given one.
					for(int j = 1; j <= weekCount; j++)
					{
						HistoryTimeInfo historyTimeInfo = createHistoryTimeInfo(context, timestramp, i, j);
						t.add(historyTimeInfo);
						timestramp -= WEEK_MILLIS;
					}
				}
				else
				{
					for(int j = 1; j <= weekNum; j++)
					{
						HistoryTimeInfo historyTimeInfo = createHistoryTimeInfo(context, timestramp, i, j);
						t.add(historyTimeInfo);
						timestramp -= WEEK_MILLIS;
					}
				}
				c_start.set(Calendar.MONTH, c_start.get(Calendar.MONTH) + 1);
				weekCount = getWeekCountInMonth(c_start.getTime());
			}
			
			/**
			 * 倒序
			 */
			List<HistoryTimeInfo> reversed = new ArrayList<HistoryTimeInfo>();
			// Re-pairs the entries so that timestamps ascend while labels keep their forward
			// order. Three entries built as (ts, J1), (ts-W, J2), (ts-2W, J3) become (ts-2W, J1),
			// (ts-W, J2), (ts, J3), so the last label gets the given timestamp.
			reversed.addAll(t);
			Collections.reverse(reversed);
			t.clear();
			for(int i = 0; i < reversed.size(); i++)
			{
				HistoryTimeInfo info = new HistoryTimeInfo();
				info.setTimestramp(reversed.get(i).getTimestramp());
				info.setText(reversed.get(reversed.size() - i - 1).getText());
				t.add(info);
			}
		}
		return t;
	}
	
	/**
	 * 得到指定时间之间的周信息列表
	 * 
	 * @param context
	 * @param startTimestramp
	 * @param endTimestramp
	 * @return
	 */
	public static List<HistoryTimeInfo> getHistoryTimeInfoListInRange(Context context, long startTimestramp, long endTimestramp)
	{
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(startTimestramp);
		// Both ends use the same week-based numbering as getWeekMonth and getWeekNumber; only
		// startTimestramp is advanced, by one week per entry.
		int startweekNum = HistoryTimeUtils.getWeekNumber(startTimestramp);
		int startweekCount = getWeekCountInMonth(new Date(startTimestramp));
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endTimestramp);
		int endweekNum = HistoryTimeUtils.getWeekNumber(endTimestramp);

		List<HistoryTimeInfo> t = new ArrayList<HistoryTimeInfo>();

		int monthNum_Start = getWeekMonth(startCalendar.getTimeInMillis());
		int monthNum_End = getWeekMonth(endCalendar.getTimeInMillis());
		// If the end's week-month is lower than the start's, e.g. a range crossing into the next
		// year, the loop does not run and the list is empty.
		for(int i = monthNum_Start; i <= monthNum_End; i++)
		{
			// When both ends fall in the same week-month, only this branch runs, so entries go
			// from startweekNum to that month's last week and endweekNum is not read.
			if(i == monthNum_Start)
			{
				for(int j = startweekNum; j <= startweekCount; j++)
				{
					HistoryTimeInfo historyTimeInfo = createHistoryTimeInfo(context, startTimestramp, i, j);
					t.add(historyTimeInfo);
					startTimestramp += WEEK_MILLIS;
				}
			}
			else if(i == monthNum_End)
			{
				// The end month contributes weeks 1 to endweekNum, so the range includes the end's
				// own week.
				for(int j = 1; j <= endweekNum; j++)
				{
					HistoryTimeInfo historyTimeInfo = createHistoryTimeInfo(context, startTimestramp, i, j);
					t.add(historyTimeInfo);
					startTimestramp += WEEK_MILLIS;
				}
			}
			else
			{
				for(int j = 1; j <= startweekCount; j++)
				{
					HistoryTimeInfo historyTimeInfo = createHistoryTimeInfo(context, startTimestramp, i, j);
					t.add(historyTimeInfo);
					startTimestramp += WEEK_MILLIS;
				}
			}
			// startCalendar moves one calendar month per pass to give the next month's week count.
			startCalendar.set(Calendar.MONTH, startCalendar.get(Calendar.MONTH) + 1);
			startweekCount = getWeekCountInMonth(startCalendar.getTime());
		}
		return t;
	}
	
	/**
	 * 得到制定的年的周的统计信息
	 * 
	 * @param yearnum
	 * @return
	 */
	public static List<HistoryTimeInfo> getHistoryTimeInfoListOfYear(Context context, int yearnum)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		long timestramp = c.getTimeInMillis();
		// If January 1 falls Monday to Thursday, the starting Monday moves back seven days and c
		// follows it.
		if(HistoryTimeUtils.isYearStartingMidWeek(yearnum))
		{
			timestramp = timestramp - 7 * 24 * 3600 * 1000L;
			c.setTimeInMillis(timestramp);
		}
		// January's week count comes from c, and each outer pass advances c one calendar month for
		// the next count.
		int weekCount = getWeekCountInMonth(c.getTime());
		//本年结束是截止到12的最后一周，因为本周在下一年，无法置顶，所以，假如12月的最后一周是下一年的第一周则排除掉
		
		List<HistoryTimeInfo> t = new ArrayList<HistoryTimeInfo>();
		for(int i = 1; i <= 12; i++)
		{
			for(int j = 1; j <= weekCount; j++)
			{
				//本年最后一周是不固定周，排除掉这周
				if(i == 12 && j == weekCount && isLastWeekOfPreviousYear(yearnum))
					continue;
				HistoryTimeInfo historyTimeInfo = createHistoryTimeInfo(context, timestramp, i, j);
				t.add(historyTimeInfo);
				timestramp += WEEK_MILLIS;
			}
			c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
			weekCount = getWeekCountInMonth(c.getTime());
		}
		return t;
	}
	
	/**
	 * Formats the label from weibo_format_month_week with the month i, then the week j, e.g. 3 and
	 * 2 for the second week of March; the given timestamp is stored unchanged.
	 */
	private static HistoryTimeInfo createHistoryTimeInfo(Context context, long timestramp, int i, int j)
	{
		String text = context.getString(R.string.weibo_format_month_week, new Object[]{i, j});
		HistoryTimeInfo historyTimeInfo = new HistoryTimeInfo();
		historyTimeInfo.setTimestramp(timestramp);
		historyTimeInfo.setText(text);
		return historyTimeInfo;
	}
	
	public static boolean isLastWeekOfPreviousYear(int yearnum)
	{
		int LastWeekTimeYear = getYear(getCurrentWeekStart());
		// This applies only when yearnum is the year of this week's Monday. It is true when this week's
		// Monday lies in the previous calendar year and less than one week (604,800,000 ms) has
		// passed since that Monday.
		return yearnum == LastWeekTimeYear && LastWeekTimeYear != getCurrentYear() && System.currentTimeMillis() - getCurrentWeekStart() < 604800000L;

	}
	
	/**
	 * 根据时间获取对应月份中周的个数
	 * 
	 * @param date
	 * @return
	 */
	private static int getWeekCountInMonth(Date date)
	{
		Date startOfMonth = DateUtil.getFirstDateOfMonth(date);
		Date endOfMonth = DateUtil.getLastDateOfMonth(date);

		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTime(date);

		calendar.setTime(startOfMonth);
		int startWeek = calendar.get(Calendar.WEEK_OF_YEAR);// 月第一天所对应的年第几周

		// Seven days before the last day is still in the same month (day 21 or later) and falls
		// one week before the last day's week; the +2 in the return makes up for that week.
		endOfMonth.setDate(endOfMonth.getDate() - 7);
		calendar.setTime(endOfMonth);
		int endWeek = calendar.get(Calendar.WEEK_OF_YEAR);// 月最后一天往前7天对应的年第几周

		boolean trueFirst = false;
		boolean trueLast = false;

		// calendar still holds a date in this month, so day 1 is the month's first day; trueFirst
		// holds when that day is Sunday to Thursday.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		if(calendar.get(Calendar.DAY_OF_WEEK) < Calendar.FRIDAY)
			trueFirst = true;

		// trueLast holds when the last day is Thursday, Friday or Saturday; Sunday (1) is not
		// greater than WEDNESDAY, so a month ending on Sunday also loses its last week.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));// 最后一天
		if(calendar.get(Calendar.DAY_OF_WEEK) > Calendar.WEDNESDAY)
			trueLast = true;

		int subFirstWeek = trueFirst ? 0 : 1;
		int subLastWeek = trueLast ? 0 : 1;

		// E.g. a month whose first day is a Saturday in WEEK_OF_YEAR 10 and whose last day is a
		// Monday in week 15: endWeek is 14, so 14 - 10 + 2 - 1 - 1 = 4 weeks.
		return endWeek - startWeek + 2 - subFirstWeek - subLastWeek;
	}

	/**
	 * 判定该月的最后一天是否在周四到周日之间
	 * 
	 * @return
	 */
	private static boolean isMonthEndOffWorkday(int yearnum, int monthnum)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		c.set(Calendar.MONTH, monthnum - 1);
		// monthnum is 1-based. The test accepts Sunday (1) and Thursday to Saturday (5 to 7), so a
		// month ending on Wednesday gives false.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));// 最后一天

		return c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.get(Calendar.DAY_OF_WEEK) > Calendar.WEDNESDAY;
	}
	
	/**
	 * True when the timestamp lies in the highest WEEK_OF_MONTH of its month; formatWeekLabel uses
	 * this to choose the month-end labelling.
	 */
	private static boolean isLastWeekOfMonth(long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(timestramp);
		return c.get(Calendar.WEEK_OF_MONTH) == c.getActualMaximum(Calendar.WEEK_OF_MONTH);
	}
	
	/**
	 * 得到上一年的时间
	 * 
	 * @param context
	 * @return
	 */
	private static long getLastYearStart(Context context) 
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int yearnum = c.get(Calendar.YEAR) - 1;
		// Clearing and then setting only YEAR gives January 1 of the previous year at 00:00:00.000
		// local time.
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		return c.getTimeInMillis();
	}
	
	/**
	 * 得到3个月前的时间
	 * 
	 * @param context
	 * @return
	 */
	private static long getThreeMonthsAgoStart(Context context) 
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// From January to March the month goes negative and the lenient Calendar rolls back into
		// the previous year: February (1) becomes -2, which resolves to November of last year, day
		// 1 at 00:00.
		int monthNum = c.get(Calendar.MONTH) - 3;
		int yearnum = c.get(Calendar.YEAR);
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		c.set(Calendar.MONTH, monthNum);
		return c.getTimeInMillis();
	}
	
	/**
	 * 得到上一个月的时间
	 * 
	 * @param context
	 * @return
	 */
	private static long getLastMonthStart(Context context) 
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// In January this gives -1, which resolves to December of the previous year; the result is
		// day 1 of that month at 00:00.
		int monthNum = c.get(Calendar.MONTH) - 1;
		int yearnum = c.get(Calendar.YEAR);
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		c.set(Calendar.MONTH, monthNum);
		return c.getTimeInMillis();
	}
	
	/**
	 * 得到昨天的时间
	 * 
	 * @param context
	 * @return
	 */
	private static long getYesterdayMillis(Context context)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// On the first of a month, day 0 resolves to the previous month's last day; the current
		// time of day is kept.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
		return c.getTimeInMillis();
	}
	
	// 1年前

	private static String getLastYearLabel(Context context) 
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getLastYearStart(context));
		return formatTimeLabel(context, c.getTimeInMillis(), 5);
	}

	// 3个月前
	
	private static String getThreeMonthsAgoLabel(Context context) 
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getThreeMonthsAgoStart(context));
		// Type 3 labels the quarter that contains the first day of the month three months back.
		return formatTimeLabel(context, c.getTimeInMillis(), 3);
	}

	// 1个月前
	private static String getLastMonthLabel(Context context) 
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getLastMonthStart(context));
		return formatTimeLabel(context, c.getTimeInMillis(), 2);
	}
	
	// 1周前
	
	private static String getLastWeekLabel(Context context)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getPreviousWeekStart());
		// Type 1 labels the previous week through formatWeekLabel, so its number follows that
		// method's month-start and month-end rules.
		return formatTimeLabel(context, c.getTimeInMillis(), 1);
	}

	// 昨天
	
	private static String getYesterdayLabel(Context context)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getYesterdayMillis(context));
		return formatTimeLabel(context, c.getTimeInMillis(), 0);
	}
	
	/**
	 * 将timestramp 格式化层 HistoryTimeInfo中text的标签形式
	 * 
	 * @param timestramp
	 * @return
	 */
	public static String formatTimeLabel(Context context, long timestramp, int listType)
	{
		// The listType codes match getTimeLabel and getTimeMillis: 0 day, 1 week, 2 month, 3
		// quarter, 5 year; any other value, such as 4, returns the empty string.
		String lable = "";
		switch (listType)
		{
			case 0:
			{
				lable = formatDayLabel(context, timestramp);
				break;
			}
			case 1:
			{
				lable = formatWeekLabel(context, timestramp);
				break;
			}
			case 2:
			{
				lable = formatMonthLabel(context, timestramp);
				break;
			}
			case 3:
			{
				lable = formatQuarterLabel(context, timestramp);
				break;
			}
			case 5:
			{
				lable = formatYearLabel(context, timestramp);
				break;
			}
		}
		return lable;
	}
	
	private static String formatYearLabel(Context context, long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(timestramp);
		return context.getString(R.string.weibo_format_year, c.get(Calendar.YEAR));
	}

	private static String formatQuarterLabel(Context context, long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(timestramp);
		// Integer division maps 0-based months to quarters: August (7) gives 7 / 3 + 1 = 3.
		int quartarnum = c.get(Calendar.MONTH) / 3 + 1;
		return context.getString(R.string.weibo_format_wholetext_quarter, c.get(Calendar.YEAR), quartarnum);
	}

	private static String formatMonthLabel(Context context, long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(timestramp);
		int monthnum = c.get(Calendar.MONTH) + 1;
		return context.getString(R.string.weibo_format_wholetext_month, c.get(Calendar.YEAR), monthnum);
	}

	private static String formatWeekLabel(Context context, long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(timestramp);
		int yearnum = c.get(Calendar.YEAR);
		int monthnum = c.get(Calendar.MONTH) + 1;
		// For a month-end week in November of a month ending Monday to Wednesday, yearnum + 11 /
		// 12 keeps the year and 11 % 12 + 1 gives 12, so the label is week 1 of December. For
		// other month ends, the week number is the month's count from getWeekCountInMonth.
		if(isLastWeekOfMonth(timestramp))// 注意，如果是下一年的第一周，则显示逻辑有问题
		{
			// When the month-end week is not mostly in this month, it is labelled week 1 of the
			// next month. For December this is January of the next year.
			return !isMonthEndOffWorkday(yearnum, monthnum) ? context.getString(R.string.weibo_format_wholetext_week, yearnum + monthnum / 12, monthnum % 12 + 1, 1) : context.getString(R.string.weibo_format_wholetext_week, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, getWeekCountInMonth(new Date(timestramp)));
		}
		else
		{
			// Outside the last week, a month that starts on Friday or Saturday has its partial
			// first week dropped, so calendar week 3 becomes week 2.
			return !isMonthStartWorkday(yearnum, monthnum) ? context.getString(R.string.weibo_format_wholetext_week, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.WEEK_OF_MONTH) - 1) : context.getString(
				R.string.weibo_format_wholetext_week, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.WEEK_OF_MONTH));
		}
	}

	private static String formatDayLabel(Context context, long timestramp)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(timestramp);
		return context.getString(R.string.weibo_format_wholetext_day, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 得到制定年的第一毫秒的时间
	 * 
	 * @param yearnum
	 * @return
	 */
	public static long getYearStartMillis(int yearnum)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		return c.getTimeInMillis();
	}

	/**
	 * 得到制定季度的第一毫秒的时间
	 * 
	 * @param yearnum
	 * @param quarternum
	 * @return
	 */
	public static long getQuarterStartMillis(int yearnum, int quarternum)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		// Quarters are 1-based: quarter 3 sets MONTH 6, which is July 1 at 00:00.
		c.set(Calendar.MONTH, (quarternum - 1) * 3);
		return c.getTimeInMillis();
	}

	/**
	 * monthnum is 1-based: 2 gives February 1 at 00:00:00.000 local time.
	 */
	public static long getMonthStartMillis(int yearnum, int monthnum)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		c.set(Calendar.MONTH, monthnum - 1);
		return c.getTimeInMillis();
	}

	/**
	 * 判定该月的开始日期是否是工作日
	 * 
	 * @return
	 */
	public static boolean isMonthStartWorkday(int yearnum, int monthnum)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		c.set(Calendar.MONTH, monthnum - 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.SUNDAY is 1, so a month starting Sunday to Thursday gives true; only a Friday
		// or Saturday start gives false.
		return c.get(Calendar.DAY_OF_WEEK) < Calendar.FRIDAY;
	}

	/**
	 * 得到指定日期的第一毫秒的时间
	 * 
	 * @return
	 */
	public static long getDateMillis(int yearnum, int monthnum, int daynum)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, yearnum);
		c.set(Calendar.MONTH, monthnum - 1);
		// The lenient Calendar carries out-of-range days into the next month, e.g. April 31
		// becomes May 1.
		c.set(Calendar.DAY_OF_MONTH, daynum);
		return c.getTimeInMillis();
	}

	/**
	 * 得到上一周时间
	 * 
	 * @return
	 */
	public static long getPreviousWeekStart()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(System.currentTimeMillis());
		// With weeks that start on Sunday, a Sunday's calendar week holds the following Monday, so
		// a Sunday steps back two weeks rather than one. Hour and minute are zeroed, while seconds
		// and milliseconds keep their current values.
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
			c.set(Calendar.WEEK_OF_MONTH, c.get(Calendar.WEEK_OF_MONTH) - 2);
		}
		else
		{
			c.set(Calendar.WEEK_OF_MONTH, c.get(Calendar.WEEK_OF_MONTH) - 1);
		}
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 得到本周时间
	 * 
	 * @return
	 */
	public static long getCurrentWeekStart()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(System.currentTimeMillis());
		// Same Sunday adjustment as getPreviousWeekStart, one week less, so a Sunday maps to the
		// Monday six days before it; isLastWeekOfPreviousYear reads this value.
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
			c.set(Calendar.WEEK_OF_MONTH, c.get(Calendar.WEEK_OF_MONTH) - 1);
		}
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		return c.getTimeInMillis();
	}

	public static boolean isBeforeNextYearFirstWeek()
	{
		// Compares against the result below, which takes January of the next year.
		return System.currentTimeMillis() < getFirstWeekStartOfNextYear();
	}

	public static long getFirstWeekStartOfNextYear()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Starting from January 1 of the next year, this moves ahead one calendar week if that
		// day is Sunday or Monday, otherwise two, and then snaps to that week's Monday at 00:00.
		if(c.get(Calendar.DAY_OF_WEEK) < Calendar.WEDNESDAY)
		{
			c.set(Calendar.WEEK_OF_MONTH, c.get(Calendar.WEEK_OF_MONTH) + 1);
		}
		else
		{
			c.set(Calendar.WEEK_OF_MONTH, c.get(Calendar.WEEK_OF_MONTH) + 2);
		}
		// Only hour and minute are reset, so seconds and milliseconds come from the current
		// moment.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return c.getTimeInMillis();
	}
	
	/**
	 * 判断当前时间是不是位于一月份
	 * 
	 * @return
	 */
	public static boolean isJanuary()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(System.currentTimeMillis());
		return c.get(Calendar.MONTH) == Calendar.JANUARY;
	}

	/**
	 * 判断当前时间是不是位于第一季度
	 * 
	 * @return
	 */
	public static boolean isFirstQuarter()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(System.currentTimeMillis());
		// MONTH is 0-based, so adding 1 makes January to March give 1 to 3.
		return c.get(Calendar.MONTH) + 1 <= 3;
	}

	/**
	 * 判断当前天是不是一年的第一天
	 * 
	 * @return
	 */
	public static boolean isFirstDayOfYear()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTimeInMillis(System.currentTimeMillis());
		return c.get(Calendar.DAY_OF_YEAR) == 1;
	}

	public static String getTimeLabel(Context context, int type)
	{
		// The type codes follow getTimeMillis, so a title and its start time can be fetched with
		// the same code; unknown codes give the empty string.
		String title = "";
		switch (type)
		{
			case 0:
				title = getYesterdayLabel(context);
				break;

			case 1:
				title = getLastWeekLabel(context);
				break;
			case 2:
				title = getLastMonthLabel(context);
				break;
			case 3:
				title = getThreeMonthsAgoLabel(context);
				break;
			case 5:
				title = getLastYearLabel(context);
				break;
		}
		return title;
	}
	
	public static long getTimeMillis(Context context, int type)
	{
		// Unknown type codes, such as 4, leave 0.
		long millis = 0;
		switch (type)
		{
			case 0:
				millis = getYesterdayMillis(context);
				break;

			case 1:
				millis = getPreviousWeekStart();
				break;
			case 2:
				millis = getLastMonthStart(context);
				break;
			case 3:
				millis = getThreeMonthsAgoStart(context);
				break;
			case 5:
				millis = getLastYearStart(context);
				break;
		}
		return millis;
	}

	public static String formatTime(long time, String format)
	{
		// A null or empty pattern falls back to a year-month-day hour:minute form. An invalid
		// pattern makes the SimpleDateFormat constructor throw IllegalArgumentException, and a new
		// formatter is built on each call in the default locale and time zone.
		if(null == format || format.isEmpty())
		{
			format = "yyyy-MM-dd HH:mm";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(time));
	}

}
