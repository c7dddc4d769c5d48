/*
 * Writes log messages to the console, each prefixed by TAG with no space between. Debug, info and
 * warn lines go to System.out and error lines to System.err, and each overload taking a Throwable
 * then prints its stack trace to the same stream as its message.
 */
package com.nd.hy.android.logger.core.kernel;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 使用输出到控制台显示数据
 */
public class ConsoleKernelLogger implements KernelLogger{

    private static final String TAG = "[DarksLog]";

    public ConsoleKernelLogger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void debug(String message) {
        System.out.println(TAG + message);
    }

    @Override
    public void debug(String message, Throwable e) {
        System.out.println(TAG + message);
        // A null e throws NullPointerException only after the message line has already been
        // printed.
        e.printStackTrace(System.out);
    }

    @Override
    public void info(String message) {
        System.out.println(TAG + message);
    }

    @Override
    public void info(String message, Throwable e) {
        System.out.println(TAG + message);
        e.printStackTrace(System.out);
    }

    @Override
    public void warn(String message) {
        System.out.println(TAG + message);
    }

    @Override
    public void warn(String message, Throwable e) {
        System.out.println(TAG + message);
        e.printStackTrace(System.out);
    }

    @Override
    public void error(String message) {
        System.err.println(TAG + message);
    }

    @Override
    public void error(String message, Throwable e) {
        System.err.println(TAG + message);
        // printStackTrace() with no argument writes to System.err, the same stream as the message
        // above.
        e.printStackTrace();
    }
}
