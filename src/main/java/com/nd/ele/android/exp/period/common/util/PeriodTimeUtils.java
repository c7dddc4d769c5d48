/*
 * Formats an exam's recurring availability config into display text using localized resources.
 * getExamTimePeriod picks a layout by config type (weekly days, monthly days or explicit date
 * ranges) and appends each time frame. getWeekString turns a Calendar day constant into its
 * localized name. Each branch builds into one StringBuilder and trims its trailing separator
 * before returning.
 */
package com.nd.ele.android.exp.period.common.util;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.data.model.period.PeriodConfig;

import java.util.Calendar;

public class PeriodTimeUtils {

    /**
     * pos must be a Calendar day constant, where SUNDAY is 1 and SATURDAY is 7; any other value
     * returns an empty string.
     */
    public static String getWeekString(Context context,int pos){
        String weekString = "";
        switch (pos) {
            case Calendar.SUNDAY:
                weekString = context.getString(R.string.ele_exp_ped_sunday);
                break;
            case Calendar.MONDAY:
                weekString = context.getString(R.string.ele_exp_ped_monday);
                break;
            case Calendar.TUESDAY:
                weekString = context.getString(R.string.ele_exp_ped_tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekString = context.getString(R.string.ele_exp_ped_wednesday);
                break;
            case Calendar.THURSDAY:
                weekString = context.getString(R.string.ele_exp_ped_thursday);
                break;
            case Calendar.FRIDAY:
                weekString = context.getString(R.string.ele_exp_ped_friday);
                break;
            case Calendar.SATURDAY:
                weekString = context.getString(R.string.ele_exp_ped_saturday);
                break;
            default:
                break;
        }
        return weekString;
    }

    public static String getExamTimePeriod(Context context, PeriodConfig config) {
        if (context == null || config == null) {
            return "";
        }
        int type = config.getType();
        StringBuilder result = new StringBuilder();
        // Type 0 and unknown types return an empty string, as does a null context or config.
        switch (type) {
            case 0:
                return "";
            case 1:
                // With no weekdays there is nothing to list, so the empty string is returned
                // instead of a bare prefix.
                if (config.getWeek() == null || config.getWeek().isEmpty()) {
                    return "";
                }
                result.append(context.getString(R.string.ele_exp_ped_every));
                for (Integer pos : config.getWeek()) {
                    result.append(getWeekString(context,pos)).append(",");
                }
                // Swaps the last comma for a space before the times. Example: week [2, 4] gives
                // the every prefix, the Monday name, a comma, the Wednesday name, then a space.
                result.replace(result.length() - 1, result.length(), " ");
                if(config.getTimeFrames() != null && config.getTimeFrames().size()>0){
                    for (PeriodConfig.TimeFramesItem timeFramesItem : config.getTimeFrames()) {
                        result.append(context.getString(R.string.ele_exp_ped_time_to_time,
                                TimeUtils.dateToHhmmString(timeFramesItem.getStartTime()),
                                TimeUtils.dateToHhmmString(timeFramesItem.getEndTime()))).append(",");
                    }
                    // Drops the comma after the final time frame; skipped when there are no
                    // frames, which leaves the trailing space.
                    result.replace(result.length()-1, result.length(), "");
                }
                return result.toString();
            case 2:
                if (config.getMonth() == null || config.getMonth().isEmpty()) {
                    return "";
                }
                result.append(context.getString(R.string.ele_exp_ped_every_month));
                for (Integer day : config.getMonth()) {
                    result.append(day).append(",");
                }
                // Replaces the last comma with the day suffix, so days [1, 15] become 1,15
                // followed by that suffix.
                result.replace(result.length() - 1, result.length(), context.getString(R.string.ele_exp_ped_day));
                if(config.getTimeFrames() != null && config.getTimeFrames().size()>0){
                    for (PeriodConfig.TimeFramesItem timeFramesItem : config.getTimeFrames()) {
                        result.append(context.getString(R.string.ele_exp_ped_time_to_time,
                                TimeUtils.dateToHhmmString(timeFramesItem.getStartTime()),
                                TimeUtils.dateToHhmmString(timeFramesItem.getEndTime()))).append(",");
                    }
                    result.replace(result.length()-1, result.length(), "");
                }
                return result.toString();
            case 3:
                // Each frame becomes a full date-time range on its own line, and the final newline
                // is deleted.
                if(config.getTimeFrames() != null && config.getTimeFrames().size()>0){
                    for (PeriodConfig.TimeFramesItem timeFramesItem : config.getTimeFrames()) {
                        result.append(context.getString(R.string.ele_exp_ped_date_to_date,
                                TimeUtils.dateToYMDhhmmString(timeFramesItem.getStartTime()),
                                TimeUtils.dateToYMDhhmmString(timeFramesItem.getEndTime()))).append("\n");
                    }
                    result.deleteCharAt(result.length()-1);
                    return result.toString();
                }
            // Type 3 with no time frames falls through to here and also returns an empty string.
            default:
                return "";
        }
    }

}
