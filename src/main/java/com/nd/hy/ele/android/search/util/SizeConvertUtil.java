/*
 * Formats a byte count as text with two decimals. The unit is picked by comparing against 1024,
 * 1024² and 1024³. For example, 1536 gives 1536/1024 = 1.5, shown as "1.50KB". Sizes below 1024,
 * including negative ones, print as whole bytes, such as "500B".
 */
package com.nd.hy.ele.android.search.util;

import java.text.DecimalFormat;

/**
 * 文件大小格式化的工具类
 *
 */
public class SizeConvertUtil {
    /**
     * One DecimalFormat is shared by every call. DecimalFormat isn't synchronized, and it uses the
     * default locale's decimal separator.
     */
    private static DecimalFormat df = new DecimalFormat("0.00");

    public static String bToKb(long size){
        // Float division keeps about seven significant digits, enough for two decimals at these
        // scales.
        float i = size/1024F;
        return df.format(i) + "KB";
    }

    public static String bToMb(long size){
        float i = size/(1024 * 1024F);
        return df.format(i) + "MB";
    }

    public static String bToGb(long size){
        float i = size/(1024 * 1024 * 1024F);
        return df.format(i) + "GB";
    }

    public static String bToRealSize(long size){
        if(size<1024){
            return size + "B";
        }else if(size<1048576){
            return bToKb(size);
        }else if(size<1073741824){
            return bToMb(size);
        }else{
            return bToGb(size);
        }
    }

}
