/*
 * Formats a duration in seconds as minutes and seconds, or as seconds alone when under a minute,
 * using localized format strings.
 */
package com.nd.ele.android.exp.pk.common.utlis;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class DateUtils {
    public static String formatCostTime(long seconds){
        // For 125 this gives minute 2 and second 5 and uses the minute-second string. For 45,
        // minute is 0 and only the seconds string is used.
        int second = (int)(seconds % 60);
        int minute = (int)(seconds / 60);
        if(minute > 0){
            return String.format(AppContextUtil.getString(R.string.ele_exp_pk_time_m_s), minute, second);
        } else {
            return String.format(AppContextUtil.getString(R.string.ele_exp_pk_time_s), second);
        }
    }
}
