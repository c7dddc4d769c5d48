/*
 * Converts server timestamps with a numeric zone offset into epoch milliseconds, returning 0
 * rather than failing.
 */
package com.nd.module_im.chatfilelist.groupShare.service;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间处理
 */

public class DateTimeParser {
    public static String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public DateTimeParser() {
        // 热修复占位引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null, empty or unparsable input yields 0; a fresh formatter is built on each call, so no
     * formatter state is shared between callers.
     */
    public static long parseToMillis(String date) {
        long millies = 0;
        if (!TextUtils.isEmpty(date)) {
            try {
                SimpleDateFormat simpleFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
                millies = simpleFormat.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millies;
    }
}
