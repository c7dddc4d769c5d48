package com.nd.hy.android.elearning.course.data.log;

/**
 * 日志
 */
public class Logger {

    /**
     * 错误日志
     * @param throwable 异常信息
     */
    public static void e(Throwable throwable){
    }

}
