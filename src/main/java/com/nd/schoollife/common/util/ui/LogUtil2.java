/*
 * Thin static wrappers that pass a tag and message straight to the smartcan Logger at verbose,
 * debug, error, info or warn level; the private constructor keeps the class from being
 * instantiated.
 */
package com.nd.schoollife.common.util.ui;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 重写日志方法
 */
public final class LogUtil2 {

    private LogUtil2(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final String TAG = LogUtil2.class.getSimpleName();


    public static void verbose(String tag, String infomation){
        Logger.v(tag, infomation);
    }

    public static void debug(String tag, String infomation){
        Logger.d(tag, infomation);
    }

    public static void error(String tag, String infomation){
        Logger.e(tag, infomation);
    }

    public static void info(String tag, String infomation){
        Logger.i(tag, infomation);
    }

    public static void warn(String tag, String infomation){
        Logger.w(tag, infomation);
    }
}
