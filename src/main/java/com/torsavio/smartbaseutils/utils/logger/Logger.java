/*
 * Wraps android.util.Log with printf-style methods at debug, info, warn and error priority. Each
 * one funnels into the private log method, which formats the message, adds a throwable's stack
 * trace when one is given, and writes the result under the given tag or the default tag.
 * Subclasses supply a LoggerConfig through getConfig. The constructor keeps one result for the
 * default tag, but the develop flag is read from a fresh getConfig call on every log. When that
 * flag is true, nothing is written.
 */
package com.torsavio.smartbaseutils.utils.logger;

import android.util.Log;

/**
 * 封装Logger，根据配置决定是否输出日志
 */
public abstract class Logger {
    /**
     * Puts the message on the first line and the stack trace on the lines below.
     */
    private static final String LOG_FORMAT = "%1$s\n%2$s";
    /**
     * Per instance, so each Logger keeps the default tag from its own config.
     */
    private LoggerConfig config;

    public Logger() {
        config = getConfig();
    }

    public abstract LoggerConfig getConfig();

    public void d(String tag, String format, Object... args) {
        log(tag, android.util.Log.DEBUG, null, format, args);
    }

    public void d(String format, Object... args) {
        log(null, Log.DEBUG, null, format, args);
    }

    public void i(String tag, String format, Object... args) {
        log(tag, Log.INFO, null, format, args);
    }

    public void i(String format, Object... args) {
        log(null, Log.INFO, null, format, args);
    }

    public void w(String tag, String format, Object... args) {
        log(tag, Log.WARN, null, format, args);
    }

    public void w(String format, Object... args) {
        log(null, Log.WARN, null, format, args);
    }

    /**
     * format is null here, so the exception's own message heads the output.
     */
    public void e(String tag, Throwable ex) {
        log(tag, Log.ERROR, ex, null);
    }

    public void e(Throwable ex) {
        log(null, Log.ERROR, ex, null);
    }

    public void e(String tag, String format, Object... args) {
        log(tag, Log.ERROR, null, format, args);
    }

    public void e(String format, Object... args) {
        log(null, Log.ERROR, null, format, args);
    }

    public void e(String tag, Throwable ex, String format, Object... args) {
        log(tag, Log.ERROR, ex, format, args);
    }

    public void e(Throwable ex, String format, Object... args) {
        log(null, Log.ERROR, ex, format, args);
    }

    private void log(String tag, int priority, Throwable ex, String format,
                     Object... args) {

        if (getConfig().isDevelop) {
            //isDevelop为true时不输出日志
            return;
        }
        // Formatting runs only when args are given, so a plain message containing a literal "%" is
        // printed unchanged.
        if (args.length > 0) {
            format = String.format(format, args);
        }
        String log;
        if (ex == null) {
            log = format;
        } else {
            // For example, e(ex) with an exception whose message is "boom" logs "boom", a newline,
            // then the stack trace.
            String logMessage = format == null ? ex.getMessage() : format;
            String logBody = Log.getStackTraceString(ex);
            log = String.format(LOG_FORMAT, logMessage, logBody);
        }
        // A null tag falls back to the tag from the config cached in the constructor.
        Log.println(priority, tag == null ? config.tag : tag, log);
    }

    /**
     * Non-static inner class, so each instance needs an enclosing Logger, for example one created
     * inside a subclass's getConfig.
     */
    public class LoggerConfig {
        public boolean isDevelop = false;//为true时不输出日志
        public String tag = "Mars";//默认日志的tag

        public LoggerConfig(boolean isDevelop, String tag) {
            this.isDevelop = isDevelop;
            this.tag = tag;
        }
    }
}
