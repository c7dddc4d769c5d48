package com.nd.ent;

/**
 * A log that a part of the program writes to under its own name (see {@link EntLog#get}).
 */
public interface ILog {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);
}
