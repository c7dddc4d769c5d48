/*
 * Formats study durations given in minutes. Values up to 10000 are shown as minutes with at most
 * two decimals; larger values are shown as whole hours and minutes, e.g. 10050 gives h=167, m=30.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

import java.text.DecimalFormat;

/**
 * 时长 分钟转小时
 */
public class HourUtil {

    public static String doubleFormat(double d) {
        String finalStr;
        // Whole numbers print without a decimal point, e.g. 3.0 gives "3"; other values use
        // "0.##", e.g. 1.5 gives "1.5".
        if(d == (int) d){
            finalStr = (int) d + "";
        }else{

            DecimalFormat df = new DecimalFormat("0.##");
            finalStr = df.format(d);
        }
        return finalStr;
    }
    /*
     * @time 时间单位分钟
     * 超过10000分钟时按小时和分钟返回
	 */
    public static String doubleTimeFormat(Context context, double time) {
        //格式化0.00分钟
        String finalStr;
        if (time <= 10000) {
            finalStr = context.getString(R.string.ele_mystudy_rank_minutes,doubleFormat(time));
        } else {
            int h = (int) (time / 60);
            int m = ((int) time) % 60;
            finalStr = context.getString(R.string.ele_mystudy_rank_hour_minutes,h,m);
        }
        return finalStr;
    }
}
