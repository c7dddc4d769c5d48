package com.nd.smartcan.commons.util.logger.asynLog;

/**
 * Reaches the log printer that is in use: writes out the lines it holds, or ends it.
 */
public final class PrinterLogHelper {

    private static volatile PrinterLoggerStrategyImp sCurrent;

    private PrinterLogHelper() {
    }

    static void setCurrent(PrinterLoggerStrategyImp printer) {
        sCurrent = printer;
    }

    public static void refreshBuffer() {
        PrinterLoggerStrategyImp printer = sCurrent;
        if (printer != null) {
            printer.refreshBuffer();
        }
    }

    public static void destroy() {
        PrinterLoggerStrategyImp printer = sCurrent;
        sCurrent = null;
        if (printer != null) {
            printer.destroy();
        }
    }
}
