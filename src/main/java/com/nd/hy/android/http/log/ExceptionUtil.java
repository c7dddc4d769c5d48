/*
 * Turns a throwable into the full printed stack trace text, including its causes, for storing in
 * log records.
 */
package com.nd.hy.android.http.log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception工具类
 */
public class ExceptionUtil {

    public ExceptionUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取Exception堆栈信息
     * 
     * @param t Throwable
     * @return 堆栈信息
     */
    public static String getAllExceptionMessage(Throwable t) {
        String strStackMessage = "";
        StringWriter sw = null;
        PrintWriter pw = null;
        // A null throwable yields an empty string rather than null.
        if (null != t) {
            sw = new StringWriter();
            pw = new PrintWriter(sw, true);
            t.printStackTrace(pw);
            pw.flush();
            sw.flush();
            strStackMessage = sw.toString();
        }

        return strStackMessage;
    }
}
