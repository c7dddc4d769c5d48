/*
 * Formats numbers for display: ToCH writes an int in Chinese numerals, and decimalFormatScore
 * prints a float with at most a given number of decimals. ToCH builds the text from the rightmost
 * digit with a unit per position, then cleans up zeros and a leading 一十.
 */
package com.nd.hy.android.course.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;

public class NumUtil {
    /**
     * Indexed by k % 8, where k is the digit's position counted from zero at the tens place.
     */
    private static final String[] units = {"十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿"};
    private static final String[] numeric = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public NumUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A negative input throws NumberFormatException once the loop reaches the "-" sign. Example:
     * 105 builds "五", then "零五" (a zero gets no unit), then "一百零五", which no cleanup step changes.
     */
    public static String ToCH(int intInput) {
        String si = String.valueOf(intInput);

        String digits = String.valueOf(intInput);
        String res = "";
        int k = -1;
        while (digits.length() > 0) {
            int j = Integer.parseInt(digits.substring(digits.length() - 1, digits
                    .length()));
            String rtemp = numeric[j];
            // Non-zero digits above the ones place get their unit. The 亿 position (k%8 equal to 7)
            // always gets it, and the 万 position (k%8 equal to 3) gets it when its four-digit
            // group is not all zeros, so zeros there still mark the group.
            if (j != 0 && k != -1
                    || k % 8 == 3 && Integer.parseInt(digits.substring(Math.max(0, digits.length() - 4))) != 0
                    || k % 8 == 7) {
                String curUnits = units[k % 8];
                // A multi-character unit loses its last character when that character is already
                // in the text: for 120000 the 万 is placed at the 2, so 十万 at the 1 shrinks to 十,
                // and after cleanup the result is "十二万".
                if (curUnits.length() > 1) {
                    String endUnits = curUnits.substring(curUnits.length() - 1,
                            curUnits.length());
                    if (res.contains(endUnits)) {
                        curUnits = curUnits.replace(endUnits, "");
                    }
                }
                rtemp = rtemp + curUnits;
            }

            res = rtemp + res;
            digits = digits.substring(0, digits.length() - 1);
            k = k + 1;
        }

        // Strips trailing zeros one at a time but keeps the single "零" that 0 produces.
        while (res.endsWith(numeric[0]) && si.length() > 1) {
            res = res.substring(0, res.lastIndexOf(numeric[0]));
        }
        while (res.indexOf(numeric[0] + numeric[0]) != -1) {
            res = res.replaceAll(numeric[0] + numeric[0], numeric[0]);
        }

        // Drops a zero directly before a unit, turning "零万" into "万".
        for (int m = 1; m < units.length; m++) {
            res = res.replaceAll(numeric[0] + units[m], units[m]);
        }
        // A leading "一十" is shortened to "十", so 15 becomes "十五".
        if (res.length() > 1) {
            String first = res.substring(0, 2);
            if (first.equals(numeric[1] + units[0])) {
                res = res.replaceFirst(numeric[1] + units[0], units[0]);
            }
        }
        return res;
    }

    /**
     *
     * @param score 要显示的数值，一般是整型或者是小数，比如 20（文档数） 3.14（平均分）
     * @param decimalNum 传0表示去掉小数部分，传2表示最多显示两位小数，如果有小数，
     *                   小数部分将会被舍入，传3表示最多显示3位小数，以此类推
    * @return 返回最终显示的string，如果有小数，score=3.1415，最多显示两位小数，显示为3.14
     */

    public static String decimalFormatScore(float score, int decimalNum){
        // A whole value skips formatting, so 20.0 returns "20"; otherwise decimalNum 2 builds
        // pattern "#.##" and 3.1415 gives "3.14". decimalNum 0 builds "#", which rounds half-even,
        // so 2.5 gives "2".
        int intScore = (int) score;
        String s;
        if(intScore == score){
            s = String.valueOf(intScore);
        }else {
            //构造模式
            String pattern = "#";
            for(int i=0; i<decimalNum; i++){
                if(i==0){
                    pattern += ".";
                }
                pattern = pattern + "#";
            }
            DecimalFormat df = new DecimalFormat(pattern);
            s = df.format(score);
        }
        return s;
    }

}
