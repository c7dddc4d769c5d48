/*
 * Turns a non-negative int into Chinese numeral text by giving each digit, read from right to
 * left, a digit word and a place word, then tidying the string with a chain of replacements. It
 * also formats a float score, giving whole values in integer form.
 */
package com.nd.hy.android.lesson.utils;

import java.text.DecimalFormat;

/**
 * 数字转汉字类
 */
public class NumUtil {
    private static final String[] units = {"十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿"};
    private static final String[] numeric = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String ToCH(int intInput) {
        String intInputStr = String.valueOf(intInput);
        String digits = String.valueOf(intInput);
        String res = "";
        // k is the digit's place minus one, so -1 is the ones digit and 0 the tens; k % 8 picks
        // the place word, so the 万 and 亿 words come back every eight places.
        int k = -1;
        while (digits.length() > 0) {
            int j = Integer.parseInt(digits.substring(digits.length() - 1, digits.length()));
            String rtemp = numeric[j];
            // A zero digit gets no place word, except at the 万 and 亿 places, which are always
            // written so each larger group keeps its marker.
            if (j != 0 && k != -1 || k % 8 == 3 || k % 8 == 7) {
                String curUnits = units[k % 8];
                if (curUnits.length() > 1) {
                    String endUnits = curUnits.substring(curUnits.length() - 1, curUnits.length());
                    // A two-character word such as 十万 drops its trailing 万 once the result already
                    // holds one; e.g. 120000 builds 一十二万零零零零 and ends as 十二万.
                    if (res.contains(endUnits)) {
                        curUnits = curUnits.replace(endUnits, "");
                    }
                }
                rtemp += curUnits;
            }
            res = rtemp + res;
            digits = digits.substring(0, digits.length() - 1);
            k++;
        }
        // Zeros are stripped one at a time; the length check keeps the input 0 as 零.
        while (res.endsWith(numeric[0]) && intInputStr.length() > 1) { //去掉数字最后的"零"
            res = res.substring(0, res.lastIndexOf(numeric[0]));
        }
        while (res.indexOf(numeric[0] + numeric[0]) != -1) { //合并连续的"零"
            res = res.replaceAll(numeric[0] + numeric[0], numeric[0]);
        }
        for (int m = 1; m < units.length; m++) {
            res = res.replaceAll(numeric[0] + units[m], units[m]); //替换含零的单位。
        }
        // An empty 万 group directly after 亿 is dropped, so 100000000 reads 一亿.
        res = res.replace(units[7] + units[3], units[7]);
        if (res.length() > 1) {
            String first = res.substring(0, 2);
            if (first.equals(numeric[1] + units[0])) {
                res = res.replaceFirst(numeric[1] + units[0], units[0]);
            }
        }
        return res;
    }

    /**
     * 保留指定位数的小数
     *
     * @param score      分值
     * @param decimalNum 保留的小数位数
     * @return 保留指定位数的小数，整数的话直接返回整数部分
     */
    public static String decimalFormatScore(float score, int decimalNum) {
        String s;
        int intScore = (int) score;
        if (intScore == score) {
            s = String.valueOf(intScore);
        } else {
            // decimalNum 2 gives #.##, so 3.456 prints 3.46 and 3.5 prints 3.5; decimalNum 0
            // leaves # and rounds to a whole number.
            String pattern = "#";
            for (int i = 0; i < decimalNum; i++) {
                if (i == 0) {
                    pattern += ".";
                }
                pattern += "#";
            }
            DecimalFormat df = new DecimalFormat(pattern);
            s = df.format(score);
        }
        return s;
    }

}
