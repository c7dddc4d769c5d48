package com.nd.smartcan.commons.util.logger;

/**
 * Where {@link Logger} sends each line: the default prints to logcat, an installed strategy
 * (e.g. asynLog.PrinterLoggerStrategyImp) may also store it.
 */
public interface ILoggerStrategy {

    void print(int level, String tag, String msg);
}
